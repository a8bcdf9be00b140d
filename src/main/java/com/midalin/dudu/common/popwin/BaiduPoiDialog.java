/*
 * Dialog showing an auto-complete search field whose suggestions come from the string list passed
 * in. The constructor stores the list and builds the view at once, so the list must be non-null by
 * then. The adapter is bound to the field before the view becomes the dialog's content.
 */
package com.midalin.dudu.common.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.midalin.dudu.R;

import java.util.List;

@SuppressLint("WrongViewCast") public class BaiduPoiDialog extends Dialog {
	
	LayoutInflater inflater;

	List<String> mList;
	ArrayAdapter<String> mAdapter;

	Dialog me;

	public BaiduPoiDialog(Activity context, List<String> list) {
		super(context);
		inflater = LayoutInflater.from(context);
		mList = list;
		me = this;
		initView(context);
	}
	
	private void initView(Activity context) {
		// Inflated without a parent, so the layout parameters of the XML root are not applied.
		View view = inflater.inflate(R.layout.search_baidu_poi, null);
		AutoCompleteTextView actv_search = (AutoCompleteTextView) view.findViewById(R.id.actv_search);
		mAdapter = new ArrayAdapter<String>(context.getApplicationContext(),
				R.layout.poi_result, mList);
		Log.d("mList", mList.toString());
		actv_search.setAdapter(mAdapter); 
		setContentView(view);
	}
	
	/**
	 * Plain ArrayAdapter subclass with no added behaviour; initView uses ArrayAdapter directly.
	 */
	class PoiAdapter extends ArrayAdapter<String>{
		public PoiAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}
	}
	
}
