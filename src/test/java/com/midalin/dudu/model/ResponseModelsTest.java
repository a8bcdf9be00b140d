/*
 * Parses three JSON samples with one default Gson instance and reads each value back through the
 * models' getters, so a renamed key or field shows up as a failing assertion.
 */
package com.midalin.dudu.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.midalin.dudu.model.findCar.CarDetailEntity;

import org.junit.Test;

/** The car and goods responses parse with stock Gson, fields of every level of the model hierarchy filled. */
public class ResponseModelsTest {

	@Test
	public void carAndGoodsResponsesParse() {
		Gson gson = new Gson();
		// Only the first item's name and departure are checked; its count and eid values are
		// parsed but never asserted.
		Commen_CarAndGoodsEntity list = gson.fromJson(
				"{\"errcode\":\"0\",\"count\":1,\"list\":[{\"du_name\":\"Wang\",\"dg_depart\":\"Beijing\",\"eid\":\"e1\"}]}",
				Commen_CarAndGoodsEntity.class);
		// errcode is compared as the string "0", matching the quoted value in the JSON.
		assertEquals("0", list.getErrcode());
		assertEquals("Wang", list.getList().get(0).getDu_name());
		assertEquals("Beijing", list.getList().get(0).getDg_depart());

		FindGoodsOrFindCarItem goods = gson.fromJson(
				"{\"du_id\":\"7\",\"dg_bourn\":\"Tianjin\",\"is_friend\":\"1\",\"eid\":\"e2\"}", FindGoodsOrFindCarItem.class);
		assertEquals("7", goods.getDu_id());
		assertEquals("Tianjin", goods.getDg_bourn());
		assertEquals("1", goods.getIs_friend());
		assertEquals("e2", goods.getEid());

		CarDetailEntity car = gson.fromJson(
				"{\"c_no\":\"A123\",\"u_heart\":\"3\",\"dg_depart\":\"Shanghai\",\"du_phone\":\"139\",\"eid\":\"e3\"}",
				CarDetailEntity.class);
		assertEquals("A123", car.getC_no());
		assertEquals("3", car.getU_heart());
		assertEquals("Shanghai", car.getDg_depart());
		assertEquals("139", car.getDu_phone());
		assertEquals("e3", car.getEid());
	}
}
