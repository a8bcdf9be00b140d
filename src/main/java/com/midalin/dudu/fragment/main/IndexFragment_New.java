/*
 * Home screen with an image carousel and a grid of feature tiles, each of which opens a
 * freight-related screen. onCreateView inflates the layout and injects the views, and
 * onViewCreated then builds the pager from one ImageView per carousel drawable and binds the
 * circular indicator to it. Every tile click first reads the saved login flag: a logged-out user
 * is sent to LoginActivity, otherwise the clicked view's id picks the destination activity.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.activity.distribution.InfoMapActivity;
import com.midalin.dudu.activity.driverOrder.DriverOrderActivity;
import com.midalin.dudu.activity.findCar.AddGoodsActivity;
import com.midalin.dudu.activity.findCar.FindCarActivity;
import com.midalin.dudu.activity.findCar.SearchCarActivity;
import com.midalin.dudu.activity.findGoods.FindGoodsActivity;
import com.midalin.dudu.activity.findGoods.KongCarActivity;
import com.midalin.dudu.activity.findGoods.SearchGoodsActivity;
import com.midalin.dudu.activity.goodsOrder.GoodsOrderActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.view.CirclePageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment_New extends BaseFragment {

	private Activity mContext;
	private View mView;
	private PagerAdapter mPagerAdapter = null;
	/**
	 * Holds one cached ImageView per carousel page; the pager adapter reuses these views and never
	 * creates new ones.
	 */
	private List<ImageView> mLists = new ArrayList<ImageView>();
	/**
	 * Array order is the page order, and its length (3) is the page count returned by getCount.
	 */
	private int[] lunbo_imgs = new int[] { R.drawable.img_logo,
			R.drawable.img_hsy, R.drawable.img_qyg };

	@ViewInject(R.id.id_viewpager)
	private ViewPager id_viewpager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator viewpager_indicator;
	@ViewInject(R.id.fl_wuliu_near)
	private View fl_wuliu_near;
	@ViewInject(R.id.fl_send_goods)
	private View fl_send_goods;
	@ViewInject(R.id.fl_goods_list)
	private View fl_goods_list;
	@ViewInject(R.id.fl_car_list)
	private View fl_car_list;
	@ViewInject(R.id.fl_send_car)
	private View fl_send_car;
	@ViewInject(R.id.fl_near_goods)
	private View fl_near_goods;
	@ViewInject(R.id.fl_my_goods_order)
	private View fl_my_goods_order;
	@ViewInject(R.id.fl_my_diliver_order)
	private View fl_my_diliver_order;
	@ViewInject(R.id.fl_wuliu_rank)
	private View fl_wuliu_rank;
	@ViewInject(R.id.fl_business_circle)
	private View fl_business_circle;
	@ViewInject(R.id.fl_near_cars)
	private View fl_near_cars;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_index_new, null);
		// Injection fills tv_global_title and the tile fields, so the title background below can
		// only be set after this call.
		ViewUtils.inject(this, mView);
		mContext = getActivity();
		tv_global_title.setBackgroundResource(R.drawable.index_title);

		return mView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		initViewPager();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViewPager() {
		// Each drawable gets its own ImageView inflated from img_lunbo without a parent; the cast
		// holds only if that layout's root is an ImageView.
		for (int i = 0; i < lunbo_imgs.length; i++) {
			ImageView imageview = (ImageView) LayoutInflater.from(mContext)
					.inflate(R.layout.img_lunbo, null);
			imageview.setImageResource(lunbo_imgs[i]);
			mLists.add(imageview);
		}
		mPagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the same cached view that instantiateItem added, so the three ImageViews
				// just move in and out of the container as pages are shown and dropped.
				container.removeView(mLists.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself is returned as the page key, which is why isViewFromObject can
				// compare by identity.
				ImageView imageView = mLists.get(position);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mLists.size();
			}
		};
		id_viewpager.setAdapter(mPagerAdapter);
		viewpager_indicator.setViewPager(id_viewpager);
	}

	@OnClick({ R.id.fl_wuliu_near, R.id.fl_send_goods, R.id.fl_goods_list,
			R.id.fl_car_list, R.id.fl_send_car, R.id.fl_near_goods,
			R.id.fl_my_goods_order, R.id.fl_my_diliver_order,
			R.id.fl_wuliu_rank, R.id.fl_business_circle, R.id.fl_near_cars })
	public void onClick(View v) {
		// Example: when logged out, a tap on fl_near_cars opens LoginActivity; when logged in, the
		// same tap opens FindCarActivity.
		boolean isLogin = SharePreUtil.getIsLogin(mContext);
		if (!isLogin) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			// Each of the 11 ids registered in @OnClick has a case here. Seven cases read the
			// login flag a second time before choosing between their screen and LoginActivity, and
			// the four others open their screen directly.
			switch (v.getId()) {
			case R.id.fl_send_goods:// 发货
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent = new Intent(mContext, AddGoodsActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
				break;
			// Car list and nearby cars skip the second login read and start their screens
			// directly.
			case R.id.fl_car_list:// 车源列表
				Intent intent1 = new Intent(mContext, SearchCarActivity.class);
				startActivity(intent1);
				break;
			case R.id.fl_near_cars:// 周边车源
				Intent intent = new Intent(mContext, FindCarActivity.class);
				startActivity(intent);
				break;
			case R.id.fl_my_goods_order:// 货主订单
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent send_order_intent = new Intent(mContext,GoodsOrderActivity.class);
					startActivity(send_order_intent);
				} else {
					Intent login_intent = new Intent(mContext,LoginActivity.class);
					startActivity(login_intent);
				}
				break;

			case R.id.fl_send_car:// 空车配货
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent4 = new Intent(mContext, KongCarActivity.class);
					startActivity(intent4);
				} else {
					Intent intent4 = new Intent(mContext, LoginActivity.class);
					startActivity(intent4);
				}
				break;
			case R.id.fl_goods_list:// 货源列表
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent3 = new Intent(mContext,
							SearchGoodsActivity.class);
					startActivity(intent3);
				} else {
					Intent intent3 = new Intent(mContext, LoginActivity.class);
					startActivity(intent3);
				}
				break;
			case R.id.fl_near_goods:// 周边货源
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent3 = new Intent(mContext, FindGoodsActivity.class);
					startActivity(intent3);
				} else {
					Intent intent3 = new Intent(mContext, LoginActivity.class);
					startActivity(intent3);
				}
				break;

			case R.id.fl_my_diliver_order:// 车主订单
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent goods_order_intent = new Intent(mContext,DriverOrderActivity.class);
					startActivity(goods_order_intent);
				} else {
					Intent login_intent = new Intent(mContext,LoginActivity.class);
					startActivity(login_intent);
				}
				break;
			case R.id.fl_wuliu_rank:// 物流排行
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent2 = new Intent(mContext, InfoListActivity.class);
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					startActivity(intent2);
				}
				break;
			// Nearby logistics and business circle also open their screens without reading the
			// flag again.
			case R.id.fl_wuliu_near:// 周边物流
				Intent i = new Intent(mContext, InfoMapActivity.class);
				startActivity(i);
				break;
			case R.id.fl_business_circle:// 商圈
				Intent business_intent = new Intent(mContext,BusinessCircleActivity.class);
				startActivity(business_intent);
				break;
			}
		}
	}

}
