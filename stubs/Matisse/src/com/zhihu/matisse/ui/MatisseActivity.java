// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity), written from the
// app's callers: a grid of the images on the device of the chosen types (MediaStore, else a walk of
// external storage), picked up to the maximum (numbered when countable), optionally a photo taken
// with the camera; returns the absolute paths of the picked images.
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    private static final int REQUEST_CODE_CAPTURE = 24;

    private SelectionSpec spec;
    private final ArrayList<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView applyButton;
    private CheckBox originalSwitch;
    private File captureFile;
    private int cellSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button("返回", v -> finish()));
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        // With capture on but no capture strategy set, this stub just leaves out the camera
        // button. Matisse throws at start-up when capture is enabled without a CaptureStrategy.
        if (spec.capture && spec.captureStrategy != null) {
            bar.addView(button("拍照", v -> capture()));
        }
        if (spec.originalable) {
            originalSwitch = new CheckBox(this);
            originalSwitch.setText("原图");
            bar.addView(originalSwitch);
        }
        applyButton = button("", v -> finishWithResult(new ArrayList<>(selected)));
        bar.addView(applyButton);
        root.addView(bar);

        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = spec.gridExpectedSize > 0 ? Math.max(1, Math.round((float) width / spec.gridExpectedSize)) : 3;
        cellSize = width / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        // A tap on a cell picks or unpicks that image straight away. By default, Matisse instead
        // opens a preview from a tap on the thumbnail and picks through the cell's check mark.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position).getAbsolutePath()));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        loadImages();
        updateApplyButton();
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private boolean accepted(String mimeType, String fileName) {
        for (MimeType type : spec.mimeTypeSet) {
            if (type.checkType(mimeType, fileName)) {
                return true;
            }
        }
        return false;
    }

    private void loadImages() {
        images.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.isFile() && accepted(cursor.getString(1), file.getName())) {
                    images.add(file);
                }
            }
        } catch (RuntimeException noMediaStore) {
            // no provider or no permission: the walk below
        }
        // If MediaStore gives no accepted image, this stub walks external storage instead. That
        // happens when the query throws or matches nothing. The walk skips names starting with a
        // dot, stops below six folder levels and sorts newest first. Matisse lists media from
        // MediaStore only.
        if (images.isEmpty()) {
            walk(Environment.getExternalStorageDirectory(), 0);
            Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        adapter.notifyDataSetChanged();
    }

    private void walk(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 6) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, depth + 1);
            } else if (accepted(null, file.getName())) {
                images.add(file);
            }
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            // unpicked
        } else if (selected.size() < spec.maxSelectable) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择 " + spec.maxSelectable + " 张", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateApplyButton();
    }

    private void updateApplyButton() {
        applyButton.setText("使用(" + selected.size() + "/" + spec.maxSelectable + ")");
        applyButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        // Only the paths and the original flag go back here. Matisse also puts the picked content
        // URIs in the result, which this stub never sets.
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalSwitch != null && originalSwitch.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        captureFile = new File(dir, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, "没有相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK
                && captureFile != null && captureFile.length() > 0) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{captureFile.getAbsolutePath()}, null, null);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(captureFile.getAbsolutePath());
            finishWithResult(paths);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(MatisseActivity.this);
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0x80000000);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            File file = images.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            // With no engine, the cell size sets the sample size for BitmapFactory, which decodes
            // on the UI thread. For example, a 3000x4000 photo in 360 px cells gives 3000 / 360 =
            // 8. Matisse always loads through its engine.
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                        new ColorDrawable(0xFFDDDDDD), image, Uri.fromFile(file));
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, cellSize));
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
            }
            int index = selected.indexOf(file.getAbsolutePath());
            TextView check = (TextView) cell.getChildAt(1);
            check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
            check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            return cell;
        }
    }
}
