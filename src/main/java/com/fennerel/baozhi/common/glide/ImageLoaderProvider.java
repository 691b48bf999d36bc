/*
 * Lazily creates a single shared ImageLoader2 through a factory that builds a GlideImageLoader.
 */
package com.fennerel.baozhi.common.glide;

public final class ImageLoaderProvider {

    private static ImageLoaderFactory factory;
    /**
     * volatile, so a thread that reads a non-null value also sees a fully built loader.
     */
    private static volatile ImageLoader2 instance;

    static {
        factory = new DefaultImageLoaderFactory();
    }

    private ImageLoaderProvider() { }

    public static ImageLoader2 getImageLoader() {
        // Double-checked locking: the lock is taken only while no loader exists yet, and the
        // second check stops a second create.
        if (instance == null) {
            synchronized (ImageLoaderProvider.class) {
                if (instance == null) {
                    instance = factory.create();
                }
            }
        }
        return instance;
    }

    public interface ImageLoaderFactory {
        ImageLoader2 create();
    }

    private static class DefaultImageLoaderFactory implements ImageLoaderFactory {
        @Override
        public ImageLoader2 create() {
            return new GlideImageLoader();
        }
    }
}
