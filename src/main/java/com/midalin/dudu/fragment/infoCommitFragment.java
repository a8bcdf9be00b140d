/*
 * Shows a comment list with an input box and a publish button. onCreateView injects the views,
 * sets the header, registers the publish click and then builds the list, so mLvCommit must be
 * injected before initData runs. initData creates a one-entry list from an InfoCommitEntity built
 * with fixed values and binds it through a ComAdapter. Tapping publish shows a toast and then
 * calls publishCommit.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.model.InfoCommitEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class infoCommitFragment extends BaseFragment implements View.OnClickListener{
	private View mV;
	@ViewInject(R.id.lv_info_commit) 
	ListView mLvCommit;
	@ViewInject(R.id.edt_info_commit_content) 
	EditText mEdtCommitContent;
	@ViewInject(R.id.tv_info_commit_publish) 
	TextView mTvCommitPublish;
	//评论列表
	private ArrayList<InfoCommitEntity> mCommitList;
	//评论列表适配器
	private ComAdapter<InfoCommitEntity> mCommitAdapter;
	private String TAG = infoCommitFragment.class.getSimpleName();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_info_commit, null);
		ViewUtils.inject(this, mV);
		setHeader(mV, "评论详情", true);
		reg();
		//初始化数据
		initData();
		return mV;
	}
	
	private void reg() {
		mTvCommitPublish.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_info_commit_publish://发表评论
			Toast.makeText(getActivity(), "发表评论", Toast.LENGTH_SHORT).show();
			publishCommit();
			break;
		default:
			break;
		}
	}

	/**
	 * 发表评论
	 */
	private void publishCommit() {
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mCommitList = new ArrayList<InfoCommitEntity>();
		InfoCommitEntity entity = new InfoCommitEntity(1, "headurl", "uname", "评论内容","评论时间");
		mCommitList.add(entity);
		// The adapter calls customSet once per visible row with that row's holder; it copies the
		// user name, comment content and creation date from the entity at that position into the
		// three text views by id.
		mCommitAdapter = new ComAdapter<InfoCommitEntity>(getActivity(), R.layout.listitem_info_commit, mCommitList) {
			@Override
			public void customSet(ViewHolder holder, InfoCommitEntity entity, int position) {
				holder.setText(R.id.tv_info_commit_item_uname, entity.getU_name());
				holder.setText(R.id.tv_info_commit_item_commitinfo, entity.getI_evaluate_content());
				holder.setText(R.id.tv_info_commit_item_date, entity.getI_create_date());
			}
		};
		mLvCommit.setAdapter(mCommitAdapter);
	}
}
