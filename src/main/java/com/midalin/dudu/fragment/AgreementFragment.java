/*
 * Shows the registration agreement as a local HTML page in a WebView under a titled header.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;

/**
 * 注册协议
 * 
 */
public class AgreementFragment extends BaseFragment {

	private View mV;
	private String TAG = AgreementFragment.class.getSimpleName();
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_agreement, null);
		setHeader(mV, "注册协议", true);
		mWebView = (WebView) mV.findViewById(R.id.wv_agreement);
		mWebView.loadUrl("file:///android_asset/agreement.html");
		return mV;
	}
}
