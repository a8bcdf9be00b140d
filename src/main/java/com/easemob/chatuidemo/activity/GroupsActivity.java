/*
 * Lists the chat groups known to the SDK and opens ChatActivity with a "groupId" extra when one is
 * tapped. The list is reloaded on every resume, and the live activity is published in a static
 * field while it exists.
 */
package com.easemob.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.ViewHolder;

/**
 * 群聊列表：点击进入群聊
 */
public class GroupsActivity extends BaseActivity {
	/**
	 * Non-null from onCreate until onDestroy; readers must check for null.
	 */
	public static GroupsActivity instance;

	private List<EMGroup> grouplist = new ArrayList<EMGroup>();
	private ComAdapter<EMGroup> groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		instance = this;
		ListView groupListView = (ListView) findViewById(R.id.list);
		groupAdapter = new ComAdapter<EMGroup>(this, R.layout.row_group, grouplist) {
			@Override
			public void customSet(ViewHolder holder, EMGroup item, int position) {
				holder.setText(R.id.name, item.getGroupName());
			}
		};
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so the tapped EMGroup
				// comes straight from grouplist.
				EMGroup group = (EMGroup) parent.getItemAtPosition(position);
				startActivity(new Intent(GroupsActivity.this, ChatActivity.class).putExtra("groupId",
						group.getGroupId()));
			}
		});
	}

	/**
	 * 刷新群列表（群有变化时首页也会调用）
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Cleared and refilled in place because the adapter keeps a reference to this same list.
		grouplist.clear();
		grouplist.addAll(EMGroupManager.getInstance().getAllGroups());
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
