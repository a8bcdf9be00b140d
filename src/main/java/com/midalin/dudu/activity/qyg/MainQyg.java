/*
 * Hosts the app's five-tab main screen and connects the user to the chat service. onCreate starts
 * push and the chat service, builds the home, me and business fragments, and listens for logout
 * and new-message broadcasts. onResume copies stored profile values into the application object
 * and, until login succeeds, signs in to chat. After a successful login it loads groups and
 * conversations, registers a group listener and fetches contact profiles over HTTP. It saves those
 * profiles to two local stores and only then adds the chat-history and contact fragments and
 * switches to the requested tab. changeFragment's list positions assume mList was filled in that
 * order.
 */
package com.midalin.dudu.activity.qyg;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.util.FragmentUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.duduchat.service.DuduChatService;
import com.midalin.dudu.fragment.main.BusinessCircleFragment;
import com.midalin.dudu.fragment.main.ChatHistoryFragment;
import com.midalin.dudu.fragment.main.ContactChatFragmentReWrite;
import com.midalin.dudu.fragment.main.IndexFragment_New;
import com.midalin.dudu.fragment.main.MeFragment;
import com.midalin.dudu.model.duduchat.ContactBean;
import com.midalin.dudu.model.duduchat.ContactListBean;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.BaseApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 首页
 */
public class MainQyg extends BaseActivity implements EMEventListener {

	/**
	 * The activity itself, kept so anonymous callbacks can use it for dialogs, toasts, preferences
	 * and HTTP calls.
	 */
	private Activity mContext;
	private FragmentManager mManager;
	/**
	 * Tab fragments in insertion order: 0 home, 1 me, 2 business from init, then 3 chat history, 4
	 * contacts from the login path; changeFragment addresses them by these positions.
	 */
	private List<Fragment> mList = new ArrayList<Fragment>();
	@ViewInject(R.id.img_index)
	private ImageView imgIndex;
	@ViewInject(R.id.img_contact)
	private ImageView imgContact;
	@ViewInject(R.id.img_chat)
	private ImageView imgChat;
	@ViewInject(R.id.img_business)
	private ImageView img_business;
	@ViewInject(R.id.img_me)
	private ImageView imgMe;

	@ViewInject(R.id.tv_index)
	private TextView tv_index;
	@ViewInject(R.id.tv_chat)
	private TextView tv_chat;
	@ViewInject(R.id.tv_contact)
	private TextView tv_contact;
	@ViewInject(R.id.tv_business)
	private TextView tv_business;
	@ViewInject(R.id.tv_me)
	private TextView tv_me;

