/*
 * Full-screen detail popup for a listing item, built once in the constructor. The from argument
 * picks which phone field the call row dials and whether the grab-order row is shown. Rows dismiss
 * the popup and then open a chat, notify the caller's listener or open the order list. A touch
 * elsewhere stops audio playback and closes the popup. A static helper separately looks up a chat
 * user by phone over HTTP and opens the chat screen.
 */
package com.midalin.dudu.common.popwin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.findGoods.RoberOrderListActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.view.MediaPlayerManager;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DetailPopWin extends BasePopWin {

	private FindGoodsOrFindCarItem mItem;
	private View mView;
	private DemissPopwinAndTellFriendListener mDemissListener;
	private Context mContext;

	public DetailPopWin(Context context, FindGoodsOrFindCarItem item,
			DemissPopwinAndTellFriendListener tellFriendListener, int from) {
		super(context);
		mItem = item;
		mDemissListener = tellFriendListener;
		mContext = context;
		// Translucent black dims the screen behind the popup, replacing the base-class background.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		initView(context, from);

	}

	private void initView(Context context, int from) {
		mView = LayoutInflater.from(context).inflate(R.layout.popwin_detail,
				null);
		String dg_content = mItem.getDg_content();
		TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
		if (TextUtil.isNotNull(dg_content)) {
			tv_content.setText(dg_content);
		}
		// The empty handler makes the text clickable, so taps on it are consumed there and never
		// reach the root's touch listener, which would dismiss the popup.
		tv_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		View view_tel = mView.findViewById(R.id.ll_tel);
		String phone = "";
		// A from of 0 uses the item's duc phone field and 1 uses its du phone field; any other
		// value leaves an empty string for ContactListener to check.
		if (from == 0) {
			phone = mItem.getDuc_iphone();
		} else if (from == 1) {
			phone = mItem.getDu_phone();
		}
		view_tel.setOnClickListener(new ContactListener(context, phone));
		View view_addFriend = mView.findViewById(R.id.ll_addFriend);
		view_addFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				String eid = mItem.getEid();
				String nativeEid = SharePreUtil.getHuanxinId(mContext);
				// Opening a chat with one's own id is refused with a toast. Otherwise a chat bean
				// is filled from the item and passed to ChatActivity under the key userId.
				if (eid.equals(nativeEid)) {
					Toast.makeText(mContext, "不能和自己聊天",Toast.LENGTH_SHORT).show();
				} else {
					DuduChatBean b = new DuduChatBean();
					b.setE_id(mItem.getEid());
					b.setU_name(mItem.getDu_name());
					b.setU_avatar("http://images.example/pic/"
							+ mItem.getDu_avatar());
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("userId", b);
					context.startActivity(intent);
				}
			}
		});

		View view_tellFriend = mView.findViewById(R.id.ll_tellFriend);
		view_tellFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener is told before the popup closes.
				mDemissListener.setDemiss();
				dismiss();
			}
		});

		View view_robOrder = mView.findViewById(R.id.ll_robOrder);
		// Only a from of 1 offers grabbing the order, passing the item's id as g_id; otherwise the
		// row is removed from the layout.
		if (from == 1) {
			view_robOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent(mContext,
							RoberOrderListActivity.class);
					intent.putExtra("g_id", mItem.getDg_id());
					mContext.startActivity(intent);
				}
			});
		} else {
			view_robOrder.setVisibility(View.GONE);
		}

		// Returning true consumes the touch. Rows with click listeners take their own taps first,
		// so this fires on the dim area and on the other non-clickable parts.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MediaPlayerManager.getInstance().stopPlay();
				dismiss();
				return true;
			}
		});

		this.setContentView(mView);
	}

	/**
	 * Does nothing unless the phone passes the text check. The progress dialog is dismissed on
	 * both success and failure, and the chat opens only when the parsed errcode is the string "0",
	 * so any other code ends silently.
	 */
	public static void getHuanXinInfo(String duc_iphone, final Context context) {
		if (TextUtil.isNotNull(duc_iphone)) {
			final ProgressDialog p = new ProgressDialog(context);
			p.setTitle("正在加载数据...");
			p.setCanceledOnTouchOutside(false);
			p.show();

			String url = "https://api.example/index.php?c=member&m=get_user_info_by_mobile";
			String token = SharePreUtil.getOauth(context);
			RequestParams r = new RequestParams();
			r.addBodyParameter("u_phone", duc_iphone);
			r.addBodyParameter("token", token);
			HttpUtil.getInstance().postRequest(context, url, r,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> arg0) {
							String json_str = arg0.result.toString();
							DuduChatBean info = new Gson().fromJson(json_str,
									DuduChatBean.class);
							if (p != null && p.isShowing()) {
								p.dismiss();
							}
							if (info.getErrcode().equals("0")) {
								Intent intent = new Intent(context,
										ChatActivity.class);
								intent.putExtra("userId", info);
								context.startActivity(intent);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (p != null && p.isShowing()) {
								p.dismiss();
							}
						}
					});
		}
	}

	/**
	 * Lets the caller react when the tell-friend row is chosen.
	 */
	public interface DemissPopwinAndTellFriendListener {
		public void setDemiss();
	}

}
