/*
 * Filter screen with four single-choice grids (goods type, car type, car length, load weight) and
 * a radio group for the weight type. initDatas restores earlier choices from the intent: the first
 * entry of each list is a 1-based index, converted to the 0-based cell each adapter highlights.
 * Confirm returns every adapter's selectDatas as lists of 1-based index strings, plus the checked
 * radio as a 1-based carWeightType. If a weight is picked without a weight type, Confirm shows a
 * toast instead. The right title button clears every selection and radio.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.view.MyGridView;
import com.midalin.dudu.common.view.SelectCheckbox;
import com.midalin.dudu.config.Constant;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 赛选界面
 * 
 */
@ContentView(R.layout.activity_search_conditiions)
public class SearchConditionsActivity extends DuduBaseActivity {
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.gv_goodsType)
	private MyGridView gv_goodsType;
	@ViewInject(R.id.gv_cartype)
	private MyGridView gv_cartype;
	@ViewInject(R.id.gv_carLength)
	private MyGridView gv_carLength;
	@ViewInject(R.id.gv_weight)
	private MyGridView gv_weight;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;

	// 货物賽选选择内容集合
	private ArrayList<String> goodsTypeList;
	// 车型賽选选择内容集合
	private ArrayList<String> carTypeList;
	// 车长賽选选择内容集合
	private ArrayList<String> carLengthList;
	// 载重賽选选择内容集合
	private ArrayList<String> weightList;

	/**
	 * 1-based index of the checked radio child, or -1 when the extra is absent.
	 */
	private int carWeightType;

	// 货物類型适配器
	MyGridViewAdapter adapterGoodsType;
	// 车型适配器
	MyGridViewAdapter adapterCarType;
	// 车长适配器
	MyGridViewAdapter adapterCarLenght;
	// 载重重量适配器
	MyGridViewAdapter adapterCarWeight;

	@ViewInject(R.id.rg_parent)
	private RadioGroup rg_parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Besides binding fields, ViewUtils.inject applies the @ContentView layout, so no
		// setContentView call is needed.
		ViewUtils.inject(this);
		initDatas();
	}

	private void initDatas() {
		Intent data = getIntent();
		// A single position variable is reused for all four grids and reset to -1 before each one,
		// so a missing list means no highlight.
		int position = -1;
		// 对货物类型进行回显控制
		goodsTypeList = (ArrayList<String>) data
				.getSerializableExtra("goodsTypeList");
		if (goodsTypeList != null && goodsTypeList.size() > 0) {
			String string = goodsTypeList.get(0);
			// Example: an extra of ["3"] gives position 2, the third cell, and the adapter
			// constructor adds "3" back into selectDatas. A non-numeric entry makes parseInt throw
			// NumberFormatException.
			position = Integer.parseInt(string) - 1;
		}
		adapterGoodsType = new MyGridViewAdapter(this,
				Constant.GOODS_STYLE, position);
		gv_goodsType.setAdapter(adapterGoodsType);

		// 对车型进行回显
		carTypeList = (ArrayList<String>) data
				.getSerializableExtra("carTypeList");
		position = -1;
		if (carTypeList != null && carTypeList.size() > 0) {
			String string = carTypeList.get(0);
			position = Integer.parseInt(string) - 1;
		}
		adapterCarType = new MyGridViewAdapter(this, Constant.CAR_STYLE, position);
		gv_cartype.setAdapter(adapterCarType);

		// 对车长进行回显
		carLengthList = (ArrayList<String>) data
				.getSerializableExtra("carLengthList");
		position = -1;
		if (carLengthList != null && carLengthList.size() > 0) {
			String string = carLengthList.get(0);
			position = Integer.parseInt(string) - 1;
		}
		adapterCarLenght = new MyGridViewAdapter(this,
				Constant.CAR_LENGHT, position);
		gv_carLength.setAdapter(adapterCarLenght);

		// 对载重进行回显
		weightList = (ArrayList<String>) data
				.getSerializableExtra("carWeightList");
		position = -1;
		if (weightList != null && weightList.size() > 0) {
			String string = weightList.get(0);
			position = Integer.parseInt(string) - 1;
		}
		adapterCarWeight = new MyGridViewAdapter(this,
				Constant.CAR_WEIGHT, position);
		gv_weight.setAdapter(adapterCarWeight);

		// Example: carWeightType 2 checks child index 1; a value outside the child range checks
		// nothing.
		carWeightType = data.getIntExtra("carWeightType", -1);
		if (carWeightType != -1) {
			// Every child of rg_parent is cast to RadioButton, so the group must hold only
			// RadioButtons.
			for (int i = 0; i < rg_parent.getChildCount(); i++) {
				RadioButton rb = (RadioButton) rg_parent.getChildAt(i);
				if ((carWeightType - 1) == i) {
					rb.setChecked(true);
				}
			}
		}

	}

	@OnClick({ R.id.tv_global_title_left, R.id.tv_global_title_right,
			R.id.tv_confirm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			Intent intent = new Intent();
			intent.putExtra("goodsTypeList", adapterGoodsType.selectDatas);
			intent.putExtra("carTypeList", adapterCarType.selectDatas);
			intent.putExtra("carLengthList", adapterCarLenght.selectDatas);
			// A weight type is required only when a load weight has been selected.
			if (adapterCarWeight.selectDatas != null
					&& adapterCarWeight.selectDatas.size() > 0) {
				int type = -1;
				for (int i = 0; i < rg_parent.getChildCount(); i++) {
					RadioButton rb = (RadioButton) rg_parent.getChildAt(i);
					if (rb.isChecked()) {
						// The first checked child wins, counted from 1, so the second radio gives
						// 2.
						type = i + 1;
						break;
					}
				}
				if (type == -1) {
					Toast.makeText(this, "请选择载重类型", Toast.LENGTH_SHORT).show();
					// This break leaves the switch before setResult and finish, so the screen
					// stays open.
					break;
				}
				intent.putExtra("carWeightType", type);
			}
			// carWeightList is always put, even when empty, while carWeightType is added only when
			// a weight is selected.
			intent.putExtra("carWeightList", adapterCarWeight.selectDatas);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.tv_global_title_right:
			removeAllSelectItem();
			break;

		}

	}

	/**
	 * For each grid this clears the highlighted cell, redraws it and empties its selection list;
	 * the radios are then unchecked one by one.
	 */
	private void removeAllSelectItem() {
		adapterGoodsType.mPosition = -1;
		adapterGoodsType.notifyDataSetChanged();
		adapterGoodsType.selectDatas.clear();

		adapterCarType.mPosition = -1;
		adapterCarType.notifyDataSetChanged();
		adapterCarType.selectDatas.clear();

		adapterCarLenght.mPosition = -1;
		adapterCarLenght.notifyDataSetChanged();
		adapterCarLenght.selectDatas.clear();

		adapterCarWeight.mPosition = -1;
		adapterCarWeight.notifyDataSetChanged();
		adapterCarWeight.selectDatas.clear();

		for (int i = 0; i < rg_parent.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg_parent.getChildAt(i);
			rb.setChecked(false);
		}
	}

	/**
	 * Single-choice grid over a string array. mPosition is the highlighted 0-based cell, and
	 * selectDatas holds at most one 1-based index string. The constructor adds at most one entry,
	 * and checking a cell clears the list before adding.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		private String[] mDatas;
		private Context mContext;
		private LayoutInflater inflater;

		public ArrayList<String> selectDatas = new ArrayList<String>();

		private int mPosition = -1;

		public MyGridViewAdapter(Context context, String[] datas, int position) {
			this.mPosition = position;
			if(position != -1){
				// Stored 1-based to match the intent format, e.g. position 2 becomes "3".
				selectDatas.add(position + 1 + "");
			}
			mDatas = datas;
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDatas.length;
		}

		@Override
		public Object getItem(int position) {
			return mDatas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GVHolder h;
			View view = null;
			if (convertView == null) {
				h = new GVHolder();
				view = inflater.inflate(R.layout.flow_layout, null);
				view.setTag(h);
			} else {
				view = convertView;
				h = (GVHolder) view.getTag();
			}
			// The checkbox is looked up on every bind and stored in the holder.
			h.sckb = (SelectCheckbox) view.findViewById(R.id.text);
			h.sckb.setText(mDatas[position]);
			// The highlight follows mPosition, not the checkbox's own checked state.
			if (mPosition == position) {
				h.sckb.setBackgroundResource(R.drawable.bg_textview_selected);
			} else {
				h.sckb.setBackgroundResource(R.drawable.bg_textview_unselected);
			}
			final SelectCheckbox s = h.sckb;
			// A new listener is set on each bind, replacing the one left on a recycled view for
			// its old position.
			h.sckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					String item = position + 1 + "";
					if (isChecked) {
						// 选择中

						mPosition = position;
						s.setBackgroundResource(R.drawable.bg_textview_selected);

						// Clearing before adding keeps the choice single, and notifyDataSetChanged
						// redraws the other cells with the unselected background.
						selectDatas.clear();
						selectDatas.add(item);
						notifyDataSetChanged();

					} else {
						// 取消选择
						s.setBackgroundResource(R.drawable.bg_textview_unselected);
						// Only this cell's own index is removed, and mPosition is not changed
						// here, so a later redraw still draws from it.
						if (selectDatas.contains(item)) {
							selectDatas.remove(item);
						}
					}

				}

			});
			return view;
		}

		class GVHolder {
			SelectCheckbox sckb;
		}

	}
}
