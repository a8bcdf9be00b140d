/*
 * Shows a swipeable full-screen gallery of network images with a "current/total" page counter.
 * getPicUrl must run first because it fills the photos array from the intent. initView then builds
 * one PhotoView per entry and a PagerAdapter that loads each image as its page is created, and
 * initHeader sets up the title bar. Tapping a photo or the left title item closes the screen. The
 * counter changes when a swipe settles, and also right after a jump to a requested start page.
 */
package com.midalin.dudu.activity.findCar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.view.photoview.PhotoView;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarStylePhotosActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.car_style_photos_viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.car_style_photos_page)
	private TextView tv_photos_page;

	private Activity mContext;
	private String[] photos = new String[] {};
	private List<ImageView> list = new ArrayList<ImageView>();
	private int totalPhotos;
	/**
	 * One-based number of the page shown in the counter, so it starts at 1 for the first photo.
	 */
	private int photo_position = 1;
	private String pic_url;
	private String u_id;
	/**
	 * A value of -1 means no start page was requested and the pager stays on its first page.
	 */
	private int mPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_style_photos);
		ViewUtils.inject(this);
		mContext = this;

		getPicUrl();

		initView();

		initHeader();

	}

	private void initHeader() {
		tv_global_title.setText("查看照片");
		tv_global_title.setVisibility(View.VISIBLE);

		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void getPicUrl() {
		pic_url = getIntent().getStringExtra("pic_url");
		u_id = getIntent().getStringExtra("u_id");
		String fromCircle = getIntent().getStringExtra("fromCircle");

		// With the "fromCircle" extra present, "pic_url" is read as a string array and "position"
		// gives the start page. Otherwise one URL is built from the image host prefix, u_id and
		// pic_url, so u_id "7" and pic_url "a.jpg" end in "car/7/a.jpg" where File.separator is
		// "/".
		if (TextUtil.isNotNull(fromCircle)) {
			photos = getIntent().getStringArrayExtra("pic_url");
			mPosition = getIntent().getIntExtra("position", -1);
		} else {
			photos = new String[] { "http://img.freight.example/car/" + u_id
					+ File.separator + pic_url };
		}

	}

	private void initView() {
		// The total is taken once here, so an empty array gives a "1/0" label and no pages.
		totalPhotos = photos.length;
		tv_photos_page.setText(photo_position + "/" + totalPhotos);

		// Views are built up front, in the same order as photos, so the adapter can find each
		// page's view by its index.
		for (int i = 0; i < totalPhotos; i++) {
			ImageView imageView = new PhotoView(mContext);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			list.add(imageView);
		}

		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the pre-built view, so the same view is re-added and its image
				// fetched again if the page comes back.
				container.removeView(list.get(position));

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = list.get(position);
				String pic = photos[position];
				// Only a non-empty URL is loaded and added to the container; for an empty entry
				// null becomes the page key.
				if (TextUtil.isNotNull(pic)) {
					BitmapUtil.getNetBitmap(CarStylePhotosActivity.this,
							imageView, photos[position]);
					container.addView(imageView);
				} else {
					imageView = null;
				}
				return imageView;
			}

			@Override
			public int getCount() {
				return photos.length;
			}
		});

		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// The label changes only when scrolling stops, and getCurrentItem is
						// zero-based, so settling on the third of five pages shows "3/5".
						if (state == ViewPager.SCROLL_STATE_IDLE) {
							photo_position = mViewPager.getCurrentItem() + 1;
							tv_photos_page.setText(photo_position + "/"
									+ totalPhotos);
						}
					}
				});

		// The counter is set directly from mPosition, so a start position of 2 with five photos
		// reads "3/5".
		if (mPosition != -1) {
			mViewPager.setCurrentItem(mPosition);

			photo_position = mPosition + 1;
			tv_photos_page.setText(photo_position + "/" + totalPhotos);
		}

	}
}
