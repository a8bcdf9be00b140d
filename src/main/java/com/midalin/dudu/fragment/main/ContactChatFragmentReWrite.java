/*
 * Shows the friend list stored in the local chat database, opens a chat when a row is tapped, and
 * deletes a friend after a long press and confirmation. The server-side delete runs on a worker
 * thread, and the local cleanup is posted back to the UI thread. A receiver registered in onStart
 * and unregistered in onDestroy handles friend messages by content type: "5" stores a request and
 * plays a sound, "6" adds the contact on the server and then saves it locally, and "7" deletes the
 * friend locally. updateList reloads the list from the database, but only after the first
 * onResume, because initListView has already loaded it. A popup menu is built on first use and
 * closed on pause or on any touch of the root view.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.duduchat.NewFriendMsgActivity;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.easemob.dudu.bean.Content;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewGroupActivity;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ContactChatFragmentReWrite extends BaseFragment implements View.OnTouchListener{
	private View mView;
	@ViewInject(R.id.list)
	private ListView mListView;
	private Activity mContext;
	private ComAdapter<DuduChatBean> mAdapter;
	private List<DuduChatBean> mLists= new ArrayList<DuduChatBean>();
	/**
	 * Stays true until the first onResume completes, so the first updateList call skips a reload
	 * that would repeat the query made in initListView.
	 */
	private boolean isFirstIn = true;
	/**
	 * Null until the first tap on iv_new_contact, then kept and reused for every later tap.
	 */
	private PopupWindow pp;
	@ViewInject(R.id.iv_new_contact)
	private ImageView iv_new_contact;
	@ViewInject(R.id.ll_group)
	private View ll_group;
	
	/**
	 * Refills mLists in place from a fresh findAllFriends query and then invalidates the adapter.
	 * By the time isFirstIn is false, onViewCreated has already created mAdapter.
	 */
	public void updateList(){
		if(!isFirstIn){
			mLists.clear();
			mLists.addAll(DuduChatDao.getInstance(mContext).findAllFriends());
			mAdapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
	public void onResume() {
		// updateList is called before isFirstIn is cleared, so only the resumes after the first
		// one reload the list, for example when the user comes back from ChatActivity.
		updateList();
		isFirstIn = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		if(pp!=null && pp.isShowing()){
			pp.dismiss();
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The Activity is kept for later use by initListView, the popup, the delete thread and
			// the receiver, all of which run after this point.
			mContext = getActivity();
			mView = inflater.inflate(R.layout.fragment_contact_list_rewrite, null);
			// Fills the @ViewInject fields and binds the @OnClick handler; mListView and
			// iv_new_contact stay null until this call.
			ViewUtils.inject(this, mView);
			mView.setOnTouchListener(this);//点击其他地方关闭popwindow
			return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The adapter must exist before onResume calls updateList, and onViewCreated runs before
		// onResume.
		initListView();
		initEvents();
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initEvents() {
		// 设置联系人变化listener
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		// 标记应用初始化完成
		EMChat.getInstance().setAppInited();
	}
	// 初始化ListView
	private void initListView() {
		DuduChatDao dao = DuduChatDao.getInstance(mContext);
		// The list returned by the DAO becomes mLists and is the same reference handed to the
		// adapter below; updateList later clears and refills it.
		mLists = dao.findAllFriends();
		mAdapter = new ComAdapter<DuduChatBean>(mContext,R.layout.contact_list_rewrite_item,mLists) {
			@Override
			public void customSet(ViewHolder holder, DuduChatBean item, int position) {
				// A fixed default name is shown when TextUtil.isNotNull rejects the stored name.
				// The avatar URL is the stored avatar value appended to a fixed image base, and
				// default_avatar is passed for both fallback images.
				holder.setText(R.id.tv_user_name, TextUtil.isNotNull(item.getU_name())?item.getU_name():"嘟嘟货运用户");
				holder.setImageResource(R.id.img_avatar, "http://images.example/pic/"+item.getU_avatar(), R.drawable.default_avatar,R.drawable.default_avatar);
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				// The row's bean is kept final so that the dialog and thread callbacks below can
				// capture it.
				final DuduChatBean bean = (DuduChatBean) parent.getItemAtPosition(position);
				new AlertDialog.Builder(mContext)
				.setTitle("确定删除此好友？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DO NOTHING
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// deleteContact is a network call, so it runs on a new thread. If it
						// throws EaseMobException, the catch skips all of the local cleanup and
						// the friend stays in the list.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									EMContactManager.getInstance().deleteContact(bean.getE_id());
									// Hops back to the UI thread because mLists and the adapter
									// are changed here. The friend is removed from both local
									// databases and the list, then a broadcast carries the
									// friend's id with type "7".
									mContext.runOnUiThread(new Runnable() {
										public void run() {
											DuduChatDao.getInstance(mContext).deleteFriend(bean.getU_id());
											DemoDBManager.getInstance().deleteContact(bean.getE_id());
											mLists.remove(bean);
											mAdapter.notifyDataSetChanged();
											Intent intent = new Intent("send_add_new_friend_to_new_friend");
											intent.putExtra("du_id", bean.getU_id());
											intent.putExtra("type", "7");
											mContext.sendBroadcast(intent);//发送广播提示对方删除好友
										}
									});
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}).show();
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The whole bean goes under the "userId" key, so DuduChatBean must be Serializable
				// or Parcelable for this putExtra overload to compile.
				DuduChatBean b = (DuduChatBean) parent.getItemAtPosition(position);
				startActivity(new Intent(mContext, ChatActivity.class).putExtra(
						"userId", b));
			}
		});
	}
	
	/****************** 联系人变化监听 ******************/
	private class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(List<String> usernameList) {
			// Added contacts only print an empty line, and the other four callbacks have empty
			// bodies. The list therefore changes only through friendAskReceiver, the delete flow
			// and onResume.
			System.out.println();
		}
		@Override
		public void onContactDeleted(final List<String> usernameList) {
		}
		@Override
		public void onContactInvited(String username, String reason) {
		}
		@Override
		public void onContactAgreed(String username) {
		}
		@Override
		public void onContactRefused(String username) {
		}
	}
	
	/****************** 待添加好友的回应 ******************/
	private BroadcastReceiver friendAskReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {//接收广播
			if (intent.getAction().equals("new_friend_msg")) {
				// Any content type other than "5", "6" or "7" falls through every branch with no
				// effect.
				final Content content = (Content) intent.getSerializableExtra("content");//获取发送者的信息
				String type = content.getType();
				if(type.equals("5") ){//是添加好友的请求
					DuduChatDao.getInstance(mContext).insertNewFriendAskMsg(content.getU_id(), content.getU_name(), content.getU_avatar(),
							content.getUe_id(),"1");//写入数据库，添加一条添加好友请求
					NotificationManager manger = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					// The notification has only DEFAULT_SOUND set and is posted under the fixed id
					// 1, so each new request replaces the previous one with that id and plays the
					// sound.
					Notification notification = new Notification();
		            notification.defaults = Notification.DEFAULT_SOUND;
		            manger.notify(1, notification);
				}else if(type.equals("6")){//对方同意添加好友
					// addContact is a network call, so it runs on a new thread. Its catch block is
					// empty, so the UI-thread saving below runs whether or not the call threw.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMContactManager.getInstance().addContact(content.getUe_id(), ""); 
							} catch (EaseMobException e) {
							}
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									// The friend is saved twice: in DuduChatDao for this list, and
									// through UserDao as a User whose username and eid are both
									// the remote chat id. That User's avatar uses the same URL
									// prefix as the list rows.
									DuduChatBean user = new DuduChatBean(content.getU_id(), content.getUe_id(), content.getU_name(), content.getU_avatar());
									DuduChatDao.getInstance(mContext).insertData(user);//写入数据库
									User u = new User();
									u.setAvatar("http://images.example/pic/"+content.getU_avatar());
									u.setEid(content.getUe_id());
									u.setNick(content.getU_name());
									u.setUsername(content.getUe_id());
									UserDao userDao = new UserDao(mContext);
									userDao.saveContact(u);
									updateList();
								}
							});
						}
					}).start();
				}else if(type.equals("7")){//删除好友
					// onReceive runs on the main thread for a receiver registered without a
					// handler, so the list can be reloaded directly here.
					DuduChatDao.getInstance(mContext).deleteFriend(content.getU_id());
					updateList();
				}
			}
		}
	};
	
	@Override
	public void onStart() {
		 IntentFilter filter = new IntentFilter("new_friend_msg");
		 // The registerReceiver overload that takes flags exists from API 26, so older versions
		 // fall back to the two-argument call.
		 if (Build.VERSION.SDK_INT >= 26) {// 只收本应用的广播
			 mContext.registerReceiver(friendAskReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		 } else {
			 mContext.registerReceiver(friendAskReceiver, filter);//注册广播接收器
		 }
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(friendAskReceiver);//注销接收器
		super.onDestroy();
	}

	@OnClick({R.id.iv_new_contact,R.id.ll_new_friend,R.id.ll_group})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_new_contact:
			// Building the popup once keeps its content view and listeners across taps;
			// showAsDropDown anchors it below the button.
			if(pp==null)pp = getPopWindow();
			pp.showAsDropDown(iv_new_contact);
			break;
		case R.id.ll_new_friend://新的朋友
			startActivity(new Intent(mContext,NewFriendMsgActivity.class));
			break;
		case R.id.ll_group://群聊
			startActivity(new Intent(mContext,GroupsActivity.class));
		}
	}
	
	private PopupWindow getPopWindow() {
		// This local pp shadows the field, so each click listener dismisses exactly this instance,
		// even before the caller assigns it to the field.
		final PopupWindow pp = new PopupWindow();
		pp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set so that, together with setOutsideTouchable, a touch
		// outside the popup closes it.
		pp.setBackgroundDrawable(new ColorDrawable(0));
		View view = LayoutInflater.from(mContext).inflate(R.layout.popwin_menu, null);
		TextView addFriend = (TextView) view.findViewById(R.id.tv_add_friend);
		addFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivity(new Intent(mContext,AddContactActivity.class));
			}
		});
		TextView createGroup = (TextView) view.findViewById(R.id.tv_create_group);
		createGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivityForResult(new Intent(mContext,NewGroupActivity.class),0);
			}
		});
		TextView groupChat = (TextView) view.findViewById(R.id.tv_group_chat);
		groupChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivity(new Intent(mContext,GroupsActivity.class));
			}
		});
		pp.setContentView(view);
		pp.setTouchable(true);
		pp.setOutsideTouchable(true);
		return pp;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(pp!=null && pp.isShowing()){
			pp.dismiss();
		}
		// Returns false so the touch is not consumed; the popup only closes and the event goes on
		// to normal handling.
		return false;
	}
}
