/*
 * Runs each request at once on an unbounded cached thread pool, where xUtils 2 queues requests on
 * a pool of limited size.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for xUtils 2 HTTP: sends a request on a worker thread; see HttpHandler. */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
