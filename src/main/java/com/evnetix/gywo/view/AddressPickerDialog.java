/*
 * Steps through a nested area tree read from an asset. Each level lists the names in the current
 * array, and a tap appends the chosen name and moves down into its children. The last level, or a
 * node with no children, closes the dialog and passes on the joined names. Open it with
 * showPicker, which loads the data and resets the level and picked text first.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnetix.gywo.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 选择省、市、区 (地区数据: assets/cascade/areas.json), 选完后把三级名称连起来交给监听
 */
public class AddressPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface AddressPickerListener {
		void onAddressPicked(String address);
	}

	private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};

	private TextView titleText;
	private ListView listView;
	/**
	 * The array whose names the list shows; taps index into it by position.
	 */
	private JSONArray current;
	private int level;
	/**
	 * Names picked so far, joined with no separator: a province name, then a city name, then a
	 * district name.
	 */
	private final StringBuilder picked = new StringBuilder();
	private AddressPickerListener listener;

	public AddressPickerDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_address_picker);
		titleText = (TextView) findViewById(R.id.dialog_address_title);
		listView = (ListView) findViewById(R.id.dialog_address_list);
		listView.setOnItemClickListener(this);
	}

	public void setListener(AddressPickerListener listener) {
		this.listener = listener;
	}

	public void showPicker() {
		try {
			InputStream in = getContext().getAssets().open("cascade/areas.json");
			// The \\A delimiter matches only at the start of input, so next returns the whole file
			// as one string.
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			level = 0;
			picked.setLength(0);
			showLevel(JSON.parseArray(text));
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLevel(JSONArray areas) {
		// A null array shows an empty list instead of failing.
		current = areas == null ? new JSONArray() : areas;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < current.size(); i++) {
			names.add(current.getJSONObject(i).getString("name"));
		}
		titleText.setText(TITLES[level]);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		picked.append(current.getJSONObject(position).getString("name"));
		JSONArray children = current.getJSONObject(position).getJSONArray("children");
		// Moves down only while a next title exists and the node has children. Otherwise the name
		// just added ends the pick.
		if (level < TITLES.length - 1 && children != null && children.size() > 0) {
			level++;
			showLevel(children);
		} else {
			dismiss();
			if (listener != null) {
				listener.onAddressPicked(picked.toString());
			}
		}
	}
}
