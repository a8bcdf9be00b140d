/*
 * Shows the profile and received comments of the user passed in the launching Intent under
 * "mInfo". onCreate reads that extra into mEntity and then calls initView, which fills the header
 * from local data, before getDataFromNet posts the user's du_id and token and fills the comment
 * list from the parsed response. The like icon posts a like or withdraw request and updates
 * zan_flag, the icon and the count only after the server confirms. The dialog pd is created in
 * getDataFromNet and reused by the like handler, so that request must run first.
 */
package com.midalin.dudu.activity.findGoods;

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
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.distribution.Zan;
import com.midalin.dudu.model.findCar.ZanUserEntity;
import com.midalin.dudu.model.findGoods.GoodsMarkDetailEntity;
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

/**
 * 货找车——车——标记——详情
 */
public class GoodsMarkDetailActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)                 private TextView globle_tital;
	@ViewInject(R.id.tv_global_title_left)            private TextView tv_global_title_left;
	// 用户信息
	@ViewInject(R.id.mark_detail_driverIcon)          private ImageView img_driverIcon;
	@ViewInject(R.id.mark_detail_tv_driverName)       private TextView tv_driverName;
	@ViewInject(R.id.mark_detail_carNum)              private TextView tv_carNum;
	@ViewInject(R.id.mark_detail_driveNum)            private TextView tv_driveNum;
	@ViewInject(R.id.mark_detail_tv_orderNum)         private TextView tv_orderNum;
	@ViewInject(R.id.mark_detail_tv_zanNumber)        private TextView tv_zanNum;
	@ViewInject(R.id.mark_detail_rb_markStar)         private RatingBar rb_markStar;
	@ViewInject(R.id.mark_detail_tv_marks)            private TextView tv_markGrade;
	@ViewInject(R.id.mark_detail_img_zan)             private ImageView img_zan;        //赞图标
	@ViewInject(R.id.mark_detail_addFriend)           private Button addfriend;
	// 评价列表
	@ViewInject(R.id.goods_mark_detail_listView)        private PullToRefreshListView mListView;
	// 电话按钮
	@ViewInject(R.id.btn_call) 						  private Button btn_call;
	/**
	 * Set from the extra's is_support in initView ("1" gives true) and flipped only when a like
	 * request returns errcode "0", so it follows the server state that the icon shows.
	 */
	private boolean zan_flag;    //赞标志位 true代表已经赞过 false代表未赞
	// 评价列表数据
	private ArrayList<ZanUserEntity> mZanList = new ArrayList<ZanUserEntity>();
	// 适配器
	private ComAdapter<ZanUserEntity> mAdapter;
	// 用户信息
	private GoodsMarkDetailEntity mUser = new GoodsMarkDetailEntity();
	/**
	 * Read in onCreate before initView and getDataFromNet, which both dereference it, so the
	 * "mInfo" extra is required.
	 */
	private FindGoodsOrFindCarItem mEntity;
	
	/**
	 * Assigned in getDataFromNet during onCreate; the like click can only happen after that, so it
	 * is set by the time the handler calls show.
	 */
	MyDialogPro pd;    //进度对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_mark_detail);
		ViewUtils.inject(this);
		// mEntity must be set before the next two calls; initView runs first so the header appears
		// while the comment request is still pending.
		mEntity = (FindGoodsOrFindCarItem) this.getIntent().getSerializableExtra("mInfo");
		initView();
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "https://api.app.example/index.php?c=findgoods&m=comment_info";
		RequestParams p = new RequestParams();
		// Comments are fetched for the displayed user's du_id, not for the logged-in user.
		p.addBodyParameter("u_id", mEntity.getDu_id());
		p.addBodyParameter("token",SharePreUtil.getOauth(GoodsMarkDetailActivity.this));
		pd = new MyDialogPro(this);
		pd.show();
		
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						// The whole response is parsed into the entity; errcode "0" means success,
						// and any other value shows err_info as a toast.
						mUser = new Gson().fromJson(json_str,GoodsMarkDetailEntity.class);
						String errorCode = mUser.getErrcode();
						String errorInfo = mUser.getErr_info();
						// Dismissed before branching so both outcomes close the dialog.
						pd.dismiss();
						if (errorCode.equals("0")) {
							// 加载评价列表
							mZanList = mUser.getList();
							initListView();
						} else {
							ToastUtils.showMessage(errorInfo,
									GoodsMarkDetailActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// On failure only the dialog closes; the list stays unset and no message
						// appears.
						pd.dismiss();
					}
				});
	}

	private void initView() {
		// 用户头像
		String user_avatar = mEntity.getDu_avatar();
		// Without an avatar name no load is started and the layout's image stays.
		if (TextUtil.isNotNull(user_avatar)) {
			BitmapUtil.getNetBitmap(GoodsMarkDetailActivity.this,
					img_driverIcon,
					"http://img.app.example/pic/" + user_avatar);
		}
		globle_tital.setText(R.string.markDetail);
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		// 用户名称
		String user_name = mEntity.getDu_name();
		if (TextUtil.isNotNull(user_name)) {
			tv_driverName.setText(user_name);
		} else {
			tv_driverName.setText("匿名用户");
		}
		// 车牌号
		tv_carNum.setVisibility(View.GONE);
		// 车辆类型
		tv_driveNum.setText(mEntity.getDc_name());
		// 接单数量
		String du_publish = mEntity.getU_receive();
		if (TextUtil.isNotNull(du_publish)) {
			tv_orderNum.setText(du_publish);
		} else {
			tv_orderNum.setText("0");
		}
		// 获赞数量
		String du_star = mEntity.getDu_heart();
		if (TextUtil.isNotNull(du_star)) {
			tv_zanNum.setText(du_star);
		} else {
			tv_zanNum.setText("0");
		}
		// 星级评分
		String du_grade = mEntity.getDu_grade();
		if (TextUtil.isNotNull(du_grade)) {
			rb_markStar.setProgress(Integer.parseInt(du_grade));
		} else {
			rb_markStar.setProgress(0);
		}
		// 综合评分
		String du_grade2 = mEntity.getDu_grade();
		if (TextUtil.isNotNull(du_grade2)) {
			tv_markGrade.setText(du_grade2);
		} else {
			tv_markGrade.setText("0");
		}
		// 是否已经赞过
		String is_zan = mEntity.getIs_support();
		// Without an is_support value the icon keeps its layout image and no click listener is
		// attached, so liking is unavailable.
		if (TextUtil.isNotNull(is_zan)) {
			if(is_zan.equals("1")) {
				zan_flag = true;
				img_zan.setImageResource(R.drawable.icon_is_zan);
			} else {
				zan_flag = false;
				img_zan.setImageResource(R.drawable.icon_not_zan);
			}
			//点赞或取消点赞
			img_zan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = "https://api.app.example/index.php?c=information&m=support";
					RequestParams p = new RequestParams();
					// u_id is the logged-in user who likes; s_id is the shown user who receives
					// it.
					p.addBodyParameter("u_id", SharePreUtil.getUser_id(GoodsMarkDetailActivity.this));
					p.addBodyParameter("token", SharePreUtil.getOauth(GoodsMarkDetailActivity.this));
					p.addBodyParameter("s_id", mEntity.getDu_id());
					// With the flag true the request sends type 2 to withdraw the like, otherwise
					// type 1 to add it.
					if(zan_flag) {
						p.addBodyParameter("type", "2");
					} else {
						p.addBodyParameter("type", "1");
					}
					pd.show();
					HttpUtil.getInstance().postRequest(GoodsMarkDetailActivity.this, url, p, new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException exception,String message) {
							pd.dismiss();
							ToastUtils.showMessage(message, null);
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String json_result = responseInfo.result.toString();
							Zan zan = new Gson().fromJson(json_result, Zan.class);
							pd.dismiss();
							// State changes only after the server confirms; the count shown is the
							// server's u_heart rather than a local plus or minus one.
							if (zan.getErrcode().equals("0")) {
								if(zan_flag) {
									zan_flag = false;
									img_zan.setImageResource(R.drawable.icon_not_zan);
								} else {
									zan_flag = true;
									img_zan.setImageResource(R.drawable.icon_is_zan);
								}
								tv_zanNum.setText(zan.getU_heart());
							} else {
								ToastUtils.showMessage(zan.getErr_info(),
										GoodsMarkDetailActivity.this);
							}
						}
					});
					
				}
			});
			
		}
		
		//拨打电话
		btn_call.setOnClickListener(new ContactListener(this, mEntity.getDu_phone()));
	}

	private void initListView() {
		// Each ZanUserEntity row is bound to mark_detail_item; a new adapter is built on every
		// successful load.
		mAdapter = new ComAdapter<ZanUserEntity>(this,R.layout.mark_detail_item, mZanList) {
			@Override
			public void customSet(ViewHolder holder, ZanUserEntity item, int position) {
				// 头像
				String userIcon_url = item.getU_avatar();
				// Rows with an empty avatar make no setImageResource call.
				if (TextUtil.isNotNull(userIcon_url)) {
					holder.setImageResource(
							R.id.mark_detail_item_img_userIcon,
							"http://img.app.example/pic/" + item.getU_avatar(),
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				}
				// 用户姓名
				String userName = item.getU_name();
				if (TextUtil.isNotNull(userName)) {
					holder.setText(R.id.mark_detail_item_tv_userName, userName);
				} else {
					holder.setText(R.id.mark_detail_item_tv_userName, "匿名用户");
				}
				// 评论内容
				holder.setText(R.id.mark_detail_item_tv_marks,item.getE_content());
				// 评价时间
				holder.setText(R.id.mark_detail_item_tv_time, item.getE_create_time());
				// 评分
				holder.setProgressBar(R.id.starNum,(int) Double.parseDouble(item.getU_star()));
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Both ids are bound to this method; only the title's left view is handled, by finishing, and
	 * other ids fall to default.
	 */
	@OnClick({ R.id.tv_global_title_left, R.id.mark_detail_addFriend})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			// 返回键
			finish();
			break;
		default:
			break;
		}
	}
}
