/*
 * Wraps a list of CarEntity objects in a BaseEntity subtype; setList stores the caller's list by
 * reference and getList returns it, null until set.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.CarEntity;

import java.util.ArrayList;

public class RobberOrderCarListEntity   extends BaseEntity{
private ArrayList<CarEntity> list;

public ArrayList<CarEntity> getList() {
	return list;
}

public void setList(ArrayList<CarEntity> list) {
	this.list = list;
}



}
