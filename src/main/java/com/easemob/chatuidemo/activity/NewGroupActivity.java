/*
 * Creates a private group from a name and a set of checked friends. onCreate loads all friends
 * from the local friend store and shows their names in a multiple-choice list, so row i matches
 * contacts.get(i). save collects the chat ids of the checked rows, runs the SDK's group creation
 * on a new thread behind a progress dialog, and returns to the UI thread to close with RESULT_OK
 * or show the error.
 */
package com.easemob.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.dudu.bean.DuduConfig;
import com.easemob.exceptions.EaseMobException;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.database.DuduChatDao;

/**
 * 新建群聊：输入群名称，勾选好友
 */
public class NewGroupActivity extends BaseActivity {
	private EditText groupNameEditText;
	private ListView listView;
	/**
	 * Same order as the list rows; save relies on this to map checked positions back to friends.
	 */
	private List<DuduChatBean> contacts;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		listView = (ListView) findViewById(R.id.list);
		contacts = DuduChatDao.getInstance(this).findAllFriends();
		List<String> names = new ArrayList<String>();
		for (DuduChatBean contact : contacts) {
			// Names fall back to the default when null or empty; ids are always taken from
			// contacts, not from these names.
			names.add(TextUtils.isEmpty(contact.getU_name()) ? DuduConfig.DEFAULT_USER_NAME : contact.getU_name());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	/**
	 * 创建群组
	 */
	public void save(View v) {
		final String groupName = groupNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			Toast.makeText(this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		final List<String> members = new ArrayList<String>();
		// Positions never checked read as false.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// E.g. rows 0 and 2 checked out of 3 give the chat ids of contacts 0 and 2; none checked
		// gives an empty array.
		for (int i = 0; i < contacts.size(); i++) {
			if (checked.get(i)) {
				members.add(contacts.get(i).getE_id());
			}
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在创建群聊...");
		// Touching outside the dialog does not close it while the request runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Synchronous call that either returns or throws, so it is kept off the UI
					// thread.
					EMGroupManager.getInstance().createPrivateGroup(groupName, "",
							members.toArray(new String[members.size()]), true);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							// RESULT_OK tells the calling screen that a group was created.
							setResult(RESULT_OK);
							finish();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							// The screen stays open with the same input so the user can try again.
							Toast.makeText(NewGroupActivity.this, "创建群组失败: " + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}
}
