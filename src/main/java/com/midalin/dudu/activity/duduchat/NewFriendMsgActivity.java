/*
 * Lists pending friend requests stored in the local chat database and lets the user accept each
 * one from its row. initListView loads the requests once from onCreate and binds them through an
 * adapter. Each row's accept button calls the chat SDK on a worker thread. On success it moves
 * back to the UI thread to delete the request, drop the row, save the new contact and broadcast
 * it.
 */
package com.midalin.dudu.activity.duduchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.easemob.dudu.bean.Content;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NewFriendMsgActivity extends BaseActivity{


	@ViewInject(R.id.list)
	private ListView mListView;
	private ComAdapter<Content> mAdapter;
	private Activity mContext;
	private List<Content> mLists=new ArrayList<Content>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		mContext=this;
		ViewUtils.inject(this);
	    
		initListView();
	}


	/**
	 * 初始化数据
	 */
	private void initListView() {
		//直接从数据库中获取申请该用户为好友的list
		DuduChatDao dao =DuduChatDao.getInstance(mContext);
		// The adapter wraps this same list instance, so removing an item from mLists later and
		// calling notifyDataSetChanged is enough to drop that row.
		mLists = dao.findAllFriendsAskMsg();
		//设置adapter
		if (mLists == null || mLists.size() == 0) {
			// With no requests no adapter is created, so the list view stays empty and mAdapter
			// stays null.
			return;
		}
		mAdapter = new ComAdapter<Content>(mContext, R.layout.new_friends_msg_item, mLists) {
			
			@Override
			public void customSet(ViewHolder holder,final Content item, int position) {
				
				holder.setText(R.id.tv_user_name, item.getU_name());
				holder.setImageResource(R.id.img_avatar, "http://img.freight.example/pic/"+item.getU_avatar(), R.drawable.default_avatar, R.drawable.default_avatar);
				Button btn = (Button) holder.getView(R.id.btn_agree);
				//接受按钮
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The dialog stays up until either the success or the failure branch
						// dismisses it on the UI thread.
						final ProgressDialog dialog = new ProgressDialog(mContext);
						dialog.setMessage("发送中...");
						dialog.show();
						
						// The SDK call runs off the main thread. All database, dialog and adapter
						// work is posted back through runOnUiThread, because the list view must be
						// changed on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									//接收别人加好友的申请
									String  ue_id = item.getUe_id();
									EMChatManager.getInstance().acceptInvitation(ue_id);
									runOnUiThread(new Runnable() {
										public void run() {
											//从数据库中删除
											DuduChatDao.getInstance(mContext).deleteFriendAskMst(item.getU_id());
											//更新ui
											dialog.dismiss();
											// The accepted item is removed from the backing list,
											// so the row disappears on the next
											// notifyDataSetChanged.
											mLists.remove(item);
											mAdapter.notifyDataSetChanged();
									
											//保存在数据库中
											DuduChatBean user = new DuduChatBean(
													item.getU_id(), item.getUe_id(), item.getU_name(), item.getU_avatar());


											DuduChatDao.getInstance(mContext).insertData(user);
											//发送广播
											Intent intent = new Intent("send_add_new_friend_to_new_friend");
											intent.putExtra("du_id", item.getU_id());
											// Other screens registered for this action receive the
											// new friend's u_id and the type code.
											intent.putExtra("type", "6");
											sendBroadcast(intent);
										}
									});

								} catch (final EaseMobException e) {

									e.printStackTrace();
									// On failure the request stays in the database and in the
									// list, so the user can tap accept again.
									runOnUiThread(new Runnable() {
										public void run() {
											dialog.dismiss();
											Toast.makeText(mContext, "同意失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
										}
									});
								}

							}	
						}).start();
					}
				});
				
			}
		};
		mListView.setAdapter(mAdapter);
		

	}

	
	@Override
	public void back(View v) {
		
		finish();
	}
}
