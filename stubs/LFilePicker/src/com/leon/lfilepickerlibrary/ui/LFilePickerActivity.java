// Stand-in for LFilePicker's picker screen (com.leon.lfilepickerlibrary.ui.LFilePickerActivity),
// written from the app's callers: lists the folders and the files of the current folder that end
// with one of the filters and fit the size limit; a folder opens, a file is picked (up to the
// maximum); the result holds the picked absolute paths under Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LFilePickerActivity extends AppCompatActivity {
    public static final String EXTRA_START_PATH = "start_path";
    public static final String EXTRA_IS_GREATER = "is_greater";
    public static final String EXTRA_BACKGROUND_COLOR = "background_color";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String EXTRA_FILE_FILTER = "file_filter";
    public static final String EXTRA_FILE_SIZE = "file_size";

    private String[] fileFilter;
    private boolean isGreater;
    private long fileSize;
    private int maxNum;
    private File currentDir;
    private final ArrayList<File> entries = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<File> adapter;
    private TextView pathView;
    private TextView pickButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fileFilter = intent.getStringArrayExtra(EXTRA_FILE_FILTER);
        isGreater = intent.getBooleanExtra(EXTRA_IS_GREATER, true);
        fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0);
        maxNum = intent.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
        String startPath = intent.getStringExtra(EXTRA_START_PATH);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        String color = intent.getStringExtra(EXTRA_BACKGROUND_COLOR);
        if (!TextUtils.isEmpty(color)) {
            bar.setBackgroundColor(Color.parseColor(color));
        }
        pathView = new TextView(this);
        bar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        pickButton = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pickButton.setPadding(padding, padding, padding, padding);
        pickButton.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(selected));
            setResult(RESULT_OK, data);
            finish();
        });
        bar.addView(pickButton);
        root.addView(bar);

        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                File file = entries.get(position);
                String name = file.equals(currentDir.getParentFile()) ? ".." : file.getName();
                if (file.isDirectory()) {
                    view.setText(name + "/");
                } else {
                    view.setText((selected.contains(file.getAbsolutePath()) ? "✓ " : "") + name
                            + "  " + (file.length() / 1024) + "KB");
                }
                return view;
            }
        };
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        File start = startPath == null ? Environment.getExternalStorageDirectory() : new File(startPath);
        open(start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    private boolean offered(File file) {
        if (fileFilter != null && fileFilter.length > 0) {
            String name = file.getName().toLowerCase(Locale.US);
            boolean matches = false;
            for (String ending : fileFilter) {
                matches |= name.endsWith(ending.toLowerCase(Locale.US));
            }
            if (!matches) {
                return false;
            }
        }
        return fileSize <= 0 || (isGreater ? file.length() >= fileSize : file.length() <= fileSize);
    }

    private void open(File dir) {
        currentDir = dir;
        entries.clear();
        // The parent folder appears as a ".." row at the top of the list. LFilePicker instead
        // offers a separate control above the list for going up a folder.
        File parent = dir.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (!file.isHidden() && (file.isDirectory() || offered(file))) {
                    entries.add(file);
                }
            }
        }
        pathView.setText(dir.getAbsolutePath());
        refresh();
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            open(file);
            return;
        }
        String path = file.getAbsolutePath();
        if (!selected.remove(path)) {
            if (maxNum == 1) {
                selected.clear();
            } else if (selected.size() >= maxNum) {
                Toast.makeText(this, "最多只能选择" + maxNum + "个文件", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        pickButton.setText("选中(" + selected.size() + ")");
        pickButton.setEnabled(!selected.isEmpty());
    }
}
