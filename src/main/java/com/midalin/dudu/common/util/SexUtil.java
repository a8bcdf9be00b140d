/*
 * Maps sex codes 0, 1 and 2 to the Chinese labels for unknown, male and female, and maps the
 * labels back.
 */
package com.midalin.dudu.common.util;

import android.text.TextUtils;

public class SexUtil {

	/**
	 * 性别转换
	 * @param sexStr
	 * @return
	 */
	public static String getSexToString(String sexStr) {
		// Empty input or 0 gives the unknown label; any value other than 0, 1 or 2 is returned
		// unchanged.
		if (TextUtils.isEmpty(sexStr) || sexStr.equals("0")) {
			sexStr = "未知";
		} else if (!TextUtils.isEmpty(sexStr) && sexStr.equals("1")) {
			sexStr = "男";
		} else if (!TextUtils.isEmpty(sexStr) && sexStr.equals("2")) {
			sexStr = "女";
		}
		return sexStr;
	}

	/**
	 * 性别转Sring数字
	 * 
	 * @param sexStr
	 * @return
	 */
	public static String getSexToInt(String sexStr) {

		// Trims before matching; any text other than the three labels maps to 0.
		String sex = sexStr.toString().trim();

		if (!TextUtils.isEmpty(sex) && sex.equals("未知")) {
			return "0";
		} else if (!TextUtils.isEmpty(sex) && sex.equals("男")) {
			return "1";
		} else if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
			return "2";
		}
		return "0";
	}
}
