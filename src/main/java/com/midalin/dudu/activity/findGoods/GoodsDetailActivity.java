/*
 * Shows one freight listing fetched from the server and wires the actions a viewer can take on it.
 * onCreate prepares the map SDK, the layout and the injected views, and onResume calls
 * getDataFromNet on every resume. getDataFromNet resolves the listing id from the launching
 * intent, posts it with the stored user id and token, and parses the reply into mEntity. When
 * errcode is "0" it runs initHeader and then initUI, which fills the views and attaches listeners
 * for liking, sharing, chatting, adding a friend, dialing and opening the order-grab list. Those
 * listeners read mEntity when clicked, so they act on the most recently parsed reply, and the like
 * request reuses the loading dialog pd that getDataFromNet creates.
 */
package com.midalin.dudu.activity.findGoods;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.popwin.SharelPopWin;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.LoadUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ShareUtils;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MediaPlayerManager;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.distribution.Zan;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.dudu.DuduBaseActivity;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * 类<strong>GoodsDetailActivity.java</strong>的实现描述：货源信息详情页面
 */
@TargetApi(16)
public class GoodsDetailActivity extends DuduBaseActivity {

	/**
	 * Set to this in onCreate; the anonymous listeners and network callbacks use it as their
	 * Context.
	 */
	protected Activity mContext;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	// 货运详情
	@ViewInject(R.id.goods_detail_userIcon)
	private ImageView goods_detail_userIcon;
	@ViewInject(R.id.goods_detail_tv_driverName)
	private TextView goods_detail_tv_driverName;
	@ViewInject(R.id.car_detail_img_zan)
	private ImageView car_detail_img_zan;
	@ViewInject(R.id.goods_detail_tv_zanNumber)
	private TextView goods_detail_tv_zanNumber;
	@ViewInject(R.id.goods_detail_markStar)
	private RatingBar goods_detail_markStar;
	@ViewInject(R.id.goods_detail_companyName)
	private TextView goods_detail_companyName;
	@ViewInject(R.id.goods_detail_tv_sendOrderNumber)
	private TextView goods_detail_tv_sendOrderNumber;
	@ViewInject(R.id.goods_detail_sendDate)
	private TextView goods_detail_sendDate;
	@ViewInject(R.id.car_detail_startPlace)
	private TextView car_detail_startPlace;
	@ViewInject(R.id.car_detail_destination)
	private TextView car_detail_destination;
	@ViewInject(R.id.ll_recorder)
	private View ll_recorder;
	@ViewInject(R.id.tv_play_recorder)
	private TextView tv_play_recorder;
	@ViewInject(R.id.goods_detail_carStyle)
	private TextView goods_detail_carStyle;
	@ViewInject(R.id.goods_detail_carLength)
	private TextView goods_detail_carLength;
	@ViewInject(R.id.goods_detail_comments)
	private TextView goods_detail_comments;
	@ViewInject(R.id.goods_detail_goodsIcon)
	private ImageView goods_detail_goodsIcon;
	@ViewInject(R.id.goods_detail_goodsComments)
	private TextView goods_detail_goodsComments;
	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;
	@ViewInject(R.id.ll_lookPic)
	private LinearLayout ll_lookPic;
	@ViewInject(R.id.rl_view)
	private View rl_view;
	@ViewInject(R.id.btn_add_friend)
	private Button btn_add_friend;

	/**
	 * Detail reply parsed from JSON, replaced on each resume and null until the first successful
	 * response; initUI and the listeners it sets assume it is non-null.
	 */
	private FindGoodsOrFindCarItem mEntity;

	@ViewInject(R.id.img_markDetail)
	private ImageView img_markDetail;

	@ViewInject(R.id.goods_detail_marks)
	private TextView goods_detail_marks;

	@ViewInject(R.id.img_dail)
	private ImageView img_dail;

	@ViewInject(R.id.rl_locationDetail)
	private RelativeLayout rl_locationDetail;
	@ViewInject(R.id.goods_detail_distance)
	private TextView goods_detail_distance;
	@ViewInject(R.id.img_chat_online)
	private ImageView img_chat_online;

