/*
 * Base support-library fragment that ties itself to a host activity implementing
 * BackHandedFragment. onCreate casts and stores the host, and onStart, which Android runs after
 * onCreate, reports this fragment as the selected one each time it becomes visible. The many
 * setHeader overloads fill in defaults and all end in the eight-argument version, which wires the
 * shared title-bar views by id. Back navigation, an exit confirmation and a family of openActivity
 * helpers that build explicit or action-based intents round out the shared behaviour.
 */
package com.midalin.dudu.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.KeybordUtil;

public class BaseFragment extends Fragment implements FragmentInterface {
	private String TAG=BaseFragment.class.getSimpleName();
	/**
	 * Host activity, set in onCreate; onStart relies on it being non-null.
	 */
	private BackHandedFragment mBackHandedFragment;
	public boolean needFresh=false;//是否需要更新
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Throwing here makes a fragment attached to any other activity fail at creation rather
		// than with a null host in onStart.
		if(!(getActivity() instanceof BackHandedFragment)){
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}else{			
			this.mBackHandedFragment = (BackHandedFragment)getActivity();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mBackHandedFragment.setSelectedFragment(this);
	}
	
	/**
	 * 返回true为自己处理  false为back键不处理
	 */
	protected boolean onBackPressed() {
		return false;
	}
	/**
	 * 移除自己该页面
	 */
	@SuppressLint("NewApi")
	protected void back() {
		// With an empty back stack there is nothing to pop, so the key goes to the activity, which
		// normally closes it. Otherwise the top transaction is popped synchronously, so the change
		// is visible as soon as this returns. If the activity is already detached and the stack is
		// empty, the pop does nothing.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager.getBackStackEntryCount() == 0
				&& getActivity() != null)
			getActivity().onBackPressed();
		else
			fragmentManager.popBackStackImmediate();
	}
	
	@Override
	public void refreshUI() {}
	
	/**
	 * 主页的返回键 退出模板
	 */
	public void onBack() {
		// The positive button finishes the host activity; the negative one has an empty handler
		// and relies on the dialog closing itself after the click.
		new AlertDialog.Builder(getActivity())
		.setTitle("确认退出吗？")
		.setIcon( android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			  @Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().finish();
			}
		})
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).show();
		
	}
	
	/**
	 * 初始化title页面
	 * 
	 * @param mV
	 *            调用该方法的view
	 * @param title
	 *           title
	 */
	public void setHeader(View mV, String title) {
		// Example: setHeader(v, "Orders") becomes the eight-argument call with the left button
		// hidden, the title "Orders", the right button hidden and no right image.
		setHeader(mV, title, false);
	}
	
	/**
	 * *初始化title页面
	 * 
	 * @param title
	 *            标题
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 */
	public void setHeader(View mV, String title, boolean isLeftShow) {
		setHeader(mV, "", isLeftShow, true, title, "", false);
	}
	
	/**
	 * *初始化title页面
	 * 
	 * @param title
	 *            标题
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 */
	public void setHeader(View mV, String title, boolean isLeftShow,boolean isLeftShowImg) {
		setHeader(mV, "", isLeftShow, isLeftShowImg , title, "", false);
	}
	
	
	/**
	 * * *初始化title页面
	 * 
	 * @param mV
	 *            调用该方法的view
	 * 
	 * @param title
	 *            title
	 * @param isRightShow
	 *            是否显示右边的按钮
	 */
	public void setHeader(View mV, String title, String right,
			boolean isRightShow,boolean isRightShowImg) {
		// Leaves the left button hidden and goes through the seven-argument overload, which passes
		// false for the right image.
		setHeader(mV, "", false, false, title, right, isRightShow);
	}

	/**
	 * * 初始化title页面
	 * 
	 * @param title
	 *            标题
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 * @param isRightShow
	 *            是否显示右边的点击按钮
	 */
	public void setHeader(View mV, String title, boolean isLeftShow,boolean isLeftShowImg,boolean isRightShow ) {
		setHeader(mV, "", isLeftShow, isLeftShowImg, title, "", isRightShow);
	}

	/**
	 * * 初始化title页面
	 * 
	 * @param left
	 *            左边按钮文字
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 * @param title
	 *            标题
	 * @param right
	 *            右边的点击按钮名
	 */
	public void setHeader(View mV, String left, boolean isLeftShow, String title,
			String right, boolean isRightShow) {
		setHeader(mV, left, isLeftShow, true, title, right, isRightShow,false);
	}

	/**
	 * * 初始化title页面
	 * 
	 * @param left
	 *            左边按钮文字
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 * @param title
	 *            标题
	 * @param right
	 *            右边的点击按钮名
	 */
	public void setHeader(View mV, String left, boolean isLeftShow, String title,
			String right, boolean isRightShow,boolean isRightShowImg) {
		setHeader(mV, left, isLeftShow,true,title, right, isRightShow,isRightShowImg);
	}

	/**
	 * * 初始化title页面
	 * 
	 * @param left
	 *            左边按钮文字
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 * @param title
	 *            标题
	 * @param right
	 *            右边的点击按钮名
	 */
	public void setHeader(View mV, String left, boolean isLeftShow,boolean isLeftShowImg, String title,
			String right, boolean isRightShow) {
		setHeader(mV, left, isLeftShow,isLeftShowImg, title, right, isRightShow,false);
	}


	/**
	 * * 初始化title页面
	 * 
	 * @param left
	 *            左边按钮文字
	 * @param isLeftShow
	 *            是否显示左边点击按钮
	 * @param title
	 *            标题
	 * @param right
	 *            右边的点击按钮名
	 */
	public void setHeader(View mV, String left, boolean isLeftShow,boolean isLeftShowImg, String title,
			String right, boolean isRightShow,boolean isRightShowImg) {
		Log.d("msg", title+"--"+isLeftShow);
		// Views are looked up by fixed ids, so mV must contain the shared title-bar layout, or
		// these lookups return null and the calls below fail.
		TextView tv_left = (TextView) mV.findViewById(R.id.tv_global_title_left);
		TextView tv_title = (TextView) mV.findViewById(R.id.tv_global_title);
		TextView tv_right = (TextView) mV.findViewById(R.id.tv_global_title_right);
		// The right view's background becomes the launcher icon; with the flag false, the
		// background stays as the layout set it.
		if(isRightShowImg){
			tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		// Listeners are attached even to hidden buttons, so subclasses only need to override
		// leftOnClick or rightOnClick.
		tv_left.setOnClickListener(new View.OnClickListener() {		
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				leftOnClick();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightOnClick(v);
			}
		});
		if (isLeftShow) {	
			tv_left.setText(left);
			tv_left.setVisibility(View.VISIBLE);
		} else {
			tv_left.setVisibility(View.GONE);
			Log.d("msg", title+"----"+isLeftShow);
		}
		// A null title leaves the title view's text and visibility unchanged.
		if (title != null) {
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
		}
		if (isRightShow) {	
			tv_right.setText(right);
			tv_right.setVisibility(View.VISIBLE);
		} else {
			tv_right.setVisibility(View.GONE);
			Log.d("msg", title+"----"+isLeftShow);
		}

	}

	/**
	 * * 右键的点击事件 子类实现
	 */
	protected void rightOnClick(View v) {
	};

	/**
	 * * 左键的点击事件
	 */
	@SuppressLint("NewApi")
	protected void leftOnClick() {
		// The keyboard is hidden before finishing, and overridePendingTransition is called after
		// finish so the exit animation applies to this closing activity.
		KeybordUtil.demissKeybord(getActivity());
		// 关闭activity
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.activity_left_exit,R.anim.activity_left_exit_hide);
	}
	
	/**
	 * The extras and the data URI are each added only when non-null; the shorter overloads pass
	 * null for what they omit.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle, Uri uri) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		if (uri != null) {
			intent.setData(uri);
		}
		startActivity(intent);
	}
	
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		openActivity(pClass, pBundle, null);
	}
	
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, (Bundle) null);
	}
	
	// 带返回值
	protected void openActivity(Class<?> pClass, int resultCode) {
		// The int is passed as the request code, so it comes back to this fragment's
		// onActivityResult along with the result.
		Intent intent = new Intent();
		intent.setClass(getActivity(), pClass);
		startActivityForResult(intent, resultCode);
	}
  
	protected void openActivity(String pAction, Bundle pBundle, Uri uri) {
		// This is an implicit intent: the system picks the target by action string, and
		// startActivity throws ActivityNotFoundException if nothing matches.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		if (uri != null) {
			intent.setData(uri);
		}
		startActivity(intent);
	}
	
	protected void openActivity(String pAction, Bundle pBundle) {
		openActivity(pAction, pBundle, null);
	}
	
	protected void openActivity(String pAction) {
		openActivity(pAction, (Bundle) null);
	}
	
}
