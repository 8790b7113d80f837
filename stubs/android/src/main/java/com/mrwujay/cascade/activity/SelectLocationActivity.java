package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Replacement for the cascade library's area picker (the library is not served by any registry).
 * The areas come from the data file assets/cascade/areas.json: provinces holding cities holding
 * districts, each with a name and an id. The user picks a province, then a city, then a district;
 * the result extra "location" is "province,city,district,provinceId,cityId,districtId", which is
 * how the caller reads it.
 */
public class SelectLocationActivity extends Activity {
    private ListView listView;
    private TextView title;
    private JSONArray current;
    private final List<JSONObject> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        root.addView(title);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        try {
            InputStream in = getAssets().open("cascade/areas.json");
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            show(new JSONArray(text));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = current.optJSONObject(position);
                picked.add(item);
                if (picked.size() < 3) {
                    show(item.optJSONArray("children"));
                } else {
                    String names = picked.get(0).optString("name") + "," + picked.get(1).optString("name") + "," + picked.get(2).optString("name");
                    String ids = picked.get(0).optString("id") + "," + picked.get(1).optString("id") + "," + picked.get(2).optString("id");
                    setResult(RESULT_OK, new Intent().putExtra("location", names + "," + ids));
                    finish();
                }
            }
        });
    }

    private void show(JSONArray areas) {
        current = areas == null ? new JSONArray() : areas;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < current.length(); i++) {
            names.add(current.optJSONObject(i).optString("name"));
        }
        title.setText(picked.size() == 0 ? "选择省份" : picked.size() == 1 ? "选择城市" : "选择区县");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
