/*
 * Shows a driver's rating page: header fields from the CarDetailEntity passed as the "mInfo"
 * extra, then a list of reviews loaded from the server. onCreate must call initView before
 * getDataFromNet, because the request reads mInfo's u_id. getDataFromNet also creates the progress
 * dialog pd that the like button later reuses. The like icon toggles through a server call, and
 * its state and count change only when the server reports success. The review list adapter is
 * built once the comment response arrives.
 */
package com.midalin.dudu.activity.findCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.distribution.Zan;
import com.midalin.dudu.model.findCar.CarDetailEntity;
import com.midalin.dudu.model.findCar.MarkDetailEntity;
import com.midalin.dudu.model.findCar.ZanUserEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class MarkDetailActivity extends DuduBaseActivity {
	@ViewInject(R.id.mark_detail_listView)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.mark_detail_carNum)
	private TextView tv_carNum;
	@ViewInject(R.id.mark_detail_tv_orderNum)
	private TextView tv_orderNum;
	@ViewInject(R.id.mark_detail_driveNum)
	private TextView tv_driveNum;
	@ViewInject(R.id.mark_detail_tv_zanNumber)
	private TextView tv_zanNum;
	@ViewInject(R.id.mark_detail_driverIcon)
	private ImageView img_driverIcon;
	@ViewInject(R.id.mark_detail_tv_driverName)
	private TextView tv_driverName;
	@ViewInject(R.id.mark_detail_addFriend)
	private Button mButtonAddFriend;
	@ViewInject(R.id.mark_detail_rb_markStar)
	private RatingBar rb_markStar;
	@ViewInject(R.id.callDriver)
	private Button callDriver;

	@ViewInject(R.id.mark_detail_tv_marks)
	private TextView mark_detail_tv_marks;
	@ViewInject(R.id.mark_detail_img_zan)
	private ImageView img_zan;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;

	private Context mContext;
	private ComAdapter<ZanUserEntity> mAdapter;
	private ArrayList<ZanUserEntity> mZanList = new ArrayList<ZanUserEntity>();
	/**
	 * Replaced by the parsed comment response, whose list then feeds the review adapter.
	 */
	private MarkDetailEntity mUser = new MarkDetailEntity();
	private CarDetailEntity mInfo;
	/**
	 * Mirrors the entity's is_support: "1" sets true and "2" sets false. Any other value keeps the
	 * default false and leaves the icon as the layout set it.
	 */
	private boolean isZan;
	MyDialogPro pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_detail);
		ViewUtils.inject(this);
		mContext = this;

		initView();
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "https://api.freight.example/index.php?c=findcar&m=comment_info";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", mInfo.getU_id());
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		// The like handler calls pd.show on this same dialog, so it depends on this request having
		// been started first.
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						mUser = gson.fromJson(json_str, MarkDetailEntity.class);
						String errorCode = mUser.getErrcode();
						String errorInfo = mUser.getErr_info();
						// The dialog is dismissed before errcode is checked, so it closes on both
						// the success and the error path.
						pd.dismiss();
						if (errorCode.equals("0")) {
							// The server's list replaces mZanList, and initListView wraps it in a
							// new adapter.
							mZanList = mUser.getList();
							initListView();
						} else {
							ToastUtils.showMessage(errorInfo, mContext);
						}
					}
				});
	}

	private void initView() {
		mInfo = (CarDetailEntity) getIntent().getSerializableExtra("mInfo");

		globle_tital.setText(R.string.markDetail);
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		String u_avatar = mInfo.getU_avatar();
		if (TextUtil.isNotNull(u_avatar)) {
			// u_avatar is a file name appended to the picture host prefix; an empty value makes no
			// request.
			String url = "http://img.freight.example/pic/" + u_avatar;
			BitmapUtil.getNetBitmap(this, img_driverIcon, url);
		}
		String user_name = mInfo.getU_name();
		if (TextUtil.isNotNull(user_name)) {
			tv_driverName.setText(user_name);
		} else {
			tv_driverName.setText("匿名用户");
		}
		tv_carNum.setText(mInfo.getC_no());
		// Opens the photo screen without "fromCircle", so it builds a single URL from the u_xs_pic
		// name and this driver's u_id.
		tv_driveNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pic_intent = new Intent(mContext,
						CarStylePhotosActivity.class);
				pic_intent.putExtra("pic_url", mInfo.getU_xs_pic());
				pic_intent.putExtra("u_id", mInfo.getU_id());
				startActivity(pic_intent);
			}
		});

		// u_id is the logged-in user and s_id is the driver being liked, taken from mInfo.
		String is_support = mInfo.getIs_support();
		if (TextUtil.isNotNull(is_support)) {
			if (is_support.equals("1")) {
				isZan = true;
				img_zan.setImageResource(R.drawable.icon_is_zan);
			} else if (is_support.equals("2")) {
				isZan = false;
				img_zan.setImageResource(R.drawable.icon_not_zan);
			}
		}
		img_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url = "https://api.freight.example/index.php?c=information&m=support";
				RequestParams p = new RequestParams();
				p.addBodyParameter("u_id",
						SharePreUtil.getUser_id(mContext));
				p.addBodyParameter("token",
						SharePreUtil.getOauth(mContext));
				p.addBodyParameter("s_id", mInfo.getU_id());
				// Type "2" is sent while the driver is already liked and "1" otherwise, so each
				// tap asks for the opposite state.
				if (isZan) {
					p.addBodyParameter("type", "2");
				} else {
					p.addBodyParameter("type", "1");
				}
				pd.show();
				HttpUtil.getInstance().postRequest(mContext, url, p,
						new RequestCallBack<Object>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								pd.dismiss();
							}

							@Override
							public void onSuccess(ResponseInfo<Object> arg0) {
								String json_result = arg0.result.toString();
								Gson gson = new Gson();
								Zan zan = gson.fromJson(json_result, Zan.class);
								pd.dismiss();
								String resultstr = zan.getErrcode();
								// On errcode "0" the flag and icon flip and the count comes from
								// the response. So a liked driver, sent type "2", becomes unliked
								// with the server's new u_heart shown.
								if (resultstr.equals("0")) {
									if (isZan) {
										isZan = false;
										img_zan.setImageResource(R.drawable.icon_not_zan);
									} else {
										isZan = true;
										img_zan.setImageResource(R.drawable.icon_is_zan);
									}
									// The shown count is the server's value, not a local plus or
									// minus one.
									tv_zanNum.setText(zan.getU_heart());
								} else {
									ToastUtils.showMessage(zan.getErr_info(),
											mContext);
								}
							}
						});

			}
		});

		tv_orderNum.setText(mInfo.getU_receive());
		tv_zanNum.setText(mInfo.getU_heart());

		String markStar = mInfo.getDu_grade();
		if (TextUtil.isNotNull(markStar)) {
			// A non-empty grade is parsed as a whole number for the bar's progress; the label
			// shows the raw string either way.
			rb_markStar.setProgress(Integer.parseInt(markStar));
		}
		mark_detail_tv_marks.setText(markStar);

		// The call button passes the car's c_phone to ContactListener.
		callDriver.setOnClickListener(new ContactListener(this, mInfo
				.getC_phone()));
	}

	private void initListView() {
		mAdapter = new ComAdapter<ZanUserEntity>(this,
				R.layout.mark_detail_item, mZanList) {
			@Override
			public void customSet(ViewHolder holder, ZanUserEntity item,
					int position) {
				// A row makes an avatar call only when the item has an avatar name, using the
				// head-portrait drawable as the placeholder image.
				if (TextUtil.isNotNull(item.getU_avatar())) {
					String img_url = "http://img.freight.example/pic/" + item.getU_avatar();
					holder.setImageResource(R.id.mark_detail_item_img_userIcon,
							img_url, R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				}
				String userName = item.getU_name();
				if (TextUtil.isNotNull(userName)) {
					holder.setText(R.id.mark_detail_item_tv_userName, userName);
				} else {
					holder.setText(R.id.mark_detail_item_tv_userName, "匿名用户");
				}
				holder.setText(R.id.mark_detail_item_tv_marks,
						item.getE_content());
				// u_star is parsed as an integer and used as the row's star progress.
				holder.setProgressBar(R.id.starNum,
						Integer.parseInt(item.getU_star()));
				holder.setText(R.id.mark_detail_item_tv_time,
						item.getE_create_time());
			}
		};
		mListView.setAdapter(mAdapter);
	}

	@OnClick({ R.id.tv_global_title_left, 2131362543 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		}
	}
}
