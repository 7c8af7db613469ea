// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): ui.LFilePickerActivity, a file list screen (views
// built in code) that returns the chosen path(s) under Constant.RESULT_INFO with RESULT_OK.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library builds this screen from its own layout resources; here the views are made in code,
 * with padding in raw pixels and a ".." row for going up.
 */
public class LFilePickerActivity extends Activity {
    private File start;
    private boolean mutily;
    private boolean greater;
    private long size;
    private final List<File> shown = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        start = new File(in.getStringExtra(Constant.START_PATH));
        mutily = in.getBooleanExtra(Constant.MUTILY_MODE, true);
        greater = in.getBooleanExtra(Constant.IS_GREATER, true);
        size = in.getLongExtra(Constant.FILE_SIZE, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        pathView.setPadding(24, 24, 24, 24);
        root.addView(pathView);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPick(shown.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mutily) {
            okButton = new Button(this);
            okButton.setOnClickListener(v -> finishWith(chosen));
            root.addView(okButton);
        }
        setContentView(root);
        show(start);
    }

    /** Lists the folders and the files passing the size filter; below the start folder ".." goes up. */
    private void show(File dir) {
        pathView.setText(dir.getAbsolutePath());
        shown.clear();
        adapter.clear();
        if (!dir.equals(start) && dir.getParentFile() != null) {
            shown.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isDirectory() || size <= 0 || (greater ? f.length() > size : f.length() < size)) {
                    shown.add(f);
                    adapter.add(f.isDirectory() ? f.getName() + "/" : (chosen.contains(f.getAbsolutePath()) ? "✓ " : "") + f.getName());
                }
            }
        }
        if (okButton != null) {
            okButton.setText("选中(" + chosen.size() + ")");
        }
    }

    private void onPick(File f) {
        if (f.isDirectory()) {
            show(f);
        } else if (!mutily) {
            ArrayList<String> one = new ArrayList<>();
            one.add(f.getAbsolutePath());
            finishWith(one);
        } else {
            if (!chosen.remove(f.getAbsolutePath())) {
                chosen.add(f.getAbsolutePath());
            }
            show(f.getParentFile());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        finish();
    }
}
