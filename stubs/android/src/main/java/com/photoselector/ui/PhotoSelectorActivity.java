package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the photo-selector library's picker screen (the library is not served by any
 * registry). It lists the image files in the external Pictures folder; the user ticks up to
 * IMAGE_MAX of them and confirms. The result carries them as a Serializable list of PhotoModel
 * under "photos", which is how the callers read it.
 */
public class PhotoSelectorActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra("IMAGE_MAX", 1);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir.listFiles();
        if (found != null) {
            Arrays.sort(found);
            for (File f : found) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    files.add(f);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "没有图片" : "选择图片(最多" + max + "张)");
        root.addView(title);
        listView = new ListView(this);
        listView.setChoiceMode(max > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("完成");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        photos.add(new PhotoModel(files.get(i).getPath()));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("photos", photos);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
