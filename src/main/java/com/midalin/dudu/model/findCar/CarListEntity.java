/*
 * Holds a list of CarDetailEntity and offers a static builder of ten sample entries that does not
 * touch that list.
 */
package com.midalin.dudu.model.findCar;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CarListEntity extends BaseEntity {

	/**
	 * Null until setCarList runs; getList does not fill it.
	 */
	private List<CarDetailEntity> carList; //  查找带车 / 附近车 列表

	/**
	 * Each of the ten entries appends its index i to fixed text, so i=3 gives u_id "13143" and
	 * distance "1Km3". Even i gets the first load label and odd i the second, and all entries
	 * share one coordinate pair.
	 */
	public static List<CarDetailEntity> getList() {
		List<CarDetailEntity> l = new ArrayList<CarDetailEntity>();
		for (int i = 0; i < 10; i++) {
			CarDetailEntity c = new CarDetailEntity();
			c.setU_id("1314" + i);
			c.setU_avatar("url地址" + i);
			c.setU_name("张三" + i);
			c.setC_id("冀1234" + i);
			c.setC_distance("1Km" + i);
			c.setC_load_remain("5吨" + i);
			if (i % 2 == 0) {
				c.setC_load_type("空载");
			} else {
				c.setC_load_type("半载");
			}
			c.setC_type("车型");
			c.setC_length("车长");
			c.setU_lon("116.30142");
			c.setU_lat("40.05087");
			c.setC_location("河北衡水");
			c.setU_star("4");
			l.add(c);
		}
		return l;
	}

	public List<CarDetailEntity> getCarList() {
		return carList;
	}

	public void setCarList(List<CarDetailEntity> carList) {
		this.carList = carList;
	}

}
