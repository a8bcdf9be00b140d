/*
 * Shows the user's shipping orders as three swipeable pages (unconfirmed, in progress, history)
 * under a row of three tab labels with a sliding cursor image. onCreate injects the views, centers
 * the cursor in the first third of the screen, and then attaches the three fragments to the
 * ViewPager. The pager and the tab labels stay in step through the shared page index. A tab click
 * calls setCurrentItem. A page change, by swipe or by click, reaches BottomLineChange, which
 * slides the cursor from currentPage to the new page and recolors the labels.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.goodsOrder.fragmentAdapter.GoodsOrderFragmentAdapter;
import com.midalin.dudu.fragment.goodsOrder.GoodsOrderGoingFragment;
import com.midalin.dudu.fragment.goodsOrder.GoodsOrderHistoryFragment;
import com.midalin.dudu.fragment.goodsOrder.GoodsOrderUnConfirmFragment;
import com.midalin.dudu.model.goodsOrder.GoodsOrderEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.order_applying)
	private TextView orderApplying;
	@ViewInject(R.id.order_going)
	private TextView orderGoing;
	@ViewInject(R.id.order_history)
	private TextView orderHistory;

	@ViewInject(R.id.vPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.cursor)
	private ImageView cusor; // 横线
	/**
	 * Pixels between the left edge of a tab's third of the screen and the cursor image, so the
	 * cursor sits centered under its tab.
	 */
	private int offset = 0; // 动画图片偏移量
	private int imgWidth = 0; // 动画图片宽度
	/**
	 * Page the cursor was last moved to; onPageSelected uses it as the start of the next slide.
	 */
	private int currentPage = 0; // 当前页卡的编号
	private List<Fragment> mFragments;
	private Context me;
	private GoodsOrderEntity mData; // 服务器返回的数据对象
	
	private GoodsOrderFragmentAdapter mAdapter;
	private GoodsOrderUnConfirmFragment applyingOrder;
	private GoodsOrderGoingFragment goingOrder;
	private GoodsOrderHistoryFragment historyOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order);
		// Injection runs after setContentView because the annotated views are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		me = this;
		initView();
		// This must run before initViewPager: BottomLineChange reads offset and imgWidth once,
		// when it is constructed there.
		initImageView();
		initViewPager();
	}

	private void initView() {
		tv_global_title.setText("我的发货单");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	private void initViewPager() {
		applyingOrder = new GoodsOrderUnConfirmFragment();
		goingOrder = new GoodsOrderGoingFragment();
		historyOrder = new GoodsOrderHistoryFragment();
		
		mFragments = new ArrayList<Fragment>();
		// The order of adding fixes the page indexes 0, 1 and 2 that onClick and
		// setSelectPageTitleStyle rely on.
		mFragments.add(applyingOrder);
		mFragments.add(goingOrder);
		mFragments.add(historyOrder);
		
		FragmentManager manager = getSupportFragmentManager();
		mAdapter = new GoodsOrderFragmentAdapter(manager, this, mFragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setOnPageChangeListener(new BottomLineChange());
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在与ViewPager结合时，
	 * 显得很重要。可以有两种情况，1、Bitmap大小和预留间距相等。2、图片宽<预留间距
	 */
	private void initImageView() {
		imgWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_bottom).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Example: on a 1080-pixel screen with a 120-pixel image, (360 - 120) / 2 = 120, so the
		// cursor starts 120 pixels in, centered in the first 360-pixel third.
		offset = (screenWidth / 3 - imgWidth) / 2; // 计算偏移量
		Log.d("offset", offset + "");
		Matrix matrix = new Matrix();
		// This matrix places the cursor under the first tab; later animations translate the view
		// on top of this starting position.
		matrix.postTranslate(offset, 0);
		cusor.setImageMatrix(matrix);
	}

	private void setSelectPageTitleStyle(int page) {
		// Any page outside 0–2 leaves all label colors unchanged.
		switch (page) {
		case 0:
			orderApplying
					.setTextColor(getResources().getColor(R.color.select_text_style));
			orderGoing.setTextColor(getResources().getColor(R.color.black));
			orderHistory.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			orderApplying.setTextColor(getResources().getColor(R.color.black));
			orderGoing
					.setTextColor(getResources().getColor(R.color.select_text_style));
			orderHistory.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			orderApplying.setTextColor(getResources().getColor(R.color.black));
			orderGoing.setTextColor(getResources().getColor(R.color.black));
			orderHistory
					.setTextColor(getResources().getColor(R.color.select_text_style));
			break;
		}
	}

	@OnClick({ R.id.tv_global_title_left, R.id.order_applying,
			R.id.order_going, R.id.order_history })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		case R.id.order_applying:
			// When the page actually changes, setCurrentItem also triggers onPageSelected, which
			// moves the cursor.
			mViewPager.setCurrentItem(0);
			setSelectPageTitleStyle(0);
			break;

		case R.id.order_going:
			mViewPager.setCurrentItem(1);
			setSelectPageTitleStyle(1);
			break;

		case R.id.order_history:
			mViewPager.setCurrentItem(2);
			setSelectPageTitleStyle(2);
			break;
		}
	}

	/**
	 * 页卡切换监听
	 */
	class BottomLineChange implements OnPageChangeListener {
		/**
		 * Distance from one tab's cursor position to the next. With the numbers above, 2 × 120 +
		 * 120 = 360, exactly one third of the screen.
		 */
		int one = offset * 2 + imgWidth;// 页卡1 -> 页卡2 偏移量
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The start and end positions are both measured from page 0. Going from page 0 to page
			// 2 with one = 360 slides the cursor from 0 to 720; currentPage is updated only after
			// this start value has been read.
			Animation animation = new TranslateAnimation(one * currentPage, one
					* arg0, 0, 0);
			currentPage = arg0;
			// Without fillAfter the cursor would snap back to its starting position when the 300
			// ms animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cusor.startAnimation(animation);
			setSelectPageTitleStyle(arg0);
		}
	}

}
