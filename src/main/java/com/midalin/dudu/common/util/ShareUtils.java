/*
 * Builds a shareable text description of a goods or vehicle listing, and hands text to other apps
 * through Android intents. getContent turns a listing item into a multi-line message that ends
 * with the download link. The share methods each take such a string and start an activity with it:
 * the SMS composer, or one of three explicitly named activities in other apps' packages. For those
 * explicit shares, a failed launch is caught and a short toast is shown instead.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.midalin.dudu.model.FindGoodsOrFindCarItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ShareUtils {
	/**
	 * Appended as the last line of every message from getContent; it is public and non-final, so
	 * other code can reassign it at runtime.
	 */
	public static String APP_DOWN_LOAD_PATH = "http://a.app.qq.com/o/simple.jsp?pkgname=com.midalin.dudu";
	/**
	 * Values for the where argument of getContent; any other value yields only the opening phrase,
	 * with no listing details.
	 */
	public static final int FROM_GOODS_LIST = 1;
	public static final int FROM_CAR_LIST = 0;
	/**
	 * Opens the SMS composer with no recipient, found through the mms-sms directory MIME type, and
	 * prefills the body through the "sms_body" extra. The launch is not wrapped in a try, so a
	 * missing handler propagates as ActivityNotFoundException.
	 */
	public static void smsShare(Activity activity, String content) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		activity.startActivity(it);
	}
	
	/**
	 * ACTION_SENDTO with an "sms:" URI prefills the recipient as well as the body.
	 */
	public static void smsShare2(Activity activity, String content, String mobile) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SENDTO);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setData(Uri.parse("sms:" + mobile));
		sendIntent.putExtra("sms_body", content);
		activity.startActivity(sendIntent);
		
	}

	/**
	 * The explicit ComponentName targets a single activity in one package, so if that app is
	 * absent, startActivity throws and the catch shows the toast.
	 */
	public static void qqShare(Activity activity, String content) {
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.SEND");
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "当前手机没有安装QQ软件",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void wxShare(Activity activity, String content) {
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.SEND");
			intent.setType("txt/*");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "当前手机没有安装微信软件",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Attaches one image plus a text caption passed in the "Kdescription" extra. The bundled asset
	 * is copied to the external storage root on every call, overwriting the previous copy. Any
	 * failure, including I/O, permission or launch errors, is logged and reported with the same
	 * toast.
	 */
	public static void shareToTimeLine(Activity activity, String content) {
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			
			// copy the bundled logo to external storage so it can be attached
			InputStream is = activity.getResources().getAssets().open("share_logo.png");
		    byte[] buffer=new byte[4096];    
		    int len=-1;    
		    File file_logo = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "dudu_logo.png");
		    FileOutputStream fos = new FileOutputStream(file_logo);
		    while((len=is.read(buffer))!=-1){    
		        fos.write(buffer, 0, len);
		    }  
			
	       Uri uri = Uri.fromFile(file_logo);
			imageUris.add(uri);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			intent.putExtra("Kdescription", content);
			intent.setType("image/*");
			activity.startActivity(intent);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "当前手机没有安装微信软件",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * For FROM_GOODS_LIST the message uses the shipper fields and start/to places. For
	 * FROM_CAR_LIST it uses the driver's phone, plate and depart/bourn places. Null optional
	 * fields become empty text, but null phone or place values are appended as the text "null".
	 */
	public static String getContent(FindGoodsOrFindCarItem item , int where){
		StringBuffer sb = new StringBuffer("");
		sb.append("我在嘟嘟货运上发现一个");
		if(where == FROM_GOODS_LIST){
			sb.append("货主");
		sb.append(",推荐给你,快去看看吧！货主信息如下:\n");
		// A blank or null name is replaced by a generic user label, which isNotNull decides after
		// trimming.
		sb.append("货主姓名: " + (TextUtil.isNotNull(item.getDu_name()) ? item.getDu_name() : "嘟嘟货运用户") + "\n");
		sb.append("手机号: " + item.getDu_phone() + "\n");
		sb.append("所需车型: " + (item.getDct_name() == null? "" : item.getDct_name()) + "\n");
		// Weight codes 1, 2 and 3 each append a different unit suffix, so "5" with code "2"
		// becomes "5" plus the second unit. Other codes leave the bare number.
		String weight = item.getDg_wight_volume();
		if(TextUtil.isNotNull(weight)){
			String type = item.getDg_weight_type();
			if(type.equals("1")){
				weight += "吨";
			}else if(type.equals("2")){
				weight += "公斤";
			}else if(type.equals("3")){
				weight += "方";
			}
		}
		sb.append("所需车长: " + (item.getC_length() == null? "" : item.getC_length()) +"\n");
		sb.append("货物类型: " + (item.getDgt_name() == null? "" : item.getDgt_name()) + "\n");
		sb.append("货物重量: " + (weight == null? "" : weight) + "\n");
		sb.append("装货日期: " + item.getStart_time() + "\n");
		sb.append("始发地: " + item.getDg_start() + "\n");
		sb.append("目的地: " + item.getDg_to() + "\n");
		sb.append("嘟嘟货运下载链接: " + APP_DOWN_LOAD_PATH);
		}else if(where == FROM_CAR_LIST){
			sb.append("司机");
			sb.append(",推荐给你,快去看看吧！司机信息如下:\n");
			sb.append("司机姓名: " + (TextUtil.isNotNull(item.getDu_name()) ? item.getDu_name() : "嘟嘟货运用户") + "\n");
			sb.append("手机号: " + item.getDuc_iphone() + "\n");
			sb.append("车牌号: " + item.getDuc_plate() + "\n");
			sb.append("车型: " + (item.getDct_name() == null? "" : item.getDct_name()) + "\n");
			sb.append("车长: " + (item.getDcl_name() == null? "" : item.getDcl_name()) +"\n");
			// The ton suffix is always appended, so a null load weight shows only the suffix.
			sb.append("载重: " + (item.getDuc_weight() == null ? "" : item.getDuc_weight()) + "吨" + "\n");
			sb.append("始发地: " + item.getDg_depart() + "\n");
			sb.append("目的地: " + item.getDg_bourn() + "\n");
			sb.append("嘟嘟货运下载链接: " + APP_DOWN_LOAD_PATH);
		}
		
		return sb.toString();
	}
}
