/*
 * Builds the personal-center tab: it inflates its layout, fills the annotated view fields through
 * xUtils injection and sets the title. On each resume it reloads the stored avatar and user name.
 * Clicks on the menu rows open the matching activity, but only while the stored login flag is
 * true; otherwise any registered click opens LoginActivity instead.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.personCenter.CompanyInfomationActivity;
import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.MyCarListActivity;
import com.midalin.dudu.activity.personCenter.MyCircleActivity;
import com.midalin.dudu.activity.personCenter.RecommendFriendActivity;
import com.midalin.dudu.activity.personCenter.SettingActivity;
import com.midalin.dudu.common.util.LoadUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MeFragment extends BaseFragment
{
	private View		mView;
	private Activity	mContext;
	/**
	 * Both tv_user and textView1_username are injected from R.id.textView1_username, so once
	 * injection has run they hold the same TextView.
	 */
	@ViewInject ( R.id.textView1_username )
	private TextView	tv_user;
	
	@ViewInject ( R.id.tv_global_title_left )
	private TextView	tv_global_title_left;
	@ViewInject ( R.id.tv_global_title )
	private TextView	tv_global_title;
	@ViewInject ( R.id.ll_editUser )
	private View		ll_editUser;
	@ViewInject ( R.id.ll_myCircle )
	private View		ll_myCircle;
	@ViewInject ( R.id.ll_recommend_friend )
	private View		ll_recommend_friend;
	@ViewInject ( R.id.ll_myCompany )
	private View		ll_myCompany;
	@ViewInject ( R.id.ll_myCars )
	private View		ll_myCars;
	@ViewInject ( R.id.ll_setting )
	private View		ll_setting;
	@ViewInject ( R.id.imageView1 )
	private ImageView	imageView1;
	@ViewInject ( R.id.textView1_username )
	private TextView	textView1_username;
	
	/**
	 * The injected fields stay null until ViewUtils.inject runs here, so code that reads a view
	 * field must run after this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Injection on the next line searches mView for the annotated ids, so inflation has to
		// come first.
		mView = inflater.inflate(R.layout.fg_personal, null);
		ViewUtils.inject(this, mView);
		// mContext caches the host activity. onResume and onClick use it for preference reads,
		// intents and finish().
		mContext = getActivity();
		tv_global_title.setText("我");
		return mView;
	}
	
	/**
	 * Runs each time the fragment resumes, so an avatar or name saved while another screen was
	 * open is shown on return.
	 */
	@Override
	public void onResume()
	{
		// The stored value is a file name, not a full URL. When TextUtil reports it as not set,
		// the ImageView keeps whatever it showed before.
		String user_avatar = SharePreUtil.getU_avatar(mContext);
		if (TextUtil.isNotNull(user_avatar))
		{
			LoadUtil.loadImage(mContext, imageView1, "http://img.example/pic/" + user_avatar);
		}
		String user_name = SharePreUtil.getLoginName(mContext);
		// When no login name is stored, the label keeps its previous text.
		if (TextUtil.isNotNull(user_name))
			textView1_username.setText(user_name);
		// The superclass resume runs only after the avatar and name have been refreshed.
		super.onResume();
	}
	
	/**
	 * Builds an explicit intent for the given class and starts it through the fragment. The from
	 * argument only supplies the intent's context.
	 */
	public void toAnotherActivity(Context from, Class to)
	{
		Intent intent = new Intent(from, to);
		startActivity(intent);
	}
	
	/**
	 * The annotation binds all eight listed ids to this method, including the title's left text
	 * and the user name label.
	 */
	@SuppressLint ( "NewApi" )
	@OnClick ( { R.id.tv_global_title_left, R.id.ll_editUser, R.id.ll_myCircle, R.id.ll_recommend_friend,
			R.id.ll_myCompany, R.id.ll_myCars, R.id.ll_setting, R.id.textView1_username })
	public void onClick(View v)
	{
		// The login check comes before the switch, so while logged out every registered id, even
		// the back text, opens LoginActivity instead of its own action.
		if (SharePreUtil.getIsLogin(mContext) == false)
		{
			Intent in = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(in);
		}
		else
		{
			switch (v.getId())
			{
				case R.id.tv_global_title_left:
					// Finishes the whole host activity, not just this fragment.
					mContext.finish();
					break;
				// Each row case starts its own activity with a fresh intent and has no extras.
				case R.id.ll_editUser:
					Intent intent1 = new Intent(mContext, EditorUserActivity.class);
					startActivity(intent1);
					break;
				case R.id.ll_myCircle:
					Intent in = new Intent(mContext, MyCircleActivity.class);
					startActivity(in);
					
					break;
				
				case R.id.ll_recommend_friend:
					Intent recommendFriend_intent = new Intent(mContext, RecommendFriendActivity.class);
					startActivity(recommendFriend_intent);
					break;
				
				case R.id.ll_myCompany:
					Intent myCompany_intent = new Intent(mContext, CompanyInfomationActivity.class);
					startActivity(myCompany_intent);
					break;
				case R.id.ll_myCars:
					Intent intent2 = new Intent(mContext, MyCarListActivity.class);
					startActivity(intent2);
					break;
				
				case R.id.ll_setting:
					Intent intent3 = new Intent(mContext, SettingActivity.class);
					startActivity(intent3);
					break;
				
				// textView1_username is registered in @OnClick but has no case, so for a logged-in
				// user its click ends here and does nothing.
				default:
					break;
			}
		}
	}
	
}
