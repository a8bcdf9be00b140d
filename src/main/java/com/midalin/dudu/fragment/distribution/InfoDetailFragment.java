/*
 * Shows one logistics company's details. On each onResume it posts the id of the InfoUser passed
 * in the fragment arguments to the company_list endpoint and parses the JSON reply into mEntity;
 * when errcode is "0" it calls initUI to fill the views and attach listeners. initUI wires up
 * chat, add-friend, phone, like and route display. The like and add-friend handlers send further
 * posts and update mEntity, isZan and the local friend tables from the replies. The progress
 * dialog pd is created once and shared by the load and like requests. The distance comes from the
 * argument object; every other field comes from the server reply.
 */
package com.midalin.dudu.fragment.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.CommentsListActivity;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.midalin.dudu.model.distribution.Zan;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InfoDetailFragment extends BaseFragment implements View.OnClickListener{
	private View mV;
	private Context mContext;
	@ViewInject(R.id.civ_info_detail_head) 
	ImageView mCivHead;
	@ViewInject(R.id.tv_info_detail_uname) //用户名
	TextView mTvUserName;
	@ViewInject(R.id.tv_info_detail_companyname) //公司名
	TextView mTVCompanyName;
	@ViewInject(R.id.tv_info_detail_view_distance) //距离
	TextView mTvDistance;
	@ViewInject(R.id.tv_info_detail_view_companyinfo) //公司简介
	TextView mTvCompanyinfo;
	@ViewInject(R.id.tv_info_detail_view_position) //公司位置
	TextView mTvPosition;
	@ViewInject(R.id.tv_info_detail_commit) //评论条数
	TextView mTvCommit;
	@ViewInject(R.id.view_info_detail_companyinfo) //简介view
	View mViewCompanyinfo;
	@ViewInject(R.id.iv_info_detail_view_company) //公司图片
	ImageView mIvCompany;
	
	@ViewInject(R.id.tv_run_line)
	TextView tv_run_line;
	@ViewInject(R.id.start1) 
	private EditText start1;
	@ViewInject(R.id.end1) 
	private EditText end1;
	@ViewInject(R.id.ll1) 
	private LinearLayout ll1;
	@ViewInject(R.id.start2) 
	private EditText start2;
	@ViewInject(R.id.end2) 
	private EditText end2;
	@ViewInject(R.id.ll2) 
	private LinearLayout ll2;
	@ViewInject(R.id.start3) 
	private EditText start3;
	@ViewInject(R.id.end3) 
	private EditText end3;
	@ViewInject(R.id.ll3) 
	private LinearLayout ll3;
	@ViewInject(R.id.start4) 
	private EditText start4;
	@ViewInject(R.id.end4) 
	private EditText end4;
	@ViewInject(R.id.ll4) 
	private LinearLayout ll4;
	@ViewInject(R.id.start5) 
	private EditText start5;
	@ViewInject(R.id.end5) 
	private EditText end5;
	@ViewInject(R.id.ll5) 
	private LinearLayout ll5;	
	//点赞按钮
	@ViewInject(R.id.img_zan)
	private ImageView img_zan;
	@ViewInject(R.id.tv_zan)
	private TextView tv_zan;
	@ViewInject(R.id.img_dail)
	private ImageView img_dail;
	
	@ViewInject(R.id.ll_detail_comments)
	private View ll_detail_comments;
	//是否点赞
	private boolean isZan;
	
	//聊天图标
	@ViewInject(R.id.img_chat_online)
	private ImageView img_chat_online;
	
	@ViewInject(R.id.btn_add_friend)
	Button btn_add_friend;
	
	@ViewInject(R.id.rl_location)
	private RelativeLayout rl_location;
	/**
	 * mInfoUser is replaced from the arguments on every load and supplies the request id and the
	 * distance; mEntity holds the parsed server reply that initUI and the click handlers read.
	 */
	private InfoUser mInfoUser = new InfoUser();
	private InfoUser mEntity = new InfoUser();
	/**
	 * Created lazily by whichever request runs first and reused afterwards, so the like handler
	 * builds a MyDialogPro only when no load has created pd yet.
	 */
	ProgressDialog pd;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_info_detail, null);
		mContext = getActivity();
		ViewUtils.inject(this,mV);
		setHeader(mV,"物流公司详情", true);
		reg();
		return mV;
	}
	
	@Override
	public void onResume() {
		// Reloads on every resume, so coming back from another screen refreshes counts and friend
		// state; initUI then runs again and re-attaches each listener it sets.
		getDateFromNet();
		super.onResume();
	}


	/**
	 * 从网络获取数据
	 */
	private void getDateFromNet() {
		// Requires the arguments to hold an InfoUser under "infoUser"; if that entry is missing,
		// mInfoUser is null and the next line throws a NullPointerException.
		mInfoUser = (InfoUser)getArguments().getSerializable("infoUser");
		String url = "https://api.example/index.php?c=information&m=company_list";
		String i_id = mInfoUser.getI_id();
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
		p.addBodyParameter("token", SharePreUtil.getOauth(getActivity()));	
		p.addBodyParameter("i_id", i_id);	
		if(pd == null)
		{
			pd = new ProgressDialog(getActivity());
			pd.setMessage("加载中...");
		}
		pd.show();
		HttpUtil.getInstance().postRequest(getActivity(), url, p, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String json_str = arg0.result.toString();
				Gson gson = new Gson();
				mEntity = gson.fromJson(json_str, InfoUser.class);
				String errorCode = mEntity.getErrcode();
				// The dialog is closed before branching, so it goes away on both the success path
				// and the server-error path.
				pd.dismiss();
				if(errorCode.equals("0")){ //成功
					initUI(); //初始化控件
				}else{
					ToastUtils.showMessage(mEntity.getErr_info(), getActivity());
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
			}
		});
	}
	
	
	@SuppressLint("NewApi")
	private void initUI() {
		//设置头像
		final String u_avatar = mEntity.getU_avatar();
		// The avatar path from the reply is appended to the image host; when the path is empty
		// nothing is loaded and the image view is left unchanged.
		if(TextUtil.isNotNull(u_avatar)){
				BitmapUtil.getNetBitmap(getActivity(), mCivHead, "http://images.example/pic/" + u_avatar);
		}
		//设置用户名
		final String u_name = mEntity.getU_name();
		if(TextUtil.isNotNull(u_name)){
			mTvUserName.setText(u_name);
		}else{
			mTvUserName.setText("匿名用户");
		}
		//设置公司名
		mTVCompanyName.setText(mEntity.getI_name());
		//设置距离
		mTvDistance.setText(mInfoUser.getRemoving());
		//设置公司简介
		mTvCompanyinfo.setText(mEntity.getI_com_content());
		//设置公司位置
		String dc_address = mEntity.getDc_address();
		if(TextUtil.isNotNull(dc_address))
		{
			mTvPosition.setText(dc_address);
		}else{
			mTvPosition.setText("无");
		}
		//评论条数
		mTvCommit.setText(mEntity.getU_info_count());
		
		//点赞数
		tv_zan.setText(mEntity.getU_heart());
		//设置公司图片
		final String com_pic = mEntity.getI_com_pic();
		if(TextUtil.isNotNull(com_pic))
		{
			BitmapUtil.getNetBitmap(getActivity(), mIvCompany, "http://images.example/pic/" + com_pic);
		}
		
		//  is_support  1 已赞
		//  is_support  2 未赞
		String is_support = mEntity.getIs_support();
		// Only "1" and "2" change the icon; any other value keeps isZan at its previous value,
		// which is false on the first load.
		if(TextUtil.isNotNull(is_support))
		{
			if(is_support.equals("1"))
			{
				img_zan.setImageResource(R.drawable.icon_is_zan);
				isZan = true;
			}else if(is_support.equals("2")){
				img_zan.setImageResource(R.drawable.icon_not_zan);
				isZan = false;
			}
		}
		
		//聊天
		img_chat_online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEntity != null)
				{
					//从服务器拿到的E_id
					String e_id = mEntity.getEid();
					if(TextUtil.isNotNull(e_id))
					{
						// Compares the server's chat id with the logged-in user's stored chat id
						// to block chatting with oneself; a missing chat id is reported as a
						// server error.
						if(e_id.equals(SharePreUtil.getHuanxinId(mContext))){
							//不能和自己聊天
							Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
						}else{
							//聊天
							DuduChatBean b = new DuduChatBean();
							b.setE_id(mEntity.getEid());
							// This fallback name applies only when u_name is null, while the name
							// shown on the header also falls back when TextUtil rejects the value.
							b.setU_name(u_name == null ? "嘟嘟货运用户" : u_name);
							b.setU_avatar("http://images.example/pic/" + u_avatar);
							Intent intent  = new Intent(mContext,ChatActivity.class);
							intent.putExtra("userId", b);
							startActivity(intent);
						}
					}else{
						Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		// The company id is used as the friend id here. The button is hidden when that id equals
		// the logged-in user's id or already exists in DuduChatDao; otherwise a click posts an
		// add-friend request with the server's chat id.
		String du_id = mEntity.getI_id();
		//判断是不是好友
		
		if(du_id.equals(SharePreUtil.getUser_id(mContext))){
			btn_add_friend.setVisibility(View.GONE);
		}else{
			if(DuduChatDao.getInstance(mContext).isExists(du_id)){
				btn_add_friend.setVisibility(View.GONE);
			}else{
				btn_add_friend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addFriendFromServer(mEntity.getEid());
						
					}
				});
			}
		}
		
		/**
		 * 打电话
		 */
		img_dail.setOnClickListener(new ContactListener(mContext, mEntity.getU_phone()));
		
		// Replaces the listener that reg() put on img_zan, so liking works only after a successful
		// load. Type 2 cancels an existing like and type 1 adds one, chosen from isZan.
		img_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://api.example/index.php?c=information&m=support";
				RequestParams p = new RequestParams();
				p.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
				p.addBodyParameter("token", SharePreUtil.getOauth(getActivity()));	
				p.addBodyParameter("s_id", mEntity.getI_id());
				if(isZan)//赞了
				{
					p.addBodyParameter("type", "2"); //取消	
				}else{
					p.addBodyParameter("type", "1"); //赞	
				}
				
				if(pd == null)
				{
					pd = new MyDialogPro(getActivity());
				}
				pd.show();
				
				HttpUtil.getInstance().postRequest(getActivity(), url, p, new RequestCallBack<Object>() {
					
					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						Zan zan = gson.fromJson(json_str, Zan.class);
						pd.dismiss();
						// On success the icon and isZan flip, and the count from the reply
						// overwrites both the label and mEntity, so the next tap sends the
						// opposite type.
						if(zan.getErrcode().equals("0")){
							//切换点赞状态并设置点赞数
							if(isZan) //已赞
							{
								img_zan.setImageResource(R.drawable.icon_not_zan);
								isZan= false;
							}else{
								img_zan.setImageResource(R.drawable.icon_is_zan);
								isZan = true;
							}
							tv_zan.setText(zan.getU_heart());
							mEntity.setU_heart(zan.getU_heart());
						}else{
							ToastUtils.showMessage(zan.getErr_info(), getActivity());
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}
				});
				
				
				
			}
		});
		
		
		//显示跑的路线
		String str_passPlace = mEntity.getI_run_line();
		//首先判断是不是空
		if(TextUtil.isNotNull(str_passPlace))
		{
			//分割
			String[] arr_passPlace = str_passPlace.split("\\|");
			if(arr_passPlace != null){
				// Segment i fills the views with suffix i+1. For example, "A-B|C-D" sets start1=A,
				// end1=B, start2=C and end2=D, and shows ll1 and ll2. A sixth or later segment
				// gets null views and is skipped.
				for(int i = 0 ; i < arr_passPlace.length ; i++)
				{
					String passPlace = arr_passPlace[i];
					//判断
					if(TextUtil.isNotNull(passPlace)){
						String[] arr = passPlace.split("-");
						// A segment is used only when splitting on '-' gives exactly two parts, so
						// "A-B-C" or "A" is ignored and its row is not made visible.
						if(arr != null && arr.length == 2)
						{
							String start = arr[0];
							String end = arr[1];
							EditText s;
							s = getEditView("start" + (i+1));
							if(s != null)
								s.setText(start);
							EditText e;
							e = getEditView("end" + (i+1));
							if(e != null)
								e.setText(end);
							LinearLayout l ;
							l = getLinearLayout("ll" + (i+1));
							if(l != null)
								l.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}else{
			// The no-route label is shown only when the route string is empty.
			tv_run_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the server to add the given chat id as a friend. On errcode "0" it records the company
	 * in both local friend stores, so the isExists check in initUI finds it later. The dialog
	 * cannot be cancelled, so the user waits for the reply.
	 */
	protected  void addFriendFromServer(String eid) {
		String url = "https://api.example/index.php?c=member&m=add_friend";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("friend_eid", eid);
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog p = new ProgressDialog(mContext);
		p.setMessage("正在添加");
		p.show();
		p.setCancelable(false);
		HttpUtil.getInstance().postRequest(mContext, url, rp, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				p.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				p.dismiss();
				String json_str = arg0.result.toString();
				Gson gson = new Gson();
				BaseEntity be = gson.fromJson(json_str, BaseEntity.class);
				if(be.getErrcode().equals("0")){ // 加好友成功
					//将好友添加到本地
					DuduChatBean b = new DuduChatBean();
					// The local record is keyed by the company id, which is the value initUI
					// passes to isExists.
					b.setDu_id(mEntity.getI_id());
					b.setE_id(mEntity.getEid());
					b.setU_name(mEntity.getU_name());
					b.setU_avatar(mEntity.getU_avatar());
					
					DuduChatDao dao = DuduChatDao.getInstance(mContext);
					dao.insertData(b);
					//两个好友数据库同步
					UserDao userDao = new UserDao(mContext);
					User u = new User();
					// The contact's username and eid are both set to the chat id; the nick falls
					// back to a fixed name when the stored name is null.
					u.setUsername(b.getEid());
					u.setAvatar(b.getDu_avatar());
					u.setEid(b.getEid());
					u.setNick(b.getDu_name() == null ? "嘟嘟货运用户" :b.getDu_name());
					userDao.saveContact(u);
					// Hiding the button prevents a second add request for the same company.
					btn_add_friend.setVisibility(View.GONE);
					Toast.makeText(mContext, "添加好友成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "服务器正忙，请再次添加...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Maps a view name such as "start3" or "end5" to its injected field; any other name, including
	 * suffix 6 and above, returns null, which the route loop checks for.
	 */
	public EditText getEditView(String name) {
		return name.equals("start1") ? start1 :
				name.equals("start2") ? start2 : 
				name.equals("start3") ? start3 : 
				name.equals("start4") ? start4 : 
				name.equals("start5") ? start5 : 
				name.equals("end1") ? end1 : 
				name.equals("end2") ? end2 : 
				name.equals("end3") ? end3 : 
				name.equals("end4") ? end4 : 
				name.equals("end5") ? end5 : 
				null;
				
			
	} 
	/**
	 * Same lookup for the row containers ll1 to ll5; any other name returns null.
	 */
	public LinearLayout getLinearLayout(String name) {
		return name.equals("ll1") ? ll1 :
				name.equals("ll2") ? ll2 : 
				name.equals("ll3") ? ll3 : 
				name.equals("ll4") ? ll4 : 
				name.equals("ll5") ? ll5 : 				
				null;
	}

	/**
	 * These views all share the onClick below, which acts only on the comments row; the img_zan
	 * listener set here is replaced once initUI runs.
	 */
	private void reg() {
		mTvCommit.setOnClickListener(this);
		img_zan.setOnClickListener(this);
		ll_detail_comments.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		mCivHead.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_detail_comments:
			// A logged-in user gets the comment list, with the full server reply passed as
			// "mInfoUser"; anyone else is sent to the login screen.
			if(SharePreUtil.getIsLogin(getActivity())){
				Bundle b = new Bundle();
				b.putSerializable("mInfoUser", mEntity);
				openActivity(CommentsListActivity.class,b);
			}else{
				openActivity(LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * 点赞
	 */
	private void clickZan() {
		// Sends the same like/unlike toggle as the img_zan listener, but with no progress dialog
		// and no count update; the credential goes under the "oauth" key instead of "token".
		String url = "https://api.example/index.php?c=information&m=support";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
		p.addBodyParameter("oauth", SharePreUtil.getOauth(getActivity()));	
		p.addBodyParameter("s_id", mEntity.getI_id());
		if(isZan)//赞了
		{
			p.addBodyParameter("type", "2"); //取消	
		}else{
			p.addBodyParameter("type", "1"); //赞	
		}
		HttpUtil.getInstance().postRequest(getActivity(), url, p, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String json_str = arg0.result.toString();
				Gson gson = new Gson();
				Zan zan = gson.fromJson(json_str, Zan.class);
				// Only the icon and isZan flip here; a network failure leaves both unchanged and
				// shows nothing.
				if(zan.getErrcode().equals("0")){
					//切换点赞状态
					if(isZan) //已赞
					{
						img_zan.setImageResource(R.drawable.icon_not_zan);
						isZan= false;
					}else{
						img_zan.setImageResource(R.drawable.icon_is_zan);
						isZan = true;
					}
				}else{
					ToastUtils.showMessage(zan.getErr_info(), getActivity());
				}
			}
		});
	}

	/**
	 * 标题栏右按钮
	 */
	@Override
	protected void rightOnClick(View v) {
		// The header's right button navigates back through the base class.
		super.back();
	}

}