	@ViewInject(R.id.goods_detail_location)
	private TextView goods_detail_location;
	@ViewInject(R.id.goods_detail_robOrder)
	private Button goods_detail_robOrder;

	/**
	 * Mirrors whether the current user has liked this listing; set from is_support in initUI and
	 * flipped only after the server confirms a like or unlike.
	 */
	boolean zan_flag = false;
	/**
	 * Created once in getDataFromNet before initUI can run, so the like listener always finds an
	 * existing dialog to show.
	 */
	MyDialogPro pd;
	String passPlace;
	/**
	 * Listing object passed by the caller; only its Dg_id is read, and it overrides the plain
	 * "g_id" extra.
	 */
	private FindGoodsOrFindCarItem mInfo;
	/**
	 * Resolved listing id, sent in the detail request and passed on to the order-grab list.
	 */
	String g_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so the map SDK is initialized before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		mContext = this;
		// Binds the @ViewInject fields and the @OnClick method; it must follow setContentView
		// because it looks the ids up in the inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		// 获取网络数据
		getDataFromNet();
		super.onResume();
	}

	/**
	 * 初始化头布局
	 */
	private void initHeader() {
		tv_global_title.setText("货源详情");
		tv_global_title_right.setText("分享");
		tv_global_title_right.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击事件
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362500, 2131362120, 2131362504, R.id.rl_view })
	public void click(View v) {
		// Only rl_view and the left title view have cases here; any other registered id reaches no
		// case and nothing happens.
		switch (v.getId()) {
		case R.id.rl_view:
			// mEntity is still null if the detail reply has not arrived yet, so the id falls back
			// to null.
			String o_id = mEntity == null ? null : mEntity.getDu_id();
			boolean isLogin = SharePreUtil.getIsLogin(this);
			// A logged-in user with a non-empty listing user id gets the review list with the
			// whole entity; a logged-in user with an empty id gets nothing; anyone else is sent to
			// login.
			if (isLogin) {
				// 已经登录
				if (TextUtil.isNotNull(o_id)) {
					// 跳转评论列表
					Intent intent = new Intent(this,
							GoodsMarkDetailActivity.class);
					intent.putExtra("mInfo", mEntity);
					startActivity(intent);
				}
			} else {
				// 未登录，跳转到登录界面
				Intent intent3 = new Intent(this, LoginActivity.class);
				startActivity(intent3);
			}
			break;
		case R.id.tv_global_title_left:

			finish();
			break;
		}
	}

	/**
	 * Must only run after a reply with errcode "0" has been parsed into mEntity; each call
	 * replaces the listeners set by the previous call.
	 */
	private void initUI() {
		// 设置头像
		String userImg = mEntity.getDu_avatar();
		if (TextUtil.isNotNull(userImg)) {
			// The avatar field holds a relative file name that is appended to the image host
			// prefix.
			LoadUtil.loadImage(this, goods_detail_userIcon,
					"http://img.freight.example/pic/" + userImg);

		}
		// 设置用户姓名
		String user_name = mEntity.getDu_name();
		if (TextUtil.isNotNull(user_name)) {
			goods_detail_tv_driverName.setText(user_name);

		} else {
			// 默认用户名为嘟嘟货运用户
			goods_detail_tv_driverName.setText("嘟嘟货运用户");
		}
		// 设置点赞按钮状态
		String is_zan = mEntity.getIs_support();
		// The like icon gets a listener only when is_support is non-empty; "1" means already
		// liked, and any other value means not liked.
		if (TextUtil.isNotNull(is_zan)) {
			if (is_zan.equals("1")) {
				zan_flag = true;
				car_detail_img_zan.setImageResource(R.drawable.icon_is_zan);
			} else {
				zan_flag = false;
				car_detail_img_zan.setImageResource(R.drawable.icon_not_zan);
			}
			car_detail_img_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String url = "https://api.freight.example/index.php?c=information&m=support";
					RequestParams p = new RequestParams();
					p.addBodyParameter("u_id",
							SharePreUtil.getUser_id(mContext));
					p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
					p.addBodyParameter("s_id", mEntity.getDu_id());
					// Type "2" asks the server to undo an existing like, and type "1" adds one.
					if (zan_flag) {
						p.addBodyParameter("type", "2");
					} else {
						p.addBodyParameter("type", "1");
					}
					pd.show();
					HttpUtil.getInstance().postRequest(mContext, url, p,
							new RequestCallBack<Object>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									pd.dismiss();
									ToastUtils.showMessage(arg1, null);
								}

								@Override
								public void onSuccess(
										ResponseInfo<Object> arg0) {
									// 点赞成功....
									String json_result = arg0.result
											.toString();
									Gson gson = new Gson();
									Zan zan = gson.fromJson(json_result,
											Zan.class);

									pd.dismiss();
									// On errcode "0" the flag, icon and is_support ("2" after
									// unliking, "1" after liking) are toggled. The displayed count
									// comes from the server's u_heart rather than a local plus or
									// minus one.
									if (zan.getErrcode().equals("0")) {
										// 请求成功
										if (zan_flag) {
											// 取消点赞
											zan_flag = false;
											car_detail_img_zan
													.setImageResource(R.drawable.icon_not_zan);
											mEntity.setIs_support("2");

										} else {
											// 为点赞，可以点赞
											zan_flag = true;
											car_detail_img_zan
													.setImageResource(R.drawable.icon_is_zan);
											mEntity.setIs_support("1");
										}
										goods_detail_tv_zanNumber.setText(zan
												.getU_heart());
										mEntity.setDu_heart(zan.getU_heart());
									} else {
										ToastUtils.showMessage(
												zan.getErr_info(), mContext);
									}
								}

							});

				}
			});

		}

		// 设置公司名称
		goods_detail_companyName.setText(mEntity.getDc_name());
		String du_publish = mEntity.getU_receive();
		// 设置货单数
		if (TextUtil.isNotNull(du_publish)) {
			goods_detail_tv_sendOrderNumber.setText(du_publish);

		} else {
			goods_detail_tv_sendOrderNumber.setText("0");
		}
		String du_heart = mEntity.getDu_heart();
		// 设置点赞数
		if (TextUtil.isNotNull(du_heart)) {
			goods_detail_tv_zanNumber.setText(du_heart);

		} else {
			goods_detail_tv_zanNumber.setText("0");
		}
		String du_grade = mEntity.getDu_grade();
		// 设置总评分和RatingBar
		if (TextUtil.isNotNull(du_grade)) {
			goods_detail_marks.setText(du_grade);
			goods_detail_markStar.setProgress(Integer.parseInt(du_grade));

		} else {
			goods_detail_marks.setText("0");
		}

		// 发车时间
		goods_detail_sendDate.setText(mEntity.getStart_time());

		// 设置出发地
		car_detail_startPlace.setText(mEntity.getDg_depart());
		// 设置目的地
		car_detail_destination.setText(mEntity.getDg_bourn());
		// 设置录音
		final String u_recorder = mEntity.getDu_recorder();
		// The recording path is appended to the file host and played on tap; with no recording the
		// whole recorder row is hidden.
		if (TextUtil.isNotNull(u_recorder)) {
			tv_play_recorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MediaPlayerManager.getInstance().playUrl(
							"http://img.freight.example/" + u_recorder);
				}
			});
		} else {
			ll_recorder.setVisibility(View.GONE);
		}
		String car_type = mEntity.getDct_name();
		// 设置车型
		if (TextUtil.isNotNull(car_type)) {
			goods_detail_carStyle.setText(car_type);
		} else {
			goods_detail_carStyle.setText("不限");
		}
		String car_len = mEntity.getDcl_name();
		// 设置车长
		if (TextUtil.isNotNull(car_len)) {
			goods_detail_carLength.setText(car_len);
		} else {
			goods_detail_carLength.setText("不限");
		}

		// 设置注释
		String dg_content = mEntity.getDg_content();
		if (TextUtil.isNotNull(dg_content)) {
			goods_detail_comments.setText(dg_content);
		} else {
			goods_detail_comments.setText("无");
		}

		// 设置货物类型
		goods_detail_goodsComments.setText(mEntity.getDgt_name());
		// 设置重量
		String dg_weight_volumn = mEntity.getDg_wight_volumn();
		// The unit suffix follows the weight type: "1" tons, "2" kilograms, "3" cubic meters. For
		// example volume "5" with type "2" shows "5公斤". Any other type, or an empty amount, leaves
		// the text untouched.
		if (TextUtil.isNotNull(dg_weight_volumn)) {
			String dg_weight_type = mEntity.getDg_weight_type();
			if (TextUtil.isNotNull(dg_weight_type)) {
				if (dg_weight_type.equals("1")) {
					goods_detail_weight.setText(dg_weight_volumn + "吨");
				} else if (dg_weight_type.equals("2")) {
					goods_detail_weight.setText(dg_weight_volumn + "公斤");
				} else if (dg_weight_type.equals("3")) {
					goods_detail_weight.setText(dg_weight_volumn + "方");
				}
			}
		}

		// The share item is built through the list-style setters (c_length, dg_start, dg_to,
		// dg_wight_volume) from the detail fields, then shown by SharelPopWin in goods-list mode
		// anchored at the bottom.
		tv_global_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindGoodsOrFindCarItem item = new FindGoodsOrFindCarItem();
				item.setDu_name(mEntity.getDu_name());
				item.setDu_phone(mEntity.getDu_phone());
				item.setDct_name(mEntity.getDct_name());
				item.setC_length(mEntity.getDcl_name());
				item.setDg_wight_volume(mEntity.getDg_wight_volumn());
				item.setDg_weight_type(mEntity.getDg_weight_type());
				item.setStart_time(mEntity.getStart_time());
				item.setDg_start(mEntity.getDg_depart());
				item.setDg_to(mEntity.getDg_bourn());
				SharelPopWin pop = new SharelPopWin(mContext, item, null, ShareUtils.FROM_GOODS_LIST);
				pop.showAtLocation(tv_global_title, Gravity.BOTTOM, 0, 0);
			}
		});

		img_chat_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEntity != null) {
					String e_id = mEntity.getEid();
					if (TextUtil.isNotNull(e_id)) {
						// Compares the publisher's chat id with the stored chat id of the current
						// user to stop self-chat. An empty chat id shows a server-error toast
						// instead.
						if (e_id.equals(SharePreUtil.getHuanxinId(mContext))) {
							Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT)
									.show();
						} else {
							DuduChatBean b = new DuduChatBean();
							b.setE_id(mEntity.getEid());
							b.setU_name(mEntity.getDu_name());
							// The chat screen gets the full avatar URL built from the relative
							// file name.
							b.setU_avatar("http://img.freight.example/pic/"
									+ mEntity.getDu_avatar());
							Intent intent = new Intent(mContext,
									ChatActivity.class);
							intent.putExtra("userId", b);
							startActivity(intent);
						}
					} else {
						Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		// 看是否添加过好友，添加过就不显示添加好友按钮
		String du_id = mEntity.getDu_id();
		// The user's own listing never shows the add-friend button. Otherwise the local friend
		// table, keyed by the publisher's user id, decides whether the button gets a listener or
		// is hidden.
		if (du_id.equals(SharePreUtil.getUser_id(mContext))) {
			// 是自己的货源，就不显示添加好友按钮
			btn_add_friend.setVisibility(View.GONE);
		} else {
			// 不是自己的货源，看本地数据库是否已添加好友，没添加就显示 ，添加了就不显示

			boolean exists = DuduChatDao.getInstance(mContext).isExists(
					mEntity.getDu_id());
			if (exists) {
				btn_add_friend.setVisibility(View.GONE);
			} else {
				btn_add_friend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 添加好友
						addFriendFromServer(mEntity.getEid());
					}
				});
			}
		}
		img_dail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the publisher's phone number from the reply.
				TextUtil.callPhone(mContext, mEntity.getDu_phone());
			}
		});
		goods_detail_robOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转抢单列表页面
				Intent intent = new Intent(mContext, RoberOrderListActivity.class);
				// g_id is the id resolved in getDataFromNet, including the override from mInfo.
				intent.putExtra("g_id", g_id);
				startActivity(intent);
			}
		});

	}

	/**
	 * 向服务器添加好友，成功后存入本地数据库
	 * 
	 * @param eid
	 */
	protected void addFriendFromServer(String eid) {
		// Sends only the friend's chat id and the token. The progress dialog cannot be dismissed
		// by the user and closes only in a callback.
		String url = "https://api.freight.example/index.php?c=member&m=add_friend";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("friend_eid", eid);
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog p = new ProgressDialog(mContext);
		p.setMessage("正在添加");
		p.show();
		p.setCancelable(false);
		HttpUtil.getInstance().postRequest(mContext, url, rp,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request closes the dialog without any message.
						p.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						p.dismiss();
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						BaseEntity be = gson.fromJson(json_str,
								BaseEntity.class);
						// On errcode "0" the friend is saved in two places. One is the app's
						// DuduChatDao table, checked by isExists in initUI on the next resume. The
						// other is the chat SDK contact table, whose username is the chat id and
						// whose avatar is the full URL.
						if (be.getErrcode().equals("0")) {
							// 添加好友成功
							DuduChatBean b = new DuduChatBean();
							b.setDu_id(mEntity.getDu_id());
							b.setE_id(mEntity.getEid());
							b.setU_name(mEntity.getDu_name());
							b.setU_avatar(mEntity.getDu_avatar());
							// 存入本地数据库
							DuduChatDao dao = DuduChatDao
									.getInstance(mContext);
							dao.insertData(b);
							// 存入环信数据库
							UserDao dao2 = new UserDao(mContext);
							User u = new User();
							u.setUsername(b.getEid());
							u.setAvatar("http://img.freight.example/pic/" + b.getDu_avatar());
							u.setEid(b.getEid());
							// A null publisher name falls back to the default user nickname.
							u.setNick(b.getDu_name() == null ? "嘟嘟货运用户" : b
									.getDu_name());
							dao2.saveContact(u);
							// Hiding the button stops a second add from this screen before the
							// next refresh.
							btn_add_friend.setVisibility(View.GONE);
							Toast.makeText(mContext, "添加好友成功",
									Toast.LENGTH_SHORT).show();
						} else {
							// Any non-zero errcode shows the same busy-retry toast, without the
							// server's message.
							Toast.makeText(mContext, "服务器正忙，请再次添加...",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		// The intent is read again on every call, and mInfo's Dg_id wins over the "g_id" extra
		// when it is non-empty. For example, extra "12" with Dg_id "7" sends "7", and extra "12"
		// with an empty Dg_id sends "12".
		mInfo = (FindGoodsOrFindCarItem) getIntent().getSerializableExtra(
				"mInfo");
		g_id = getIntent().getStringExtra("g_id");
		// 访问网络
		String url = "https://api.freight.example/index.php?c=findgoods&m=goods_particulars";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));

		if (mInfo != null && TextUtil.isNotNull(mInfo.getDg_id())) {
			g_id = mInfo.getDg_id();
		}
		p.addBodyParameter("g_id", g_id);
		// The dialog is created once and reused across resumes and by the like request.
		if (pd == null) {

			pd = new MyDialogPro(mContext, "正在加载...");
		}
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						pd.dismiss();
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								FindGoodsOrFindCarItem.class);
						// Only errcode "0" rebuilds the header and body. Otherwise the server's
						// err_info is toasted and the views keep whatever the last successful
						// reply set.
						if (mEntity.getErrcode().equals("0")) {
							initHeader();
							initUI();
						} else {
							ToastUtils
									.showMessage(mEntity.getErr_info(), mContext);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						// Network failure closes the dialog and shows the library's error message.
						ToastUtils.showMessage(arg1, null);
					}
				});

	}
}
