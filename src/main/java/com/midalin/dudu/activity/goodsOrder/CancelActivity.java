/*
 * Lets the user confirm an order cancellation: it shows a titled header and, on the confirm
 * button, posts the user id, token and a fixed type of "1" to the server. A progress dialog covers
 * the request. An error code other than "0" is shown as a toast. A code of "0" leaves the screen
 * open with no further action.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.goodsOrder.MyGoodsOrderEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CancelActivity extends BaseActivity{
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.confirmOrder)
	private Button confirmOrder;
	MyDialogPro pd;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_cancel);
		// Must run after setContentView, because xUtils looks up the annotated views in the
		// inflated layout; initHeader then relies on those fields being set.
		ViewUtils.inject(this);
		initHeader();
	}
	
	private void initHeader(){
		tv_global_title.setText("取消原因");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Once inject has run, xUtils routes taps on both ids to this method, which tells them apart
	 * by view id.
	 */
	@OnClick({R.id.confirmOrder,R.id.tv_global_title_left})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.confirmOrder:
			submitToNet();
			break;
		default:
			break;
		}
		
	}
	
	private void submitToNet(){
		String url = "https://api.freight.example/index.php?c=shipper_order&m=goods_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "1");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		// A new progress dialog is made for each submit and kept in pd so that either callback can
		// dismiss it.
		pd = new MyDialogPro(CancelActivity.this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				MyGoodsOrderEntity mJson_entity = gson.fromJson(json_str, MyGoodsOrderEntity.class);
				pd.dismiss();
				// The error code is compared as the string "0". Any other value shows the server's
				// err_info. "0" does nothing more here.
				if (!mJson_entity.getErrcode().equals("0")) {
					ToastUtils.showMessage(mJson_entity.getErr_info(), CancelActivity.this);
				}
			}

			
			@Override
			public void onFailure(HttpException error, String arg1) {
				pd.dismiss();
			}
		});
	}
}
