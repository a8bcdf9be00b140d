package com.midalin.dudu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.Market;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findGoods.OneKeyReceiveOrderActivity;
import com.midalin.dudu.activity.goodsOrder.CancelActivity;
import com.midalin.dudu.common.util.GetCityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Screens no other screen starts open as their code sets out. */
public class UnreachedScreensTest extends AppTest {

	@Test
	public void theyOpenWithoutError() {
		newUser("13900000301", "secret1");
		login("13900000301", "secret1");
		TestActivity test = open(TestActivity.class);
		click(test, R.id.btn1);
		assertEquals("北京", GetCityUtil.list_province.get(0).getRegion_name());
		OneKeyReceiveOrderActivity oneKey = open(OneKeyReceiveOrderActivity.class);
		assertEquals("一键接单", ((TextView) oneKey.findViewById(R.id.tv_global_title)).getText().toString());
		CancelActivity cancel = open(CancelActivity.class);
		assertEquals("取消原因", ((TextView) cancel.findViewById(R.id.tv_global_title)).getText().toString());
		assertFalse(test.isFinishing() || oneKey.isFinishing() || cancel.isFinishing());
	}

	@Test
	public void oneKeyListsMyCarsAndEndsItsWaitOnARefusal() {
		Market.car(newUser("13900000302", "secret1").get("oauth").getAsString(), "京C00001", "1", "20");
		login("13900000302", "secret1");
		ListView cars = Market.list(open(OneKeyReceiveOrderActivity.class), R.id.one_key_receive_order_carList);
		await(() -> Market.rows(cars) == 1);
		backend.store().user("13900000302").put("oauth", "elsewhere");
		open(OneKeyReceiveOrderActivity.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
