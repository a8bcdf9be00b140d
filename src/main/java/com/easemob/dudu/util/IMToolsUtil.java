/*
 * Static helpers, never instantiated, for turning second-based timestamps into numeric or Chinese
 * date strings and back, building relative "time ago" text, showing and hiding the soft keyboard,
 * collecting app and device details into request parameters, starting an APK install, and
 * converting between dp and px. Most date helpers build their own SimpleDateFormat on each call,
 * while getNewDate and getMinutes share the static format field. The public static fields are not
 * final, so a change made by one caller is seen by every other caller. getPublicParams calls the
 * device helpers in a fixed order and needs an Activity context because getScreen casts to one.
 */
package com.easemob.dudu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IMToolsUtil {

	public static String connect_error = "网络异常,请稍后重试...";
	public static String data_null = "暂无数据";
	public static String mPageSize = "50";
	public static int service_time = 1;
	public static String app_id = "1";
	/**
	 * Computed once when the class loads, from the external storage root plus a dot-prefixed
	 * folder name, and not updated afterwards.
	 */
	public static String localDataPath = Environment
			.getExternalStorageDirectory() + "/.cyemp/";
	public static String message_action = "com.ceyuim.message.new";
	public static String ld_message_action = "com.ceyuim.ld_message.new";

	/**
	 * Shared by getNewDate and getMinutes; strings passed to getMinutes must match this pattern to
	 * be parsed.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 毫秒转化时分秒
	 * 
	 * @param time
	 * @return
	 */
	public static String toTime(int time) {

		// Milliseconds are cut to whole seconds before splitting: 3,725,000 ms gives 3725 s, which
		// is 62 minutes, so the result is 01:02:05. Hours do not wrap at 24.
		int ms = time / 1000;
		int second = ms % 60;
		int minute = (ms / 60) % 60;
		int hour = (ms / 60) / 60;

		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * 获取现在时间
	 * 
	 * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNewDate() {
		Date currentTime = new Date();
		return format.format(currentTime);
	}

	/**
	 * 获得指定日期距当前时间还有的天数（已过去的日期返回0）
	 */
	public static int getDateToNow(String date) {
		int day = 0;
		try {
			// Only the date part is parsed, so the target is midnight of that day in the default
			// time zone; today's own date is already past and yields 0.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

			long now = new Date().getTime();
			long date_l = f.parse(date).getTime();

			if (date_l > now) {
				// Whole days rounded down: a target 1.5 days ahead gives 1.
				day = (int) ((date_l - now) / 1000 / 60 / 60 / 24);
			}

		} catch (Exception ex) {
			// Unparsable input is logged and the method returns 0, the same as for a past date.
			ex.printStackTrace();
		}

		return day;
	}

	public static int getMinutes(String date1, String date2) {
		long time;
		int i = 0;
		// If either string is null or empty, parsing is skipped and the result is 0.
		if (date1 != null && !"".equals(date1) && date2 != null
				&& !"".equals(date2)) {
			try {
				long date_1 = format.parse(date1).getTime();
				long date_2 = format.parse(date2).getTime();
				// Subtracts the smaller from the larger so the difference is never negative and
				// argument order does not matter.
				if (date_1 > date_2) {
					time = date_1 - date_2;
				} else {
					time = date_2 - date_1;
				}
				// Whole minutes rounded down: 10:00:00 and 10:01:59 are 119 s apart and give 1.
				i = (int) (time / 1000 / 60);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return i;
	}

	public static String str2stemp(String timeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date d = null;
		try {
			d = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = d.getTime();
		String str = String.valueOf(l);
		// Keeps the first ten digits of the millisecond value; for a 13-digit value this drops the
		// milliseconds and leaves seconds, the unit the stemp2 methods read back.
		return str.substring(0, 10);
	}
	
	public static String str2stemp2(String timeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy年MM月dd日HH时mm分ss秒", Locale.CHINESE);
		Date d = null;
		try {
			d = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = d.getTime();
		String str = String.valueOf(l);
		return str.substring(0, 10);
	}

	public static String stemp2str(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		// Input is seconds since the epoch and is multiplied by 1000 because Date takes
		// milliseconds; in every stemp2 method, Long.valueOf throws NumberFormatException on
		// non-numeric text.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2str2(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy年MM月dd日HH时mm分ss秒", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2dateStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);

		return sdf.format(new Date(lcc_time * 1000));
	}
	
	public static String stemp2SdateStimeStr(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}
	
	public static String stemp2SdateStr(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2timeStr(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2StimeStr(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * 将秒级时间戳转为相对时间描述；range 越小，越早改用具体时间显示
	 */
	public static String fmttoCN(String timestr, int range) {
		
		String timeText = null;
		if (timestr != null && !"".equals(timestr)) {
			
			// Same seconds unit as stemp2str, and non-numeric text throws NumberFormatException
			// here too.
			long time = new Long(timestr).longValue();
			
			Date dt = new Date();
			long nowSec = dt.getTime() / 1000;

			long timediff = 0;

			// A timestamp in the future gives a negative difference and so falls into the first
			// band.
			timediff = nowSec - time;
			// Each band first sets the relative text, then range decides whether to keep it or
			// switch to an absolute time. Range 0 keeps only the first band's text, and range 5 or
			// more keeps every relative form. For example, a difference of 7200 s gives the
			// two-hours text when range is at least 2, and otherwise HH:mm from stemp2StimeStr.
			if (timediff < 60) {
				timeText = "刚刚";
			} else if (timediff >= 60 && timediff < 3600) {
				timeText = String.valueOf((int) (timediff) / 60) + "分钟前";
				if (range < 1) {
					timeText = stemp2timeStr(timestr);
				}
			} else if (timediff >= 3600 && timediff < 86400) {
				timeText = String.valueOf((int) (timediff) / 3600) + "小时前";
				if (range < 2) {
					timeText = stemp2StimeStr(timestr);
				} 
			} else if (timediff >= 86400 && timediff < 2592000) {
				timeText = String.valueOf((int) (timediff) / 86400) + "天前";
				if (range < 3) {
					timeText = stemp2SdateStimeStr(timestr);
				}
			} else if (timediff >= 2592000 && timediff < 31104000) {
				timeText = String.valueOf((int) (timediff) / 2592000) + "个月前";
				if (range < 4) {
					timeText = stemp2SdateStimeStr(timestr);
				} 
			} else if (timediff >= 31104000) {
				timeText = String.valueOf((int) (timediff) / 31104000) + "年前";
				if (range < 5) {
					timeText = stemp2dateStr(timestr);
				}
			}

		} else {
			// Null or empty input gives an empty string rather than null.
			timeText = "";
		}

		return timeText;
	}
	
	/**
	 * 隐藏输入软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips the call when no view is active in the input method; otherwise the keyboard is
		// hidden from the window that holds the given view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 显示输入软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void showSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Toggles rather than forces the keyboard, so if it is already showing, this call can
			// hide it.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static boolean sdCardCheck() {
		String status = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED, so a storage card mounted read-only counts as unavailable.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	public static InputStream stringToInputStream(String str) {
		ByteArrayInputStream result = null;
		// Null input returns null rather than an empty stream; other input is encoded with the
		// platform default charset.
		if (str == null) {

		} else {
			try {
				result = new ByteArrayInputStream(str.getBytes());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public static ArrayList<NameValuePair> getPublicParams(Context ctx) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The list is built in a fixed order, and getScreen requires ctx to be an Activity, so any
		// other context throws ClassCastException partway through.
		params.add(new BasicNameValuePair("cv", getVersionName(ctx)));
		params.add(new BasicNameValuePair("macaddr", getMacAddress(ctx)));
		params.add(new BasicNameValuePair("imei", getImei(ctx)));
		params.add(new BasicNameValuePair("imsi", getImsi(ctx)));
		params.add(new BasicNameValuePair("lan", getLanguage()));
		params.add(new BasicNameValuePair("os", getOsType()));
		params.add(new BasicNameValuePair("ua", getPhoneType()));
		params.add(new BasicNameValuePair("appname", "golf"));
		params.add(new BasicNameValuePair("appid", "com.ceyuim"));
		params.add(new BasicNameValuePair("ws", getScreen(ctx)));
		return params;
	}

	public static String getVersionName(Context context) {
		// Returned when the package lookup fails.
		String versionName = "unknow";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionName;
	}

	public static void installApk(Context context, String filepath) {
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filepath)),
					"application/vnd.android.package-archive");
			// Starting an activity from a context that is not an Activity requires a new task, so
			// the flag lets any context be passed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public static void installApk(Context context, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public static boolean isDownloadManagerAvailable(Context context) {
		try {
			// Below API 9 the method returns false without querying.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClassName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadList");
			// Counts as available only if some activity resolves for the downloads list component;
			// any exception also returns false.
			List<ResolveInfo> list = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getMacAddress(Context context) {
		// 获取mac地址：
		String macAddress = "00-00-00-00-00-00";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception ex) {
		}
		return macAddress;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// Stays 0 when the lookup fails.
			versionCode = pinfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionCode;
	}

	// 语言
	public static String getLanguage() {
		// Gives, for example, "zh-CN"; an empty country leaves a trailing hyphen such as "zh-".
		return java.util.Locale.getDefault().getLanguage() + "-"
				+ java.util.Locale.getDefault().getCountry();
	}

	public static String getImei(Context app) {
		TelephonyManager tm = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	// 国际移动用户识别码（IMSI）（唯一识别用户的ID）
	public static String getImsi(Context app) {
		TelephonyManager tm = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = tm.getSubscriberId();
		// A missing IMSI becomes an empty string so this parameter is never null; getImei makes no
		// such replacement.
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	// 手机型号
	public static String getPhoneType() {
		return Build.MODEL;
	}

	// 返回操作系统
	public static String getOsType() {
		// Uses the release string, for example "android_4.4.2".
		return "android_" + getSdkInfo();
	}

	// 系统的 sdk 大版本号
	public static String getSdkLevel() {
		return android.os.Build.VERSION.SDK;
	}

	// 系统的SDK完整版本号
	public static String getSdkInfo() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 获取分辨率
	public static String getScreen(Context context) {
		// Casts to Activity, so a Service or Application context throws ClassCastException; the
		// text is width then height, for example "720*1280".
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		return display.getWidth() + "*" + display.getHeight();
	}

	public static float getBl(Context ctx) {

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();

		// Ratio of screen width to a 320-pixel base width: a 720-pixel-wide screen gives 2.25.
		return (float) display.getWidth() / (float) 320;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// and with 0.5 added it truncates to 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 17 px at density 1.5 is about 11.33, which gives 11.
		return (int) (pxValue / scale + 0.5f);
	}
}
