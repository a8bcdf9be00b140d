/*
 * Static helpers for validating and reshaping strings, converting times, and a few small Android
 * actions. Most time converters take Unix seconds as a decimal string and multiply by 1000 before
 * formatting. The parsers turn a formatted time back into a 10-digit seconds string. fmttoCN picks
 * relative text or one of those absolute formats depending on how old the timestamp is.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.midalin.dudu.activity.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * A shared static formatter used by getNewDate and getMinutes; SimpleDateFormat keeps mutable
	 * state, so concurrent callers share it.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 校验手机号码格式是否正确
	 */
	public static boolean verifyPhoneNumber(String mobiles) {
		if (!TextUtil.isNotNull(mobiles)) {
			return false;
		}

		// matches() requires the whole string to match: exactly 11 digits with a leading 1. Blank
		// input has already returned false.
		Pattern p = Pattern.compile("^1\\d{10}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 
	 * 将形如123.0的字符串转为123
	 */
	public static String toInteger(String str) {
		String result = null;
		String regEx = "\\.0+";
		if (str != null) {
			// Every run of a dot followed by zeros is removed, so "123.00" becomes "123".
			result = str.replaceAll(regEx, "");
		}
		return result;
	}

	/**
	 * 
	 * 将字符串中数字以外的内容去掉
	 */
	public static String extractNumberFromStr(String str) {
		String regEx = "[^0-9]";
		String result = null;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// Every non-digit is dropped, so "a1b2" gives "12".
		result = m.replaceAll("").trim();
		return result;
	}

	public static String extractFirstNumberFromStr(String str) {
		// Up to three leading digits. The find() call inside the first log line is what positions
		// the matcher, so group(0) can be read. With no leading digit, group(0) throws
		// IllegalStateException.
		String regEx = "^[0-9]{1,3}";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		Log.d("]extractFirstNumberFromStr]",m.find()+"");
		String result = m.group(0);
		Log.d("]extractFirstNumberFromStr]",m.find()+", result:" + result);
		return result;
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to an ASCII space. Characters 65281 to 65374
			// are the fullwidth forms, and subtracting 65248 maps them to ASCII 33 to 126, e.g.
			// 65297 becomes 49, the digit 1.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 毫秒转时分秒
	 */
	public static String toTime(int time) {
		int temp = 0;

		// Integer division drops the milliseconds, and hours are not capped at 24. For 3,725,000
		// ms, temp is 3725, giving h=1, m=2, s=5 and the result "01:02:05".
		temp = time / 1000;
		int h = temp / 60 / 60;
		int m = temp / 60 % 60;
		int s = temp % 60;
		return String.format("%02d:%02d:%02d", h, m, s);

	}
	public static String getNewDate(){
		return format.format(new Date());
	}

	/**
	 * The result is the next whole hour in minute precision, e.g. 14:37 gives 15:00.
	 */
	public static String getReserveDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(getReserveCalendar().getTime());
	}
	public static Calendar getReserveCalendar(){
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// A lenient Calendar rolls hour 24 over to 0 on the next day. Seconds and milliseconds are
		// left as they were.
		calendar.set(Calendar.HOUR_OF_DAY, hour + 1);
		calendar.set(Calendar.MINUTE, 0);

		return calendar;
	}
	public static int getDateToNow(String date){
		int day = 0;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			long now = new Date().getTime();
			// The parsed date is at midnight, and whole days are truncated. If now is 10:00,
			// tomorrow's date is 14 hours away and yields 0. Past or unparsable dates also give 0.
			long date_l = f.parse(date).getTime();
			if(date_l > now){
				day =  (int) ((date_l - now)/1000/60/60/24);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return day;
	}
	public static int getMinutes(String date1,String date2){
		int m = 0;
		if(date1 == null || "".equals(date1))return m;
		if(date2 == null || "".equals(date2))return m;
		try {
			long date_1 = format.parse(date1).getTime();
			long date_2 = format.parse(date2).getTime();
			long time;
			if(date_1 > date_2){
				time = date_1 - date_2;
			}else{
				time = date_2 - date_1;
			}
			// The absolute difference is in whole minutes, so 10:00:00 and 10:02:59 are 179,000 ms
			// apart and give 2. Blank or unparsable input gives 0.
			m = (int) (time/1000/60);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m;
	}

	public static String str2stemp(String timeStr) {
		// 使用SimpleDateFormat特殊格式：这样的格式才能转成毫秒数。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		Date d = null;
		try {
			d = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = d.getTime();
		// Keeps the first 10 digits of the millisecond value, which are the seconds for a 13-digit
		// timestamp. If parsing fails, d is still null and getTime throws NullPointerException.
		return String.valueOf(l).substring(0, 10);

	}

	public static String str2stemp2(String timeStr) {
		// 使用SimpleDateFormat特殊格式：这样的格式才能转成毫秒数。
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

	public static String stemp2str(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		// The string is read as seconds; a non-numeric value throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}
	/**
	 * 毫秒转换为年月日
	 * @param millsTime
	 * @return
	 */
	public static String formatDatestr(long millsTime){
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		return fmt.format(new Date(millsTime));
	}
		
	public static String stemp2str2(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
				Locale.CHINESE);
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
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2SdateStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	public static String stemp2timeStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}
	
	public static String stemp2StimeStr(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
				Locale.CHINESE);
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * timestr is Unix seconds. The buckets are under one minute, under one hour, under one day,
	 * under 30 days (2592000), under 360 days (31104000), and beyond. The range argument keeps
	 * relative text only for buckets up to its value; lower values switch to an absolute format.
	 * For a timestamp 7200 s old, the hours-ago text is "2"; with range 0 or 1 it becomes HH:mm
	 * instead. A future timestamp has a negative diff and falls into the first bucket.
	 */
	public static String fmttoCN(String timestr, int range) {
		String timeText = null;
		if (timestr!=null && !"".equals(timestr)) {
			long time = new Long(timestr);
			Date dt = new Date();
			long nowSec = dt.getTime() / 1000;
			long timediff = nowSec - time;

			if (timediff < 60) {
				timeText = "刚刚";
			} else if (timediff >= 60 && timediff < 3600) {
				timeText = String.valueOf((int) timediff/60) + "分钟前";
				if (range < 1) {
					timeText = stemp2timeStr(timestr);
				}
			} else if (timediff >= 3600 && timediff < 86400) {
				timeText = String.valueOf((int) timediff/3600) + "小时前";
				if (range < 2) {
					timeText = stemp2StimeStr(timestr);
				}
			} else if (timediff >= 86400 && timediff < 2592000) {
				timeText = String.valueOf((int) timediff/86400) + "天前";
				if (range < 3) {
					timeText = stemp2SdateStimeStr(timestr);
				}
			} else if (timediff >= 2592000 && timediff < 31104000) {
				timeText = String.valueOf((int) timediff/2592000) + "个月前";
				if (range < 4) {
					timeText = stemp2SdateStimeStr(timestr);
				}
			} else if (timediff >= 31104000) {
				timeText = String.valueOf((int) timediff/31104000) + "年前";
				if (range < 5) {
					timeText = stemp2dateStr(timestr);
				}
			}
		} else {
			timeText = "";
		}
		return timeText;
	}

	public static boolean isNotNull(String str) {
		// Whitespace-only strings count as empty, and this is what the blank checks across both
		// files rely on.
		return str != null && str.trim().length() > 0;
	}

	public static void callPhone(Context context, String phoneNumber) {
		if (TextUtil.isNotNull(phoneNumber)) {
			// ACTION_CALL dials directly and needs the CALL_PHONE permission. Blank numbers do
			// nothing.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			context.startActivity(intent);
		}
	}

	/**
	 * Returns the first index whose element equals item, or -1 for a null or empty array or no
	 * match.
	 */
	public static int indexOf(String[] arrs, String item) {
		int index = -1;
		if (arrs == null || arrs.length == 0) {
			return index;
		}
		for (int i = 0; i < arrs.length; ++i) {
			if (item.equals(arrs[i])) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static String[] splitTemp(String cars) {
		String[] photo = null;
		if (TextUtil.isNotNull(cars)) {
			// "\\|" splits on a literal pipe. Blank input returns null rather than an empty array.
			String[] icon_car_arrs = cars.split("\\" + "|");
			if (icon_car_arrs != null && icon_car_arrs.length > 0) {
				photo = icon_car_arrs;
			}
		}

		return photo;
	}

	/**
	 * 获取途经地点
	 */
	public static String parsePassplace(String passPlace) {
		// Entries are pipe-separated, and each has '#'-separated fields. Only entries with exactly
		// four fields contribute their third field. "a#b#X#c|d#e#Y#f" gives "X、Y". If the last
		// entry is malformed, the separator after the previous one remains.
		String[] arr = passPlace.split("\\" + "|");
		int len = arr.length;
		String pp = "";
		if (arr != null && len > 0) {
			for (int i = 0; i < len; i++) {
				String[] item_arr = arr[i].split("#");
				if (item_arr != null && item_arr.length == 4) {
					if (i == len - 1) {
						pp += item_arr[2];
					} else {
						pp += item_arr[2] + "、";
					}
				}
			}
		}

		return pp;
	}
	
	/**
	 * 弹出登录界面
	 */
	public static void toLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 判断是否有网络连接
	 */
	public static boolean isHaveNet(Context context){
	    boolean result = false;
	    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connManager != null){
		    // With no active network, or no connectivity service, the result stays false.
		    NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		    if(netInfo != null){
		        result = netInfo.isAvailable();
		    }
	    }
	    return result;
	}

	/**
	 * Same code-to-unit suffixes as in ShareUtils.getContent. A blank or unknown code returns
	 * finalStr unchanged.
	 */
	public static String setWeight(String finalStr,String dg_weight_type){
		if(isNotNull(dg_weight_type)){
			if(dg_weight_type.equals("1")){
				finalStr += "吨";
			}else if(dg_weight_type.equals("2")){
				finalStr += "公斤";
			}else if(dg_weight_type.equals("3")){
				finalStr += "方";
			}
		}
		
		return finalStr;
	}
}
