/*
 * Shows a share sheet over a translucent black background for one FindGoodsOrFindCarItem. Each
 * share target builds its text with ShareUtils.getContent(item, from) and passes it to the
 * matching ShareUtils method for WeChat friends, WeChat Moments, QQ or SMS. A touch that reaches
 * the root view closes the sheet.
 */
package com.midalin.dudu.common.popwin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ShareUtils;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;

public class SharelPopWin extends BasePopWin{
	
	private View mContentView;
	private View mView;
	private FindGoodsOrFindCarItem mItem;
	private View.OnClickListener mTellFriendListener;
	
	/**
	 * The from value is passed through unchanged to ShareUtils.getContent, together with the item,
	 * for every share target.
	 */
	public SharelPopWin(final Activity context, FindGoodsOrFindCarItem item, View.OnClickListener tellFriendListener,final int from) {
		super(context);
		mItem = item;
		mTellFriendListener = tellFriendListener;
		mView = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
		mContentView = mView.findViewById(R.id.ll_contentView);
		
		// Alpha 0xB0 over black dims the screen behind the sheet.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		
		View view_WXFriend = mView.findViewById(R.id.ll_WXFriend);
		view_WXFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtils.wxShare(context, ShareUtils.getContent(mItem, from));
			}
		});
		
		View view_WXCircle = mView.findViewById(R.id.ll_WXCircle);
		view_WXCircle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtils.shareToTimeLine(context, ShareUtils.getContent(mItem, from));
			}
		});
		
		View view_tellFriend = mView.findViewById(R.id.ll_QQFriend);
		view_tellFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtils.qqShare(context, ShareUtils.getContent(mItem, from));

			}
		});
		
		View view_qZone = mView.findViewById(R.id.ll_qZone);
		view_qZone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		View view_robOrder = mView.findViewById(R.id.ll_sendMsg);
		view_robOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShareUtils.smsShare(context, ShareUtils.getContent(mItem, from));
			}
		});

		// Touches that no share button consumes reach the root view, which dismisses the sheet and
		// consumes the event.
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SharelPopWin.this.dismiss();
				return true;
			}
		});
		
		this.setContentView(mView);
	}
	
	
	

}
