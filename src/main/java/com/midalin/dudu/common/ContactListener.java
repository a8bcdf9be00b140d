/*
 * Click listener that places a phone call to the number given at construction, or shows an
 * invalid-number toast when the text utility rejects it.
 */
package com.midalin.dudu.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;

public class ContactListener implements View.OnClickListener{
	
	private String mPhoneNum;
	private Context mContext;
	
	public ContactListener(Context context,String phone){
		mPhoneNum = phone;
		mContext = context;
	}

	@Override
	public void onClick(View arg0) {
		if(TextUtil.isNotNull(mPhoneNum)){
			String number = this.mPhoneNum.trim();
	        // A number made only of spaces passes the first check but trims to empty, so nothing
	        // happens and no toast is shown.
	        if(number.length() != 0){
	             Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
	             mContext.startActivity(intent);
	        }
		}else{
			ToastUtils.showMessage("电话号码不合法",mContext);
		}
		
	}

}
