package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.fennerel.baozhi.common.glide.AppGlideModule;
import com.fennerel.baozhi.common.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's annotation processor generates this class for the app's AppGlideModule; Glide.get()
 * looks it up by this name. It runs the app module and makes Glide build GlideRequestManager
 * instances, which is what GlideApp.with() casts to.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final AppGlideModule appGlideModule = new AppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
