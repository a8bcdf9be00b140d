/*
 * Receives two app-internal broadcast actions and turns each into a POST to the backend, carrying
 * the token that SharePreUtil.getOauth returns. A get_huanxin_info intent looks up a user by phone
 * number and answers with a load_finished broadcast for other receivers. A
 * send_add_new_friend_to_new_friend intent sends a friend request, and its result is only logged.
 * Both requests run asynchronously through HttpUtil, so onReceive returns before any reply
 * arrives.
 */
package com.midalin.dudu.duduchat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.dudu.bean.HuanXinBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DuduChatBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both checks test the same action string, so at most one branch runs per intent.
		String action = intent.getAction();
		/* 获得环信id */
		if (action.equals("get_huanxin_info")) {
			String phone = intent.getStringExtra("phone");
			getHuanXinInfo(phone, context);
		}
		/* 发送添加好友的请求 */
		if (action.equals("send_add_new_friend_to_new_friend")) {
			String du_id = intent.getStringExtra("du_id");
			String type = intent.getStringExtra("type");
			sendMstToNewFriend(context, du_id, type);
		}
	}

	/*
	 * 获得环信id
	 */
	public static void getHuanXinInfo(String duc_iphone, final Context context) {
		// Being static, this can be called without a receiver instance; when TextUtil.isNotNull
		// rejects the phone, no request goes out and no load_finished broadcast follows.
		if (TextUtil.isNotNull(duc_iphone)) {
			String url = "https://api.dudu.example/index.php?c=member&m=get_user_info_by_mobile";
			String token = SharePreUtil.getOauth(context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("u_phone", duc_iphone);
			params.addBodyParameter("token", token);
			HttpUtil.getInstance().postRequest(context, url, params,
					new RequestCallBack<Object>() {
						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							String json_str = response.result.toString();
							HuanXinBean info = new Gson().fromJson(json_str,
									HuanXinBean.class);
							String errcode = info.getErrcode();
							Intent intent = new Intent();
							intent.setAction("load_finished");
							// Errcode "0" marks success: the reply then carries loadStatus
							// "successs" plus du_id, eid and the whole HuanXinBean, which putExtra
							// accepts only as a Serializable or Parcelable. Any other errcode
							// sends loadStatus "faile" alone, and listeners must match these exact
							// strings. An HTTP failure reaches the empty onFailure and sends no
							// broadcast.
							if (errcode.equals("0")) {
								intent.putExtra("loadStatus", "successs");
								intent.putExtra("du_id", info.getDu_id());
								intent.putExtra("eid", info.getEid());
								intent.putExtra("duduInfo",info);
							} else {
								intent.putExtra("loadStatus", "faile");
							}
							context.sendBroadcast(intent);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}
	/*
	 * 发送新的好友请求
	 */
	private void sendMstToNewFriend(Context context, String du_id,String type) {
		String url = "https://api.dudu.example/index.php?c=member&m=send_friend_info";
		RequestParams params = new RequestParams();
		// The target user's id goes out under the name fu_id, and type is passed through as
		// received.
		params.addBodyParameter("fu_id", du_id);
		params.addBodyParameter("token",SharePreUtil.getOauth(context));
		params.addBodyParameter("type", type);
		HttpUtil.getInstance().postRequest(context, url, params,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						BaseEntity be = new Gson().fromJson(json_str,
								BaseEntity.class);
						if (be.getErrcode().equals("0")) {
							Log.d("send_add_friend","好友的推送发送成功");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
