/*
 * Lists the logged-in user's vehicles, which are fetched from the server each time the screen
 * resumes, and lets the user open a vehicle's details, add a vehicle, or delete one by swiping its
 * row to the left. Loading runs from onResume through getDataFromNet, which builds a new adapter
 * in initListView on success. Deleting takes three steps that share the mPosition, itemView and
 * animation fields: onTouch spots a leftward swipe on one row, removeListItem records that row and
 * prepares the slide-out animation, and deleteCarItem posts the deletion. Only when the server
 * confirms does the animation play, and its end listener then removes the row from mList.
 */
package com.midalin.dudu.activity.personCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.personalCenter.MyGoodsCarsEntity;
import com.midalin.dudu.model.personalCenter.PersonalCar;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCarListActivity extends DuduBaseActivity implements
		View.OnTouchListener {
	public static List<Activity> acs = new ArrayList<Activity>();
	
	@ViewInject(R.id.fg_goods_mListView)
	private ListView mListView;
	/**
	 * Replaced by the server's list on each successful load; the adapter and the delete steps both
	 * index into it by adapter position.
	 */
	private ArrayList<PersonalCar> mList = new ArrayList<PersonalCar>();
	private ComAdapter<PersonalCar> mAdapter;
	private Context mContext;
	private MyGoodsCarsEntity mEntity = new MyGoodsCarsEntity();
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_goodscar);
		ViewUtils.inject(this);
		mContext = this;
		initHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs on every resume, so the list is fetched again after returning from the
		// add or details screens.
		getDataFromNet();
	}

	/**
	 * 获取网络数据填充列表
	 */
	private void getDataFromNet() {
		String url = "https://api.example/index.php?c=member&m=get_delivery_car_list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		params.addBodyParameter("token", SharePreUtil.getOauth(this));
		// A new progress dialog is made for each request and is dismissed in both callbacks.
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, params,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								MyGoodsCarsEntity.class);
						pd.dismiss();
						// Errcode "0" means success; any other code shows the server's err_info
						// text instead.
						if (mEntity.getErrcode().equals("0")) {
							mList = mEntity.getList();
							initListView();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									mContext);
						}
					}

					@Override
					public void onFailure(HttpException error, String str) {
						pd.dismiss();
					}
				});
	}

	/**
	 * 车辆列表标题
	 */
	private void initHeader() {
		tv_global_title.setText("我的车辆");
		tv_global_title_right.setText("添加车辆");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 填充列表
	 */
	public void initListView() {
		// A fresh adapter is built on every successful load and replaces the previous one.
		mAdapter = new ComAdapter<PersonalCar>(this,
				R.layout.fg_goodscar_item, mList) {

			@Override
			public void customSet(ViewHolder holder, PersonalCar item,
					int position) {
				String icon_car = item.getDuc_car_pic();
				if (TextUtil.isNotNull(icon_car)) {
					// The photo URL is a base path, then the user id, then File.separator ("/" on
					// Android), then the file name; the same default car drawable is passed for
					// both of the last two arguments.
					holder.setImageResource(R.id.img_iconCar, "http://img.example/car/"
							+ SharePreUtil.getUser_id(mContext)+File.separator+icon_car,
							R.drawable.img_default_car,
							R.drawable.img_default_car);
				}
				holder.setText(R.id.tv_phoneNum, item.getDuc_iphone());
				holder.setText(R.id.tv_carNum, item.getDuc_plate());
				holder.setText(R.id.tv_carType, item.getDct_name());
			}
		};

		/**
		 * listView点击监听
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						DetailsGoodsCarActivity.class);
				// The cast selects the putExtra overload for the car object, so PersonalCar must
				// be Serializable or Parcelable.
				intent.putExtra("mInfo",
						(PersonalCar) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		
		mListView.setAdapter(mAdapter);
		// onTouch returns false, so item clicks and scrolling still work alongside swipe
		// detection.
		mListView.setOnTouchListener(this);
	}

	/**
	 * 图标点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_global_title_right, R.id.tv_global_title_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_right: // 添加车辆
			Intent intent = new Intent(mContext, AddNewCarActivity1.class);
			startActivity(intent);
			break;
		case R.id.tv_global_title_left:
			finish();
			break;
		}
	}

	/**
	 * 侧滑删除
	 */
	float x;
	/**
	 * The down point (x, y) and up point (upx, upy) are kept in fields because they arrive in
	 * separate touch events.
	 */
	float y;
	float upx;
	float upy;

	@Override
	public boolean onTouch(View v, MotionEvent event) { // 同一条目上滑动距离超过10时，向左滑动删除

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upx = event.getX();
			upy = event.getY();
			// pointToPosition gives INVALID_POSITION (-1) off any row; if both ends miss, the
			// positions match, getChildAt returns null and removeListItem ignores it.
			int position1 = ((ListView) v).pointToPosition((int) x, (int) y);
			int position2 = ((ListView) v).pointToPosition((int) upx,
					(int) upy);

			if (position1 == position2) {
				// Example: down at x=200 and up at x=150 on the same row gives 50 > 10, so this
				// counts as a swipe.
				if (Math.abs(x - upx) > 10) { // 设置滑动的距离
					// getChildAt indexes only the on-screen views, so the adapter position is
					// shifted by the first visible position; for example, position 7 with first
					// visible 5 gives child 2.
					View rowView = ((ListView) v).getChildAt(position1
							- ((ListView) v).getFirstVisiblePosition());
					// True when the finger moved left; a rightward swipe passes false and
					// removeListItem does nothing.
					boolean mode = (x > upx);
					removeListItem(rowView, position1, mode); // 执行删除操作（动画）
				}
			}
		}
		return false;
	}
	
	Animation animation = null;
	private int mPosition = -1;
	View itemView;
	protected void removeListItem(View rowView, int positon, boolean direction) {
		
		if(rowView != null){
			if(direction){ // 左滑删除
				// Stored in fields because deleteCarItem and the animation callback read them
				// later.
				mPosition = positon;
				itemView = rowView;
				animation = AnimationUtils.loadAnimation(itemView.getContext(),
		                R.anim.listitem_left_delete);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					@SuppressLint("NewApi")
					public void onAnimationEnd(Animation animation) {
						// The row leaves the data only after the slide-out finishes, and then the
						// adapter redraws.
						mList.remove(mPosition);
						mAdapter.notifyDataSetChanged();
					}
				});
				
				// At this point the animation is only prepared; the request runs first, and the
				// animation starts only on server success.
				deleteCarItem();
				
			}
		}
	}
	
	/**
	 * 发送删除请求
	 */
	private void deleteCarItem(){
		String url = "https://api.example/index.php?c=member&m=del_delivery_car_info";
	
		RequestParams params = new RequestParams();
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		params.addBodyParameter("token", SharePreUtil.getOauth(this));
		// Reads the car id at mPosition, which removeListItem set just before calling this method.
		params.addBodyParameter("duc_id", mList.get(mPosition).getDuc_id());
		HttpUtil.getInstance().postRequest(this, url, params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				BaseEntity b = gson.fromJson(json_str,BaseEntity.class);
				// "0" plays the animation, which leads to removal. "-2" shows a toast saying the
				// car has taken an order or been published and can't be deleted yet. Other codes
				// show err_info.
				if(b.getErrcode().equals("0")){
					itemView.startAnimation(animation);
				}else if(b.getErrcode().equals("-2")){
					Toast.makeText(mContext, "该车已经接单或发布, 暂不能删除", Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.showMessage(b.getErr_info(), mContext);
				}
			}

			@Override
			public void onFailure(HttpException error, String str) {
				// Shows the failure message string passed to the callback.
				ToastUtils.showMessage(str, null);
			}
		});
	}

	MyDialogPro pd;
}
