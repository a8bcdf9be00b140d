/*
 * Shows the usage guide page in a WebView under a title bar whose left item closes the screen. The
 * page URL is loaded in initView, and the attached WebViewClient keeps followed links inside the
 * same WebView.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UseGuideActivity extends DuduBaseActivity {
	
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	
	@ViewInject(R.id.web_showhtml)
	private WebView mWebView;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_show_html);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		tv_global_title.setText("使用指南");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		mWebView.loadUrl("http://guide.example/guide.html");
		// Loading the clicked URL in this view and returning true keeps the link from being handed
		// to another app, such as an external browser.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; 
			}
		});
	}
	
	
	
	@OnClick({R.id.tv_global_title_left})
	public void onClick(View view) {
		
		switch (view.getId()) {
		// 返回键
		case R.id.tv_global_title_left:
			finish();
			break;
		
		default:
			break;
		
		}
	}
	


}
