/*
 * Shows one vehicle and its driver, loaded from the server each time the screen resumes, and wires
 * the screen's actions. getDataFromNet posts ids taken from the launching intent and parses the
 * reply into mCarEntity. When errcode is "0" it calls updateUI, which fills every view and
 * attaches listeners that read that entity. The like toggle and addFriendFromServer send further
 * requests and write their results back into mCarEntity, isZan and the local contact stores. The
 * progress dialog pd is created by getDataFromNet, and the like listener relies on it already
 * existing.
 */
package com.midalin.dudu.activity.findCar;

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
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.popwin.SharelPopWin;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ImageLoaderHelper;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MediaPlayerManager;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.distribution.Zan;
import com.midalin.dudu.model.findCar.CarDetailEntity;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class CarDetailActivity extends DuduBaseActivity {

	//标题栏的设置
	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.img_dail)
	private ImageView img_dail;
	@ViewInject(R.id.car_detail_driverIcon)
	private ImageView img_driverIcon;
	@ViewInject(R.id.car_detail_tv_driverName)
	private TextView tv_dirverName;
	@ViewInject(R.id.car_detail_carNum)
	private TextView tv_carNum;
	@ViewInject(R.id.tv_play_recorder)
	private TextView tv_play_recorder;
	@ViewInject(R.id.ll_recorder)
	private View ll_recorder;
	@ViewInject(R.id.car_detail_driveNum)
	private TextView tv_driveNum;
	@ViewInject(R.id.car_detail_tv_orderNum) 
	private TextView tv_orderNum;
	@ViewInject(R.id.car_detail_tv_zanNumber)
	private TextView tv_zanNum;
	@ViewInject(R.id.car_detail_markStar)
	private RatingBar rb_markStar;
	@ViewInject(R.id.car_detail_tv_marks)
	private TextView tv_marks;
	@ViewInject(R.id.tv_start_place)
	private TextView tv_start_place;
	@ViewInject(R.id.tv_end_place)
	private TextView tv_end_place;
	@ViewInject(R.id.car_detail_distance)
	private TextView tv_distance;
	@ViewInject(R.id.car_detail_tv_weight)
	private TextView tv_weight;
	@ViewInject(R.id.car_detail_loadStatus)
	private TextView tv_loadStatus;
	@ViewInject(R.id.car_detail_remainWeight)
	private TextView tv_remainWeight;
	@ViewInject(R.id.car_detail_tv_carStyleDetail)
	private TextView tv_carStyleDetail;
	@ViewInject(R.id.car_detail_tv_length)  
	private TextView tv_carLength;
	@ViewInject(R.id.car_detail_img_carIcon)
	private ImageView img_carIcon;
	@ViewInject(R.id.ll_lookPic)
	private LinearLayout ll_lookPic;
	@ViewInject(R.id.car_list_item_img_carPhotos)
	private ImageView img_carPhotos;
	@ViewInject(R.id.car_detail_mark_detail)
	private ImageView img_markDetail;
	@ViewInject(R.id.rl_view)
	private View rl_view;
	@ViewInject(R.id.car_detail_img_zan)
	private ImageView img_zan;
	@ViewInject(R.id.btn_add_friend)
	private Button btn_add_friend;
	@ViewInject(R.id.img_chat_online)
	private ImageView img_chat_online;
	@ViewInject(R.id.car_detail_comments)
	private TextView car_detail_comments;

	Activity mContext;
	/**
	 * Mirrors is_support: "1" sets it to true and "2" to false, while any other value leaves it
	 * unchanged. It decides which type the like request sends.
	 */
	private boolean isZan;//是否赞过
	/**
	 * Each successful fetch replaces this field with a new object. Click listeners read the field
	 * when clicked, so they see the latest entity rather than the one present when they were
	 * attached.
	 */
	private CarDetailEntity mCarEntity = new CarDetailEntity();
	/**
	 * Created on the first getDataFromNet call and reused by later fetches and by the like
	 * request.
	 */
	MyDialogPro pd ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail);
		mContext=this;
		ViewUtils.inject(this);
		initGlobleHeader();
	}
	
	@Override
	protected void onResume() {
		// Refetching on every resume reloads the data after returning from another screen and
		// attaches all listeners again.
		getDataFromNet();
		super.onResume();
	}

	/**
	 * UI界面的更新
	 */
	private void updateUI() {

		if (mCarEntity != null) {
			//录音播放
			final String u_recorder = mCarEntity.getU_recorder();
			// A non-empty recording name makes the play button stream it. Otherwise the whole
			// recording row is hidden.
			if (TextUtil.isNotNull(u_recorder)) {
				tv_play_recorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MediaPlayerManager.getInstance().playUrl("http://img.freight.example/"+u_recorder);
					}
				});
			}else {
				ll_recorder.setVisibility(View.GONE);
			}
			//用户头像
			final String u_avatar = mCarEntity.getU_avatar();
			if (TextUtil.isNotNull(u_avatar)) {
				BitmapUtil.getNetBitmap(this, img_driverIcon, "http://img.freight.example/pic/"+u_avatar);
			}
			//用户名字
			final String user_name = mCarEntity.getU_name();
			if (TextUtil.isNotNull(user_name)) {
				tv_dirverName.setText(user_name);
			}else {
				tv_dirverName.setText("匿名用户");
			}
			//车牌号码
			tv_carNum.setText(mCarEntity.getC_no());
			//行驶证照片
			final String car_pics = mCarEntity.getU_xs_pic();
			// When licence photos exist, a tap opens the photo screen with the photo names and the
			// owner's u_id. Otherwise a tap shows a toast.
			if (TextUtil.isNotNull(car_pics)) {
				tv_driveNum.setOnClickListener(new  View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CarDetailActivity.this,CarStylePhotosActivity.class);
						intent.putExtra("pic_url", car_pics);
						intent.putExtra("u_id", mCarEntity.getU_id());
						startActivity(intent);
					}
				});
			}else {
				tv_driveNum.setOnClickListener(new  View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(CarDetailActivity.this, "没有行驶证照片信息", Toast.LENGTH_SHORT).show();						
					}
				});
			}
			
			//接单数量
			tv_orderNum.setText(mCarEntity.getU_receive());
			//赞的数量
			tv_zanNum.setText(mCarEntity.getU_heart());
			String is_support = mCarEntity.getIs_support();

			// Only "1" or "2" changes the icon; any other value keeps the current icon and flag.
			if (TextUtil.isNotNull(is_support)) {
				if (is_support.equals("1")) {
					isZan = true;
					img_zan.setImageResource(R.drawable.icon_is_zan);
				}else if (is_support.equals("2")) {
					isZan = false;
					img_zan.setImageResource(R.drawable.icon_not_zan);
				}
			}
			
			String dg_content = mCarEntity.getDg_content();
			if (TextUtil.isNotNull(dg_content)) {
				car_detail_comments.setText(dg_content);
			}else {
				car_detail_comments.setText("无");
			}
			img_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url ="https://api.freight.example/index.php?c=information&m=support";
					RequestParams p  = new RequestParams();
					p.addBodyParameter("u_id", SharePreUtil.getUser_id(CarDetailActivity.this));
					p.addBodyParameter("token", SharePreUtil.getOauth(CarDetailActivity.this));
					p.addBodyParameter("s_id", mCarEntity.getU_id());
					// Type "2" is sent when already liked and "1" otherwise. For example, with
					// isZan true the request sends "2". On errcode "0" the flag becomes false,
					// is_support becomes "2", and the count is set to the u_heart returned by the
					// server.
					if (isZan) {
						p.addBodyParameter("type","2");}
					else{
						p.addBodyParameter("type","1");}
					pd.show();
					HttpUtil.getInstance().postRequest(CarDetailActivity.this, url, p, new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							pd.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<Object> response) {

							String json_result = response.result.toString();
							Zan zan = new Gson().fromJson(json_result,Zan.class);
							pd.dismiss();
							// Both the flag and the entity are flipped, so a later updateUI built
							// from this same entity shows the same state.
							if (zan.getErrcode().equals("0")) {
								if (isZan) {
									isZan = false;
									img_zan.setImageResource(R.drawable.icon_not_zan);
									mCarEntity.setIs_support("2");
								}else {
									isZan = true;
									img_zan.setImageResource(R.drawable.icon_is_zan);
									mCarEntity.setIs_support("1");
								}
								tv_zanNum.setText(zan.getU_heart());
								mCarEntity.setU_heart(zan.getU_heart());
							}else {
								ToastUtils.showMessage(zan.getErr_info(), CarDetailActivity.this);
							}
						}
					});
				}
			});

			img_chat_online.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCarEntity != null) {
						String e_id = mCarEntity.getEid();
						// An empty eid shows a server error toast. An eid equal to the user's own
						// stored chat id is refused, so the user cannot chat with themselves.
						if (TextUtil.isNotNull(e_id)) {
							if (!e_id.equals(SharePreUtil.getHuanxinId(mContext))) {
								DuduChatBean b = new DuduChatBean();
								b.setE_id(mCarEntity.getEid());
								// user_name was captured when updateUI ran, and the fallback
								// nickname is used only when it is null.
								b.setU_name(user_name==null?"嘟嘟货运用户":user_name);
								b.setU_avatar("http://img.freight.example/pic/"+u_avatar);
								Intent intent = new Intent(mContext, ChatActivity.class);
								intent.putExtra("userId", b);
								startActivity(intent);
							}else {
								Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			/**
			 * 设置添加好友按钮
			 */
			String du_id = mCarEntity.getU_id();

			// The add-friend button is hidden on the user's own profile and for drivers already
			// saved in the local chat database. Otherwise a tap sends an add-friend request for
			// the driver's eid.
			if (du_id.equals(SharePreUtil.getUser_id(mContext))) {
				btn_add_friend.setVisibility(View.GONE);
			}else {
				boolean exists= DuduChatDao.getInstance(mContext).isExists(mCarEntity.getU_id());
				if (exists) {
					btn_add_friend.setVisibility(View.GONE);
				}else {
					btn_add_friend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addFriendFromServer(mCarEntity.getEid());
						}

					});
				}
			}
			//用户的星级评价
			String u_star = mCarEntity.getDu_grade();
			if (TextUtil.isNotNull(u_star)) {
				// Both the rating bar and the score text are filled from getDu_grade. The rating
				// value must be an integer string for parseInt to accept it.
				rb_markStar.setProgress(Integer.parseInt(u_star));
			}else {
				rb_markStar.setProgress(0);
			}
			//用户分数
			String u_grade = mCarEntity.getDu_grade();
			if (TextUtil.isNotNull(u_grade)) {
				tv_marks.setText(u_grade);
			}else {
				tv_marks.setText("0");
			}

			//出发地
			tv_start_place.setText(mCarEntity.getDg_depart());
			//目的地
			tv_end_place.setText(mCarEntity.getDg_bourn());
			//距离
			tv_distance.setText(mCarEntity.getC_distance());
			//车长
			tv_carLength.setText(mCarEntity.getC_length());
			//负载情况
			tv_weight.setText(TextUtil.setWeight(mCarEntity.getC_load_remain(), mCarEntity.getC_load_type()));
			//车型描述
			tv_carStyleDetail.setText(mCarEntity.getC_type()+"吨");

			// The vehicle image path is built from the owner's u_id and the file name, joined with
			// File.separator.
			String car_imgs = mCarEntity.getC_pic();
			if (TextUtil.isNotNull(car_imgs)) {
				ImageLoader imgLoader = ImageLoader.getInstance();
				ImageLoaderHelper.getImageLoader(this, imgLoader)
				.displayImage("http://img.freight.example/car/"+mCarEntity.getU_id()+File.separator+car_imgs, img_carIcon);
			}

			tv_global_title_right.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing uses the list item passed in the intent's "carEntity" extra, not the
					// fetched detail. When that extra was absent, getDataFromNet already hid this
					// share button.
					FindGoodsOrFindCarItem entity = (FindGoodsOrFindCarItem)getIntent().getSerializableExtra("carEntity");
					FindGoodsOrFindCarItem shareEntity = new FindGoodsOrFindCarItem();
					SharelPopWin popWin = new SharelPopWin(mContext, entity, null, 0);
					popWin.showAtLocation(tv_global_title_left, Gravity.BOTTOM, 0, 0);
				}
			});

			//拨打电话
			img_dail.setOnClickListener(new ContactListener(this,mCarEntity.getC_phone()));

		}

	}
	/**
	 * 添加好友按钮点击后请求服务器添加好友，成功后保存到本地数据库
	 */
	protected void addFriendFromServer(String eid) {
		// Sends the target's chat id with the user's token. The dialog is made non-cancelable so
		// the user waits for a reply.
		String url = "https://api.freight.example/index.php?c=member&m=add_friend";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("friend_eid", eid);
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog p =new ProgressDialog(mContext);
		p.setMessage("正在添加");
		p.show();
		p.setCancelable(false);
		HttpUtil.getInstance().postRequest(mContext, url, rp, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only dismisses the dialog and leaves the add-friend button
				// visible.
				p.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				p.dismiss();
				String json_str = response.result.toString();
				BaseEntity be =new Gson().fromJson(json_str, BaseEntity.class);
				// On errcode "0" the friend is saved in two places. It goes into the app's chat
				// database and into the chat UI's contact table, whose username and eid are both
				// the chat id. The button is then hidden.
				if (be.getErrcode().equals("0")) {

					DuduChatBean b = new DuduChatBean();
					b.setDu_id(mCarEntity.getU_id());
					b.setE_id(mCarEntity.getEid());
					b.setU_name(mCarEntity.getU_name());
					b.setU_avatar(mCarEntity.getU_avatar());
					DuduChatDao dao = DuduChatDao.getInstance(mContext);
					dao.insertData(b);
					//保存在内存 中
					UserDao userDao =new UserDao(mContext);
					User u =new User();
					u.setUsername(b.getEid());
					u.setAvatar("http://img.freight.example/pic/"+b.getDu_avatar());
					u.setEid(b.getEid());
					u.setNick(b.getDu_name()==null?"嘟嘟货运用户":b.getDu_name());
					userDao.saveContact(u);
					btn_add_friend.setVisibility(View.GONE);
					Toast.makeText(mContext, "添加好友成功", Toast.LENGTH_SHORT).show();

				} else {
					// Any other errcode shows a generic retry message, and nothing is saved.
					Toast.makeText(mContext, "服务器正忙，请再次添加...", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}


	private void getDataFromNet() {
		// When the intent carries no list item, the plain c_id extra is sent and the share button
		// is hidden. de_id and removing are sent only when the item exists.
		FindGoodsOrFindCarItem entity = (FindGoodsOrFindCarItem) getIntent().getSerializableExtra("carEntity");
		String url = "https://api.freight.example/index.php?c=findcar&m=car_particulars";
		RequestParams p = new RequestParams();
		String c_id = getIntent().getExtras().getString("c_id");
		if (entity == null) {
			tv_global_title_right.setVisibility(View.GONE);
			p.addBodyParameter("c_id", c_id);
		} else {
			p.addBodyParameter("c_id", entity.getDuc_id()); 
		}
		if (entity != null) {
			p.addBodyParameter("de_id", entity.getDe_id());
		}
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		if (entity != null) {
			p.addBodyParameter("removing", entity.getRemoving());
		}
		if (pd == null) {
			pd = new MyDialogPro(this);
		}
		pd.show();
		HttpUtil.getInstance().postRequest(CarDetailActivity.this, url, p,
				new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				pd.dismiss();
				String json_str = response.result.toString();
				// The whole entity is replaced by the parsed reply even when errcode is not "0".
				// In that case only err_info is shown and the views keep their earlier content.
				mCarEntity = new Gson().fromJson(json_str, CarDetailEntity.class);
				if (mCarEntity.getErrcode().equals("0")) {
					updateUI();
				} else {
					ToastUtils.showMessage(mCarEntity.getErr_info(),
							CarDetailActivity.this);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only dismisses the dialog, so the screen keeps whatever data it
				// already showed.
				pd.dismiss();
			}

		});
	}

	private void initGlobleHeader(){

		globle_tital.setText("车辆详情");
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);	
		tv_global_title_right.setText("分享");
	}

	/**
	 * Clicks from every listed id arrive here. Ids that match none of the switch cases fall
	 * through with no action.
	 */
	@OnClick({2131362120, R.id.ll_lookPic, R.id.tv_global_title_left, 2131362104, R.id.rl_view})
	public void onclick(View view){
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.rl_view://详情
			// The rating detail screen receives the whole current entity under "mInfo".
			if (mCarEntity != null) {
				Intent intent_markDetail =new Intent(this,MarkDetailActivity.class);
				intent_markDetail.putExtra("mInfo", mCarEntity);
				startActivity(intent_markDetail);
			}
			break;
		case R.id.ll_lookPic:// 图片的查看
			// The vehicle photos screen is opened only when c_pic is non-empty. It receives the
			// same u_id and photo names used to build the vehicle image path.
			String car_pics =mCarEntity.getC_pic();
			if (TextUtil.isNotNull(car_pics)) {
				Intent pic_intent =new Intent(this,CarStylePhotosActivity.class);
				pic_intent.putExtra("u_id", mCarEntity.getU_id());
				pic_intent.putExtra("pic_url", car_pics);
				startActivity(pic_intent);
			}else { 
				Toast.makeText(this, "没有车辆图片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
