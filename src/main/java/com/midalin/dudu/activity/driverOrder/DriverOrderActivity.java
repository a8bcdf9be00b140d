/*
 * Driver order center with three pages (applying, in progress, history), each a fragment in a
 * ViewPager. Tapping a tab label jumps to its page and recolors the labels. Every page change
 * slides a cursor image under the tabs and recolors the labels again. initImageView computes
 * offset and imgWidth, and BottomLineChange copies them when it is created. currentPage remembers
 * the last page, so each slide starts where the previous one ended.
 */
package com.midalin.dudu.activity.driverOrder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.driverOrder.fragmentAdapter.DriverOrderFragmentAdapter;
import com.midalin.dudu.fragment.driverOrder.DriverOrderApplyingFragment;
import com.midalin.dudu.fragment.driverOrder.DriverOrderGoingFragment;
import com.midalin.dudu.fragment.driverOrder.DriverOrderHistoryFragment;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机订单中心 页面 1.申请中 2.进行中 3.历史订单
 * 
 * 使用 ViewPager fragment+adapter 实现pager切换功能
 * 
 * */
public class DriverOrderActivity extends BaseActivity implements
		View.OnClickListener {
	Context me;

	private ViewPager mViewPager;

	private FragmentManager mFragmentManager;
	private DriverOrderFragmentAdapter orderAdapter;

	private List<Fragment> orderList;

	private TextView applying, going, history;

	private Fragment applying_content;
	private Fragment going_content;
	private Fragment history_content;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_order);
		ViewUtils.inject(this);
		me = this;

		// Must run first, because the BottomLineChange created in initView captures offset and
		// imgWidth.
		initImageView();
		initView();

	}

	// 切换控件
	private ImageView cusor;

	// 用于控制下方bottomLine的偏移
	private int offset = 0;
	/**
	 * Pixel width of the line_bottom drawable; it sets both the cursor's centering and its step
	 * between tabs.
	 */
	private int imgWidth = 0;

	/**
	 * 初始化Image
	 */
	private void initImageView() {
		cusor = (ImageView) findViewById(R.id.cursor);
		imgWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_bottom).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor under the first third of the screen. For example, with a 1080 px
		// screen and a 200 px image: 1080/3 = 360, and (360 - 200) / 2 = 80.
		offset = (screenWidth / 3 - imgWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cusor.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initView() {

		tv_global_title.setText(R.string.myOrder);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

		applying = (TextView) findViewById(R.id.order_applying);
		going = (TextView) findViewById(R.id.order_going);
		history = (TextView) findViewById(R.id.order_history);

		applying.setOnClickListener(this);
		going.setOnClickListener(this);
		history.setOnClickListener(this);
		tv_global_title_left.setOnClickListener(this);

		// 申请中- fragment
		applying_content = new DriverOrderApplyingFragment();
		// 进行中 - fragment
		going_content = new DriverOrderGoingFragment();
		// 历史订单 - fragment
		history_content = new DriverOrderHistoryFragment();

		mViewPager = (ViewPager) findViewById(R.id.vPager);

		orderList = new ArrayList<Fragment>();
		orderList.add(applying_content);
		orderList.add(going_content);
		orderList.add(history_content);

		mFragmentManager = getSupportFragmentManager();

		// The list order fixes the page indices: 0 applying, 1 going, 2 history.
		orderAdapter = new DriverOrderFragmentAdapter(mFragmentManager, this,
				orderList);
		mViewPager.setAdapter(orderAdapter);

		// 引导线偏移，并控制移动效果
		mViewPager.setOnPageChangeListener(new BottomLineChange());
		// 初始显示第0页
		mViewPager.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回
		case R.id.tv_global_title_left:
			finish();
			break;

		// 申请中
		case R.id.order_applying:
			// These indices must match the order of orderList.
			mViewPager.setCurrentItem(0);
			setSelectPageTitleStyle(0);

			break;
		// 进行中
		case R.id.order_going:
			mViewPager.setCurrentItem(1);
			setSelectPageTitleStyle(1);

			break;
		// 历史 订单
		case R.id.order_history:
			mViewPager.setCurrentItem(2);
			setSelectPageTitleStyle(2);

			break;

		default:
			break;
		}

	}

	/**
	 * 设置选中项的文字颜色，其它未被选中项恢复为默认颜色。
	 * 
	 */
	private void setSelectPageTitleStyle(int position) {
		// Any position other than 0 to 2 leaves all colors unchanged.
		switch (position) {
		case 0:
			applying.setTextColor(getResources().getColor(
					R.color.select_text_style));
			going.setTextColor(getResources().getColor(R.color.black));
			history.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			applying.setTextColor(getResources().getColor(R.color.black));
			going.setTextColor(getResources().getColor(
					R.color.select_text_style));
			history.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			applying.setTextColor(getResources().getColor(R.color.black));
			going.setTextColor(getResources().getColor(R.color.black));
			history.setTextColor(getResources().getColor(
					R.color.select_text_style));
			break;
		}
	}

	/***
	 * 当前被选中的页面
	 */
	private int currentPage = 0;

	/**
	 * 
	 * 
	 * 功能描述：头标移动的监听事件
	 */
	class BottomLineChange implements ViewPager.OnPageChangeListener {
		/**
		 * The distance between tab positions. In the example above, 80 * 2 + 200 = 360, which is
		 * one third of the screen.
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
			// Slides from the old page's x to the new one's. For example, going from page 0 to
			// page 2 moves 0 to 720 px, and the start is computed before currentPage is updated.
			Animation animation = new TranslateAnimation(one * currentPage,
					one * arg0, 0, 0);// 新建一个平移动画，这个动画告诉程序如何从点A平移到点B
			currentPage = arg0;// 当前要移到的页面
			// Without fill-after, the cursor would jump back to its matrix position when the
			// animation ends.
			animation.setFillAfter(true);// 动画结束后保持在那个点
			animation.setDuration(300);// 设置时长
			cusor.startAnimation(animation);// 开始动画
			setSelectPageTitleStyle(arg0);
		}

	}

}
