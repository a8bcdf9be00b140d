/*
 * Option labels for goods type, vehicle type, vehicle length and load, plus the vehicle-type
 * icons. An option's position in its array is the value sent to the server minus one.
 */
package com.midalin.dudu.config;

import com.midalin.dudu.R;

/**
 * 货物类型、车型、车长、载重的选项。服务器的编号为下标+1，最后一项为"不限"
 */
public class Constant {
	/**
	 * The last entry, 不限, is index 5 and therefore server value 6.
	 */
	public static final String[] GOODS_STYLE = { "普通货物", "设备", "建材", "食品", "化工", "不限" };
	public static final String[] CAR_STYLE = { "平板车", "高栏车", "厢式车", "冷藏车", "集装箱", "不限" };
	/**
	 * Parallel to CAR_STYLE: the image at each index belongs to the vehicle type at the same
	 * index.
	 */
	public static final int[] CAR_TYPE_IMAGES = { R.drawable.car_type_pingban, R.drawable.car_type_gaolan,
			R.drawable.car_type_xiangshi, R.drawable.car_type_lengcang, R.drawable.car_type_jizhuangxiang,
			R.drawable.car_type_buxian };
	public static final String[] CAR_LENGHT = { "4.2米", "6.8米", "9.6米", "13米", "17.5米", "不限" };
	/**
	 * Has five entries and no 不限 item, so it has one fewer index than the other option arrays.
	 */
	public static final String[] CAR_WEIGHT = { "5", "10", "20", "30", "50" };
}
