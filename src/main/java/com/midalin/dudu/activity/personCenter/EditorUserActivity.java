/*
 * Single-fragment profile editing screen that forwards every activity result to its
 * EditorUserFragment.
 */
package com.midalin.dudu.activity.personCenter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.EditorUserFragment;

/**
 * 编辑个人信息：放EditorUserFragment，选头像、改资料返回的结果交给它处理
 */
public class EditorUserActivity extends BaseFragmentActivity {
	private EditorUserFragment mFragment;

	@Override
	protected Fragment createFragment() {
		// Keeps the created fragment so results can be forwarded without a lookup.
		mFragment = new EditorUserFragment();
		return mFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragment == null) {// 界面重建后，Fragment由系统恢复
			// The base class adds the fragment under android.R.id.content, so that is where it is
			// looked up.
			mFragment = (EditorUserFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
		mFragment.onActivityResult(requestCode, resultCode, data);
	}
}
