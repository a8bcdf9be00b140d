/*
 * Opens screens that no other screen starts and runs helpers that nothing calls. The test screen's
 * button loads the province list, and the one-key and cancel screens show their titles.
 * MCountdownTimer ticks into a TextView under the main looper's clock. The one-key screen lists
 * the user's cars and closes its wait dialog when the backend no longer accepts the stored token.
 */
package com.midalin.dudu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.Market;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findGoods.OneKeyReceiveOrderActivity;
import com.midalin.dudu.activity.goodsOrder.CancelActivity;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.MCountdownTimer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Screens no other screen starts, and helpers nothing calls, work as their code sets out. */
public class UnreachedScreensTest extends AppTest {

	@Test
	public void theyOpenWithoutError() {
		newUser("13900000301", "secret1");
		login("13900000301", "secret1");
		TestActivity test = open(TestActivity.class);
		click(test, R.id.btn1);
		// Clicking btn1 fills GetCityUtil's province list, whose first entry is checked.
		assertEquals("北京", GetCityUtil.list_province.get(0).getRegion_name());
		OneKeyReceiveOrderActivity oneKey = open(OneKeyReceiveOrderActivity.class);
		assertEquals("一键接单", ((TextView) oneKey.findViewById(R.id.tv_global_title)).getText().toString());
		CancelActivity cancel = open(CancelActivity.class);
		assertEquals("取消原因", ((TextView) cancel.findViewById(R.id.tv_global_title)).getText().toString());
		assertFalse(test.isFinishing() || oneKey.isFinishing() || cancel.isFinishing());
	}

	/**
	 * The timer runs 2000 ms and ticks every 1000 ms. After 1500 ms the last tick left about 1000
	 * ms, which shows as 00:01. After 2500 ms the timer has finished and shows its end text.
	 */
	@Test
	public void countdownsRunToTheirEnd() {
		new MCountdownTimer(2000, 1000).start();
		TextView time = new TextView(RuntimeEnvironment.getApplication());
		MCountdownTimer.getInstance(2000, 1000, time).start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("00:01", time.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("比赛结束", time.getText().toString());
		MCountdownTimer.getInstance(0, 0, null).clear();
	}

	@Test
	public void oneKeyListsMyCarsAndEndsItsWaitOnARefusal() {
		Market.car(newUser("13900000302", "secret1").get("oauth").getAsString(), "京C00001", "1", "20");
		login("13900000302", "secret1");
		ListView cars = Market.list(open(OneKeyReceiveOrderActivity.class), R.id.one_key_receive_order_carList);
		await(() -> Market.rows(cars) == 1);
		// Changing the oauth in the store makes the token the app saved stale, so the backend
		// refuses the reopened screen's request, and the test waits for its dialog to close.
		backend.store().user("13900000302").put("oauth", "elsewhere");
		open(OneKeyReceiveOrderActivity.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
