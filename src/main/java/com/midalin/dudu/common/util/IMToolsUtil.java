/*
 * Static helpers shared across the app: date-time strings and second-based timestamps are
 * formatted and parsed, a timestamp becomes a relative Chinese label, the soft keyboard is shown
 * and hidden, APK installs are launched, and device and build facts become request parameters.
 * Most time helpers build a new SimpleDateFormat on each call, but getNewDate and getMinutes share
 * the static format field, so that field is shared mutable state. fmttoCN hands off to the stemp2*
 * formatters for absolute text. getPublicParams calls the device getters, so the context it gets
 * must be an Activity, because getScreen casts it.
 */
package com.midalin.dudu.common.util;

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
	// 每页最大显示条数
	public static String mPageSize = "50";
	public static int service_time = 1;
	public static String app_id = "1";

	/**
	 * Built once at class load from the external storage root, with a trailing slash so callers
	 * can append a file name directly.
	 */
	public static String localDataPath = Environment
			.getExternalStorageDirectory() + "/.dudu/";

	public static String message_action = "com.ceyuim.message.new";
	public static String ld_message_action = "com.ceyuim.ld_message.new";
	/**
	 * Shared by getNewDate and getMinutes; SimpleDateFormat keeps parse state inside the object,
	 * so two threads must not use this field at the same time.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 毫秒 to 00:00:00
	 * 
	 * @param time
	 * @return
	 */
	public static String toTime(int time) {

		// Works in whole seconds and drops the millisecond remainder, e.g. 3725999 ms becomes 3725
		// s.
		time /= 1000;
		// 3725 s gives minute 62, hour 1 and second 5, then minute wraps to 2, so the result is
		// 01:02:05; hours are not wrapped at 24.
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * 获取日期字符串.
	 * 
	 * @return 返回活动字符串.
	 */
	public static String getNewDate() {
		return format.format(new Date());
	}

	/**
	 * 指定日期与当前日期历数
	 * 
	 * @param date
	 * @return
	 */
	public static int getDateToNow(String date) {

		// Stays 0 for today, for past dates and when parsing fails, so a caller cannot tell these
		// cases apart.
		int day = 0;
		try {
			// This local pattern hides the static field and parses a date-only string as midnight
			// local time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			long now = new Date().getTime();
			long date_l = format.parse(date).getTime();
			if (date_l > now) {
				// Counts whole days and truncates, so a target 36 hours away gives 1.
				day = (int) ((date_l - now) / 1000 / 60 / 60 / 24);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 返回时间差，单位：分钟
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int getMinutes(String date1, String date2) {

		int i = 0;

		// If either side is null or empty, parsing is skipped and 0 is returned.
		if (date1 != null && !"".equals(date1) && date2 != null
				&& !"".equals(date2)) {
			try {

				long date_1 = format.parse(date1).getTime();
				long date_2 = format.parse(date2).getTime();
				long time = 0;
				// Argument order does not matter, because the absolute difference is used.
				if (date_1 > date_2) {
					time = date_1 - date_2;
				} else {
					time = date_2 - date_1;
				}
				// Truncates to whole minutes, e.g. 10:00:00 and 10:01:59 give 1; a parse error
				// leaves 0.
				i = (int) (time / 1000 / 60);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return i;
	}

	/**
	 * 字符串转时间截
	 */
	public static String str2stemp(String timeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		Date d = null;
		try {
			d = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = d.getTime();
		// Keeps the first ten digits of the millisecond value, which are the seconds for any
		// 13-digit millisecond count, e.g. 1500000000123 becomes 1500000000.
		return String.valueOf(l).substring(0, 10);
	}

	public static String str2stemp2(String timeStr) {
		// Same as str2stemp, but for the pattern with Chinese unit characters between the fields.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
				Locale.CHINESE);
		Date d = null;
		try {
			d = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = d.getTime();
		return String.valueOf(l).substring(0, 10);
	}

	// 时间戳转str
	public static String stemp2str(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		// Input is seconds since the epoch; times 1000 gives the milliseconds Date expects. A
		// non-numeric string throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * Inverse of str2stemp2: seconds are formatted with Chinese unit characters between the
	 * fields.
	 */
	public static String stemp2str2(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	// 时间戳转日期
	public static String stemp2dateStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	// 时间戳转月日时分
	public static String stemp2SdateStimeStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	// 时间戳转带月日日期
	public static String stemp2SdateStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	// 时间戳转时间
	public static String stemp2timeStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	// 时间戳转时分
	public static String stemp2StimeStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * Turns a seconds timestamp into a relative label: just now, then minutes, hours, days, months
	 * or years ago. range is the highest bucket that keeps the relative label; below that bucket's
	 * threshold the absolute time is shown. A month counts as 30 days and a year as 360 days.
	 */
	public static String fmttoCN(String timestr, int range) {
		String timeText = null;
		// Null or empty input gives an empty string rather than null.
		if (timestr == null || "".equals(timestr)) {
			return "";
		} else {
			long time = new Long(timestr);

			Date dt = new Date();

			long nowSec = dt.getTime() / 1000;
			// timediff is in seconds, and a future timestamp gives a negative value that falls
			// into the just-now branch.
			long timediff = nowSec - time;
			if (timediff < 60) {
				timeText = "刚刚";
			} else if (timediff >= 60 && timediff < 3600) {
				// e.g. timediff 150 gives 2 minutes ago when range is at least 1; with range 0 it
				// shows HH:mm:ss instead.
				timeText = String.valueOf((int) timediff / 60) + "分钟前";
				if (range < 1) {
					timeText = stemp2timeStr(timestr);
				}
			} else if (timediff >= 3600 && timediff < 86400) {
				// With range 2, a diff of 7200 s shows 2 hours ago, while 90000 s falls in the day
				// bucket and shows month, day, hour and minute, because 2 < 3.
				timeText = String.valueOf((int) timediff / 3600) + "小时前";
				if (range < 2) {
					timeText = stemp2StimeStr(timestr);
				}
			} else if (timediff >= 86400 && timediff < 2592000) {
				timeText = String.valueOf((int) timediff / 86400) + "天前";
				if (range < 3) {
					timeText = stemp2SdateStimeStr(timestr);
				}
			} else if (timediff >= 2592000 && timediff < 31104000) {
				// Month-sized gaps still show month and day without the year unless range is at
				// least 4.
				timeText = String.valueOf((int) timediff / 2592000) + "个月前";
				if (range < 4) {
					timeText = stemp2SdateStimeStr(timestr);
				}
			} else if (timediff >= 31104000) {
				timeText = String.valueOf((int) timediff / 31104000) + "年前";
				if (range < 5) {
					timeText = stemp2dateStr(timestr);
				}
			}
		}
		return timeText;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param ctx
	 * @param v
	 */
	public static void hideSoftKeyboard(Context ctx, View v) {
		// Hides only while the input method manager reports itself active, using the token of v's
		// application window.
		InputMethodManager inputMgr = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到Activity的一个View，通过WindowToken隐藏输入法控制

		if (inputMgr.isActive()) {
			// 显示或者隐藏输入法
			inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

	}

	/**
	 * 显示输入框
	 * 
	 * @param ctx
	 * @param v
	 */

	public static void showSoftKeyboard(Context ctx, View v) {
		InputMethodManager inputMgr = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips visibility, so calling this while the keyboard is already shown
		// hides it.
		if (inputMgr.isActive()) {
			// 显示或者隐藏输入法
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 检查是否有SD卡
	 * 
	 * @return
	 */
	public static boolean sdCardCheck() {
		// True only in the fully mounted read-write state; a read-only mount counts as no card.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static InputStream stringToInputStream(String str) {

		InputStream result = null;

		if (str == null) {

			result = null;

		} else {

			try {

				// Encodes with the platform default charset; null input returns null.
				result = new ByteArrayInputStream(str.getBytes());

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		return result;

	}

	/**
	 * Builds the common request parameters in a fixed order. Because getScreen casts ctx to
	 * Activity, an application context throws ClassCastException.
	 */
	public static ArrayList<NameValuePair> getPublicParams(Context ctx) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// 1.客户端版本编号
		params.add(new BasicNameValuePair("cv", getVersionName(ctx)));

		// 2.设备唯一标识ID(Android为MAC地址)非加密
		params.add(new BasicNameValuePair("macaddr", getMacAddress(ctx)));

		// 3.设备信息IMEI
		params.add(new BasicNameValuePair("imei", getImei(ctx)));

		// 4.设备信息IMSI
		params.add(new BasicNameValuePair("imsi", getImsi(ctx)));

		// 5.设备信息语言类型（字符串类型，空格隔开）
		params.add(new BasicNameValuePair("lan", getLanguage()));

		// 6.（机型）结构：操作系统类型+版本号
		params.add(new BasicNameValuePair("os", getOsType()));

		// 7.（机型）结构：机型名称+机型版本号，注冊必须傳；ua=htc
		// desire_Android_android 2.2.1；
		params.add(new BasicNameValuePair("ua", getPhoneType()));

		// 8.客户端的应用程序名称，app-xxx-yyy
		params.add(new BasicNameValuePair("appname", "golf"));

		// 9.客户端的应用程序id，com-android-xxx
		params.add(new BasicNameValuePair("appid", "com.ceyuim"));

		// 10.（机型）结构：分辨率
		params.add(new BasicNameValuePair("ws", getScreen(ctx)));

		return params;
	}

	/**
	 * Returns the literal unknow when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pinfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			return "unknow";
		}

	}

	/**
	 * 安装apk
	 * 
	 * @param context
	 * @param filepath
	 */
	public static void installApk(Context context, String filepath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Data and type are set in one call, because setting them one after the other clears
			// the first.
			intent.setDataAndType(Uri.fromFile(new File(filepath)),
					"application/vnd.android.package-archive");
			// NEW_TASK lets the intent start from a non-Activity context such as a service.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安装APK
	 * 
	 * @param context
	 * @param uri
	 */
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

	/**
	 * 判断系统中是否存在DownloadManager的下载列表界面,若存在则为true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		try {
			// Below API 9 nothing is checked and false is returned; any exception also gives
			// false.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Looks for the system downloads list screen by its explicit component and reports
				// whether it resolves.
				intent.setClassName("com.android.providers.downloads.ui",
						"com.android.providers.downloads.ui.DownloadList");
				List<ResolveInfo> list = context.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				return list.size() > 0;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取macAddress地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// This fallback is returned only if the Wi-Fi lookup throws; a null from getMacAddress is
		// returned as it is.
		String s = "00-00-00-00-00-00";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 获取版本code号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Returns 0 when the package lookup fails.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pinfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取系统语言
	 * 
	 * @return
	 */
	public static String getLanguage() {
		// e.g. language zh and country CN give zh-CN.
		return Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry();
	}

	/**
	 * 获取系统imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null; unlike getImsi, the value is not replaced with an empty string.
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * 获取imsi
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A null subscriber id becomes empty, so the imsi parameter is never null.
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	/**
	 * 获得手机品牌型号
	 * 
	 * @return
	 */
	public static String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * 获得手机操作系统版本系统名称与版本号
	 * 
	 * @return
	 */
	public static String getOsType() {
		// Puts android_ in front of the release string from getSdkInfo.
		return "android_" + getSdkInfo();
	}

	/**
	 * 取SDK版本编号
	 * 
	 * @return
	 */
	public static String getSdkLevel() {
		// Build.VERSION.SDK is the API level as a string, unlike the release name from getSdkInfo.
		return Build.VERSION.SDK;
	}

	/**
	 * 取SDK版本号
	 * 
	 * @return
	 */
	public static String getSdkInfo() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreen(Context context) {
		@SuppressWarnings("deprecation")
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// The context must be an Activity; the result is width, an asterisk, then height, e.g.
		// 720*1280.
		return display.getWidth() + "*" + display.getHeight();
	}

	// 获取屏幕倍率
	public static float getBl(Context context) {
		@SuppressWarnings("deprecation")
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// Ratio of display width to a 320-pixel base, e.g. a width of 720 gives 2.25.
		return display.getWidth() / 320f;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest int, e.g. 10 dp at
		// density 1.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// e.g. 25 px at density 1.5 gives 16.67, and adding 0.5 then truncating gives 17.
		return (int) (pxValue / scale + 0.5f);
	}

}
