// Stand-in for multi-image-selector: lists the pictures in the device's Pictures and DCIM folders and returns the ticked files' paths.
package com.module.selector;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MultiImageSelectorActivity extends ListActivity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private ArrayList<File> files = new ArrayList<>();
    private int max, mode;
    private TextView doneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getParentFile().getName() + "/" + file.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneTv = new TextView(this);
        doneTv.setId(android.R.id.button1);
        doneTv.setGravity(Gravity.CENTER);
        doneTv.setPadding(0, 30, 0, 30);
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray checked = getListView().getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        result.add(files.get(i).getAbsolutePath());
                    }
                }
                finishWith(result);
            }
        });
        root.addView(doneTv, -1, -2);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(mode == MODE_SINGLE ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView emptyTv = new TextView(this);
        emptyTv.setId(android.R.id.empty);
        emptyTv.setGravity(Gravity.CENTER);
        emptyTv.setText("没有找到图片");
        root.addView(emptyTv, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        setListAdapter(new ArrayAdapter<>(this, mode == MODE_SINGLE ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        showCount();
    }

    private void find(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                find(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                files.add(file);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(files.get(position).getAbsolutePath());
            finishWith(result);
            return;
        }
        if (l.getCheckedItemCount() > max) {
            l.setItemChecked(position, false);
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        showCount();
    }

    private void showCount() {
        doneTv.setText("完成(" + getListView().getCheckedItemCount() + "/" + max + ")");
    }

    private void finishWith(ArrayList<String> result) {
        if (!result.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}
