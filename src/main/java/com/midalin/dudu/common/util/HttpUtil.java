/*
 * Wraps one shared xUtils HttpUtils client behind a lazily created singleton. POST and GET
 * requests go through its send method with the caller's callback. The postRequest2 variant returns
 * the request handle so the caller can cancel the request. A network check is delegated to
 * TextUtil.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 网络请求：POST表单（带文件时为multipart），结果在主线程回调
 */
public class HttpUtil {
	private static HttpUtil instance;
	/**
	 * One client instance is shared by every request made through the singleton.
	 */
	private final HttpUtils http = new HttpUtils();

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * Drops the returned handle, so this request cannot be cancelled. Use postRequest2 when
	 * cancelling is needed.
	 */
	public void postRequest(Context context, String url, RequestParams params, RequestCallBack<Object> callBack) {
		postRequest2(context, url, params, callBack);
	}

	/** 可取消的请求（下拉刷新的列表在退出时取消） */
	public HttpHandler<Object> postRequest2(Context context, String url, RequestParams params,
			RequestCallBack<Object> callBack) {
		return http.send(HttpMethod.POST, url, params, callBack);
	}

	/**
	 * Sends no parameters, so any query data must already be in the url.
	 */
	public void getRequest(Context context, String url, RequestCallBack<Object> callBack) {
		http.send(HttpMethod.GET, url, null, callBack);
	}

	public static boolean isNetworkAvailable(Context context) {
		return TextUtil.isHaveNet(context);
	}
}
