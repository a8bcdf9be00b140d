/*
 * Stand-in for the com.fmm.multipicselect multi-picture picker (TestPicActivity), i.e. the device gallery:
 * lists the image files in the device's pictures folder, lets the user tick up to "pic_count" of them and,
 * on confirm, sends the "get_select" broadcast with extra "big" (ArrayList<String> of absolute paths) and finishes.
 */
package com.fmm.multipicselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TestPicActivity extends Activity {

	private final ArrayList<File> images = new ArrayList<File>();
	private ListView listView;
	private int picCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picCount = getIntent().getIntExtra("pic_count", 9);
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName().toLowerCase(Locale.US);
				if (f.isFile() && name.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
					images.add(f);
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File f : images) {
			names.add(f.getName());
		}

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView.getCheckedItemCount() > picCount) {
					listView.setItemChecked(position, false);
					Toast.makeText(TestPicActivity.this, "最多选择" + picCount + "张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button confirm = new Button(this);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<String>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < images.size(); i++) {
					if (checked.get(i)) {
						paths.add(images.get(i).getAbsolutePath());
					}
				}
				sendBroadcast(new Intent("get_select").setPackage(getPackageName()).putExtra("big", paths));
				finish();
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