	// header
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.id_fg)
	private FrameLayout mFragment;

	@ViewInject(R.id.ll_index)
	private View ll_index;
	@ViewInject(R.id.ll_contact)
	private View ll_contact;
	@ViewInject(R.id.ll_chat)
	private View ll_chat;
	@ViewInject(R.id.ll_business)
	private View ll_business;
	@ViewInject(R.id.ll_me)
	private View ll_me;

	/**
	 * Parallel to imgsNormal by highlight position: 0 home, 1 chat, 2 contact, 3 business, 4 me,
	 * the same order init uses for imageViews and textViews.
	 */
	private int[] imgsClick = { R.drawable.shouyedianji,
			R.drawable.weiliaolv, R.drawable.tongxunludianji,
			R.drawable.shengyiquan_color,
			R.drawable.wodedianji };
	private int[] imgsNormal = { R.drawable.shouyeweidianji,
			R.drawable.weiliao, R.drawable.tongxunlu,
			R.drawable.shengyiquan_gray,
			R.drawable.wodeweidianji };

	/**
	 * Sized from imgsClick so all four arrays have five entries and changeImgs can index them with
	 * one loop variable.
	 */
	private TextView[] textViews = new TextView[imgsClick.length];
	private ImageView[] imageViews = new ImageView[imgsClick.length];

	private InviteMessgeDao inviteMessgeDao;
	private UserDao userDao;

	@ViewInject(R.id.unread_address_number)
	private TextView unread_address_number;

	private ChatHistoryFragment chatHistoryFragment;

	/**
	 * Group callbacks refresh chatHistoryFragment only while this equals 0.
	 */
	private int currentTabIndex;

	/**
	 * Becomes true only after the chat fragments are committed; until then a tab click retries the
	 * chat login instead of switching tabs.
	 */
	private boolean isFirstInit;

	protected MyGroupChangeListener groupChangeListener;

	public boolean isConflict = false;

	@Override
	protected void onCreate(Bundle arg0) {
		// setContentView must run before ViewUtils.inject so the annotated fields find their
		// views, and init reads those fields, so it must come after.
		super.onCreate(arg0);
		mContext = this;
		PushManager.getInstance().initialize(mContext);
		setContentView(R.layout.activity_main_qyg);
		ViewUtils.inject(this);
		startDuduService();
		init();
		addReceiver();
	}

	// 广播接收者
	private BroadcastReceiver mLoginOutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// "loginout" closes this screen; "newMsg" shows the unread badge and refreshes chat
			// history once that fragment exists.
			String action = arg1.getAction();
			if (action.equals("loginout")) {// finish掉主页面
				MainQyg.this.finish();
			} else if (action.equals("newMsg")) {// 显示红点
				// The badge stays visible until the chat tab is opened, where changeFragment hides
				// it.
				unread_address_number.setVisibility(View.VISIBLE);
				if (chatHistoryFragment != null) {
					chatHistoryFragment.refresh();
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with addReceiver in onCreate, so the receiver stays registered while the screen is
		// paused.
		unregisterReceiver(mLoginOutReceiver);
		super.onDestroy();
	}

	private void addReceiver() {
		IntentFilter in = new IntentFilter("loginout");
		in.addAction("newMsg");
		this.registerReceiver(mLoginOutReceiver, in);
	}

	@Override
	protected void onResume() {
		// Each stored value is copied only when present, so an empty preference leaves the
		// application object's earlier value in place.
		String oauth = SharePreUtil.getOauth(mContext);
		// 初始化global 的Oauth
		if (TextUtil.isNotNull(oauth)) {
			BaseApplication.getInstance().setOauth(oauth);
		}
		String u_avatar = SharePreUtil.getU_avatar(mContext);
		if (TextUtil.isNotNull(u_avatar)) {
			BaseApplication.getInstance().setAvatar(u_avatar);
		}
		String u_name = SharePreUtil.getU_name(mContext);
		if (TextUtil.isNotNull(u_name)) {
			BaseApplication.getInstance().setNick(u_name);
		}
		String huanxinId = SharePreUtil.getHuanxinId(mContext);
		if (TextUtil.isNotNull(huanxinId)) {
			BaseApplication.getInstance().setEid(huanxinId);
		}
		// Retried on every resume until onSuccess sets the flag; the home tab is the target once
		// fragments are built.
		if (!isLoginHuanXin) {
			toLoginHuanXin(R.id.ll_index);
		}
		super.onResume();
	}

	private void startDuduService() {
		Intent intent = new Intent(this, DuduChatService.class);
		startService(intent);
	}

	/**
	 * Cleared when the user cancels the dialog; the login callbacks then skip all further setup
	 * and UI work.
	 */
	private boolean progressShow;
	ProgressDialog pd;
	private boolean isLoginHuanXin;

	/**
	 * Does nothing when either the stored chat id or password is missing; viewId is carried
	 * through to changeFragment after the chat fragments exist.
	 */
	private void toLoginHuanXin(final int viewId) {
		String huanxinId = SharePreUtil.getHuanxinId(mContext);
		final String huanxinPwd = SharePreUtil.getHuanxinPwd(mContext);
		// 如果有的话执行登录
		if (TextUtil.isNotNull(huanxinId) && TextUtil.isNotNull(huanxinPwd)) {
			progressShow = true;
			pd = new ProgressDialog(mContext);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage("正在加载数据...");
			pd.show();
			// UI work inside these callbacks is posted through runOnUiThread.
			EMChatManager.getInstance().login(huanxinId, huanxinPwd,
					new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							// If the dialog was cancelled, nothing below runs and isLoginHuanXin
							// stays false, so the next resume logs in again.
							if (progressShow) {
								// 登陆成功，关闭进度条
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
								BaseApplication.getInstance().setUserName(
										SharePreUtil.getMobile(mContext));
								BaseApplication.getInstance().setPassword(
										huanxinPwd);
								BaseApplication.getInstance().setOauth(
										SharePreUtil.getOauth(mContext));

								// Set before groups load so that onResume does not start another
								// login.
								isLoginHuanXin = true;
								// ** 第一次登录或者之前logout后，加载所有本地群和会话
								// ** manually load all local groups and
								// conversations in case we are auto login
								try {
									// If loading fails, the dialog is closed, the chat session is
									// logged out, a failure toast is shown and the rest of setup
									// is abandoned.
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance()
											.loadAllConversations();
								} catch (Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											pd.dismiss();
											DemoHXSDKHelper.getInstance()
													.logout(true, null);
											Toast.makeText(
													mContext,
													R.string.login_failure_failed,
													Toast.LENGTH_LONG).show();
										}
									});
									return;
								}

								// 启用好友体系(roster)
								EMChatManager.getInstance().getChatOptions()
										.setUseRoster(true);

								// 注册群聊相关的listener，如被踢等
								groupChangeListener = new MyGroupChangeListener();
								// A new listener is registered on every successful login.
								EMGroupManager.getInstance()
										.addGroupChangeListener(
												groupChangeListener);

								// ！！！ 拿取所有好友列表，然后将聊天界面准备完，然后去转跳
								try {
									List<String> usernames = EMContactManager
											.getInstance().getContactUserNames();
									// With no contacts there is nothing to fetch, so the chat
									// fragments are built at once; otherwise getFriendList builds
									// them after the profiles arrive.
									if (!(usernames != null && usernames.size() > 0)) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// 创建聊天界面的fragment，

												chatHistoryFragment = new ChatHistoryFragment();
												ContactChatFragmentReWrite contactChatFragment = new ContactChatFragmentReWrite();
												// 添加到集合里
												mList.add(chatHistoryFragment);
												mList.add(contactChatFragment);
												// 添加进Activity
												FragmentManager fm = getFragmentManager();
												FragmentTransaction beginTransaction = fm
														.beginTransaction();
												// Activity添加进Fragment
												beginTransaction.add(
														R.id.id_fg,
														chatHistoryFragment);
												beginTransaction.add(
														R.id.id_fg,
														contactChatFragment);
												// Both fragments are committed before
												// changeFragment, so the show call can find them in
												// mList.
												beginTransaction.commit();
												// 去点击的界面
												changeFragment(viewId);
												isFirstInit = true;
												// The dialog is touched only while the activity is
												// still alive.
												if (!isFinishing()) {
													if (pd.isShowing()) {
														pd.dismiss();
													}
												}
											}
										});

									} else {
										// 去获取好友信息
										getFriendList(usernames, viewId);
									}
								} catch (EaseMobException e1) {
									// The fragments are not built here, so isFirstInit stays false
									// and the next tab click retries the login.
									e1.printStackTrace();
								}
							}
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(final int code,
								final String message) {
							// A failure message is shown only if the user has not cancelled the
							// dialog.
							if (progressShow) {
								runOnUiThread(new Runnable() {
									public void run() {
										// 若登陆失败，关掉登陆
										pd.dismiss();
										Toast.makeText(
												mContext,
												getString(R.string.Login_failed)
														+ message, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					});
		}

	}

	/**
	 * Posts the ids as a JSON array plus the stored token. For example, ["a","b"] is sent as
	 * eid=["a","b"]. On errcode "0" it stores each returned contact in DuduChatDao and UserDao,
	 * starts a group fetch and then builds the chat fragments. Returns at once for a null or empty
	 * id list.
	 */
	private void getFriendList(List<String> hxids, final int viewId) {
		if (hxids == null || hxids.size() == 0) {
			return;
		}
		String url = "https://api.example/index.php?c=member&m=get_user_info_by_eid";
		RequestParams rp = new RequestParams();
		Gson gson = new Gson();
		String json = gson.toJson(hxids);
		rp.addBodyParameter("eid", json);
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		HttpUtil.getInstance().postRequest(mContext, url, rp,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						ContactListBean bean = gson.fromJson(json_str,
								ContactListBean.class);
						// Only "0" and "403" are handled; any other code leaves the dialog open
						// and the fragments unbuilt.
						if (bean.getErrcode().equals("0")) {
							List<ContactBean> list = bean.getList();
							// An empty result returns before the fragments are built, so
							// isFirstInit stays false.
							if (list == null || list.size() == 0) {
								return;
							}
							DuduChatDao dao = DuduChatDao
									.getInstance(mContext);
							for (int i = 0; i < list.size(); i++) {
								ContactBean cUser = list.get(i);
								DuduChatBean user = new DuduChatBean();
								user.setE_id(cUser.getEid());
								// A missing avatar becomes an empty string and a missing name
								// becomes the default user label.
								user.setU_avatar(cUser.getDu_avatar() == null ? ""
										: cUser.getDu_avatar());
								user.setU_id(cUser.getDu_id());
								user.setU_name(cUser.getDu_name() == null ? "嘟嘟货运用户"
										: cUser.getDu_name());
								dao.insertData(user);
							}

							// 拿到列表，

							UserDao userDao = new UserDao(mContext);

							List<User> users = new ArrayList<User>();
							for (int i = 0; i < list.size(); i++) {
								User u = new User();
								ContactBean cUser = list.get(i);
								u.setUsername(cUser.getEid());
								// UserDao gets the avatar as a full URL built from the image base
								// path, while DuduChatDao keeps only the raw value.
								u.setAvatar("http://img.example/pic/"+cUser
										.getDu_avatar());
								u.setEid(cUser.getEid());
								u.setNick(cUser.getDu_name() == null ? "嘟嘟货运用户"
										: cUser.getDu_name());

								users.add(u);
							}
							// The contacts are stored in bulk after the loop has built the whole
							// list.
							userDao.saveContactList(users);

							// 异步获取群信息
							asyncFetchGroupsFromServer();

							// Mirrors the fragment setup in toLoginHuanXin for the case where
							// contacts existed.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 创建聊天界面的fragment，

									chatHistoryFragment = new ChatHistoryFragment();
									ContactChatFragmentReWrite contactChatFragment = new ContactChatFragmentReWrite();
									// 添加到集合里
									mList.add(chatHistoryFragment);
									mList.add(contactChatFragment);
									// 添加进Activity
									FragmentManager fm = getFragmentManager();
									FragmentTransaction beginTransaction = fm
											.beginTransaction();
									// Activity添加进Fragment
									beginTransaction.add(R.id.id_fg,
											chatHistoryFragment);
									beginTransaction.add(R.id.id_fg,
											contactChatFragment);
									beginTransaction.commit();
									// 去点击的界面
									changeFragment(viewId);
									isFirstInit = true;
									if (!isFinishing()) {
										if (pd.isShowing()) {
											pd.dismiss();
										}
									}
								}
							});

						} else if (bean.getErrcode().equals("403")) {
							// The server reported that the account is signed in elsewhere, so the
							// login screen is opened; this screen is not finished.
							Toast.makeText(mContext, "您的帐号已经在其他设备上登录",
									Toast.LENGTH_SHORT).show();
							Intent i = new Intent(mContext, LoginActivity.class);
							startActivity(i);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On network failure the dialog is closed and nothing else happens.
						pd.dismiss();
					}
				});
	}

	// 切换Fragment
	private void changeFragment(int view_id) {
		// 点击首页
		switch (view_id) {
		// The highlight index follows imageViews order, while the mList position follows insertion
		// order. For example, ll_chat highlights 1 but shows mList[3]. Ids not listed do nothing.
		case R.id.ll_index:
			changeImgs(0);
			FragmentUtil.showFragment(mManager, 0, mList);
			break;
		// 点击会话
		case R.id.ll_chat:
			changeImgs(1);
			FragmentUtil.showFragment(mManager, 3, mList);
			// Opening the chat tab clears the badge set by the "newMsg" broadcast.
			unread_address_number.setVisibility(View.GONE);
			break;
		// 点击联系人
		case R.id.ll_contact:
			changeImgs(2);
			FragmentUtil.showFragment(mManager, 4, mList);
			break;
		// 点击圈子
		case R.id.ll_business:
			changeImgs(3);
			FragmentUtil.showFragment(mManager, 2, mList);
			break;
		// 点击我的
		case R.id.ll_me:
			changeImgs(4);
			FragmentUtil.showFragment(mManager, 1, mList);
			break;
		}
	}

	/**
	 * Links the tab views into the arrays and, when the network check passes, builds the home, me
	 * and business fragments. Without network it only shows a toast, leaving mList empty.
	 */
	private void init() {
		inviteMessgeDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);

		imageViews[0] = imgIndex;
		imageViews[1] = imgChat;
		imageViews[2] = imgContact;
		imageViews[3] = img_business;
		imageViews[4] = imgMe;

		textViews[0] = tv_index;
		textViews[1] = tv_chat;
		textViews[2] = tv_contact;
		textViews[3] = tv_business;
		textViews[4] = tv_me;

		// 拿全部大Fragment的管理者
		mManager = getFragmentManager();

		if (!TextUtil.isHaveNet(this)) {
			Toast.makeText(this, "当前没有网", Toast.LENGTH_SHORT).show();
		} else {
			// 创建首页的fragment
			IndexFragment_New indexFragment_New = new IndexFragment_New();
			// 添加到集合里
			mList.add(indexFragment_New);

			// 添加到集合里
			MeFragment meFragment = new MeFragment();
			mList.add(meFragment);
			// The fragments are added to the container in the order me, business, home, but mList
			// holds them as home, me, business; tab switching goes by mList positions.
			FragmentUtil.addFragment(mContext, R.id.id_fg, meFragment);

			// 添加到集合里
			BusinessCircleFragment businessCircleFragment = new BusinessCircleFragment();
			mList.add(businessCircleFragment);
			FragmentUtil.addFragment(mContext, R.id.id_fg,
					businessCircleFragment);

			FragmentUtil.addFragment(mContext, R.id.id_fg, indexFragment_New);
			// Starts on the home tab with its icon highlighted.
			changeFragment(R.id.ll_index);
		}
	}

	@OnClick({ R.id.ll_index, R.id.ll_contact, R.id.ll_chat, R.id.ll_business,
			R.id.ll_me })
	public void onClick(View v) {
		// Logged-out users go to the login screen, and a click before the chat fragments exist
		// re-runs the chat login with the clicked tab as its target.
		if (!SharePreUtil.getIsLogin(this)) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else if (!isFirstInit) {
			toLoginHuanXin(v.getId());
		} else {
			changeFragment(v.getId());
		}

	}

	/**
	 * Highlights the tab at index in red and greys all others. An index outside 0 to 4 leaves
	 * every tab grey.
	 */
	public void changeImgs(int index) {

		for (int i = 0; i < imgsClick.length; i++) {
			if (index == i) {
				imageViews[i].setImageResource(imgsClick[i]);
				textViews[i].setTextColor(Color.rgb(232, 48, 48));
			} else {
				imageViews[i].setImageResource(imgsNormal[i]);
				textViews[i].setTextColor(Color.rgb(150, 150, 150));
			}
		}
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// The first press, or any press more than 2000 ms after the hint, shows the hint and
			// is consumed. For example, a hint at 10000 followed by a press at 11500 (a 1500 ms
			// gap) finishes the screen.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return false;
			}
			finish();
			return super.onKeyUp(keyCode, event);
		default:
			return super.onKeyUp(keyCode, event);
		}

	}

	/**
	 * Requests the group list twice: once with a blocking call on a new thread and once with the
	 * asynchronous call. Neither result is used here, and errors are only printed.
	 */
	static void asyncFetchGroupsFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
		EMGroupManager.getInstance().asyncGetGroupsFromServer(
				new EMValueCallBack<List<EMGroup>>() {

					@Override
					public void onSuccess(List<EMGroup> value) {
					}

					@Override
					public void onError(int error, String errorMsg) {
					}
				});
	}

	/**
	 * Reacts to chat-group events by saving local messages, notifying and refreshing the chat
	 * history list and the groups screen.
	 */
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(final String groupId,
				final String groupName, final String inviter, final String reason) {

			// An invitation is processed only if the group is already in the local group list; the
			// inviter's profile is then looked up through getFriend.
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			boolean hasGroup = false;
			for (EMGroup group : groups) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup) {
				return;
			}

			List<String> hxids = new ArrayList<String>();
			hxids.add(inviter);
			getFriend(hxids, groupId, groupName, inviter, reason);
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// 被移出群
			runOnUiThread(new Runnable() {
				public void run() {
					// Any exception during the refresh is swallowed.
					try {
						if (currentTabIndex == 0) {
							chatHistoryFragment.refresh();
						}
						if (CommonUtils.getTopActivity(mContext).equals(
								GroupsActivity.class.getName())) {
							GroupsActivity.instance.onResume();
						}
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			runOnUiThread(new Runnable() {
				public void run() {
					if (currentTabIndex == 0) {
						chatHistoryFragment.refresh();
					}
					// When the groups screen is on top, its onResume is called again so it
					// reloads.
					if (CommonUtils.getTopActivity(mContext).equals(
							GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}
			});

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			// 接到申请
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			// Builds a received text message in the group from the accepter, with a random id,
			// saves it, plays the alert and refreshes the lists.
			final String st4 = getResources().getString(
					R.string.Agreed_to_your_group_chat_application);

			// 加群申请被同意
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + " " + st4));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier()
					.viberateAndPlayTone(msg);

			runOnUiThread(new Runnable() {
				public void run() {
					if (currentTabIndex == 0) {
						chatHistoryFragment.refresh();
					}
					if (CommonUtils.getTopActivity(mContext).equals(
							GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}
			});

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}

	}

	/**
	 * Looks up a single inviter through the same endpoint as getFriendList and uses only the first
	 * result. It builds the invitation text from the returned name plus the localized invite
	 * string, attaches avatar and username attributes, saves the message, alerts the user and
	 * refreshes the views. The profile is not stored, and failures are ignored.
	 */
	private void getFriend(List<String> hxids, final String groupId,
			final String groupName, final String inviter, final String reason) {
		if (hxids == null || hxids.size() == 0) {
			return;
		}
		String url = "https://api.example/index.php?c=member&m=get_user_info_by_eid";
		RequestParams rp = new RequestParams();
		Gson gson = new Gson();
		String json = gson.toJson(hxids);
		rp.addBodyParameter("eid", json);
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		HttpUtil.getInstance().postRequest(mContext, url, rp,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						ContactListBean bean = gson.fromJson(json_str,
								ContactListBean.class);
						if (bean.getErrcode().equals("0")) {
							List<ContactBean> list = bean.getList();
							if (list == null || list.size() == 0) {
								return;
							}
							ContactBean cUser = list.get(0);
							DuduChatBean user = new DuduChatBean();
							user.setE_id(cUser.getEid());
							user.setU_avatar(cUser.getDu_avatar() == null ? ""
									: cUser.getDu_avatar());
							user.setU_id(cUser.getDu_id());
							user.setU_name(cUser.getDu_name() == null ? "嘟嘟货运用户"
									: cUser.getDu_name());

							// 收到入群邀请
							final String st3 = getResources().getString(
									R.string.Invite_you_to_join_a_group_chat);
							EMMessage msg = EMMessage
									.createReceiveMessage(EMMessage.Type.TXT);
							msg.setChatType(EMMessage.ChatType.GroupChat);
							msg.setFrom(inviter);
							msg.setTo(groupId);
							msg.setMsgId(UUID.randomUUID().toString());
							msg.addBody(new TextMessageBody(user.getU_name()
									+ " " + st3));
							msg.setAttribute("avatar", "http://img.example/pic/"+user
									.getU_avatar());
							msg.setAttribute("username", user.getU_name());
							EMChatManager.getInstance().saveMessage(msg);

							HXSDKHelper.getInstance().getNotifier()
									.viberateAndPlayTone(msg);

							runOnUiThread(new Runnable() {
								public void run() {
									if (currentTabIndex == 0) {
										chatHistoryFragment.refresh();
									}
									if (CommonUtils.getTopActivity(mContext)
											.equals(GroupsActivity.class
													.getName())) {
										GroupsActivity.instance.onResume();
									}
								}
							});

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}

	@Override
	public void onEvent(EMNotifierEvent arg0) {
		// Any chat event makes the chat tab icon visible.
		imgChat.setVisibility(View.VISIBLE);

	}

}
