/*
 * Covers the driver's order screens across three tabs. Order fixtures and list helpers come from
 * OrderStates: each order is created between a shipper and driver pair in a given state. A user
 * then logs in, and the tests open rows, answer confirm dialogs with the positive button and check
 * the backend store. Deleting is checked through a per-side flag, shipper_del on goods and
 * driver_del on orders. Failed pulls are expected to leave paging where it was.
 */
package com.midalin.dudu.activity.driverOrder;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.goodsOrder.GoodsOrderActivity;
import com.midalin.dudu.activity.goodsOrder.HistoryOrderDetailActivity;
import com.midalin.dudu.activity.goodsOrder.OrderStates;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The driver's orders: tabs and details, confirming arrival; deleting finished orders on both sides. */
public class DriverOrderTest extends OrderStates {

	@Test
	public void myOrdersInTheirTabsAndDetails() {
		// The first phone is the shipper and the second the driver, as the logins in the delete
		// test show.
		users("13952000101", "13952000102");
		order("上海", GRABBED);
		order("天津", CHOSEN);
		order("广州", RECEIVED);
		login("13952000102", "secret1");
		// Grabbed, chosen and received orders are expected in tabs 0, 1 and 2, and each opens its
		// own detail screen.
		eachTabOpens(open(DriverOrderActivity.class), new String[] { "上海", "天津", "广州" },
				DriverOrderAppylingDetailActivity.class, DriverOrderGoingDetailActivity.class,
				DriverOrderHistoryDetailActivity.class);
	}

	@Test
	public void confirmArrivalFromTheGoingDetail() {
		users("13952000103", "13952000104");
		// Index 1 of the returned array is the order's o_id.
		String oId = order("上海", CHOSEN)[1];
		login("13952000104", "secret1");
		DriverOrderActivity screen = open(DriverOrderActivity.class);
		ListView going = tab(screen, 1);
		row(going, 0);
		DriverOrderGoingDetailActivity detail = next(screen, DriverOrderGoingDetailActivity.class);
		// The button label appears once the detail has loaded.
		await(() -> "确认送达".equals(text(detail, R.id.centerBtn)));
		click(detail, R.id.centerBtn);
		answer(BUTTON_POSITIVE);
		await(() -> detail.isFinishing());
		// Confirming arrival sets g_send_status to 4 on the order.
		assertEquals("4", record(backend.store().orders(), "o_id", oId).get("g_send_status"));
		pullDown(going);
		// A pull-down refresh shows the arrival marker on the row.
		await(() -> rowView(going, 0, R.id.is_confirm_arrive) == View.VISIBLE);
	}

	@Test
	public void deleteFinishedOrdersFromListsAndDetails() {
		users("13952000105", "13952000106");
		order("上海", RECEIVED);
		order("天津", RECEIVED);
		login("13952000105", "secret1");
		GoodsOrderActivity shipperScreen = open(GoodsOrderActivity.class);
		ListView shipments = tab(shipperScreen, 2);
		// Tab 2 holds finished orders, and deleting row 0 asks for confirmation first.
		rowButton(shipments, 0, R.id.deleteOrder);
		answer(BUTTON_POSITIVE);
		await(() -> shipments.getAdapter().getCount() == 1);
		row(shipments, 0);
		HistoryOrderDetailActivity shipment = next(shipperScreen, HistoryOrderDetailActivity.class);
		// Row 0 was the 天津 order, so the remaining one ends in 上海.
		await(() -> "上海".equals(text(shipment, R.id.endPlace)));
		click(shipment, R.id.leftBtn);
		answer(BUTTON_POSITIVE);
		await(() -> shipment.isFinishing());

		login("13952000106", "secret1");
		DriverOrderActivity driverScreen = open(DriverOrderActivity.class);
		ListView orders = tab(driverScreen, 2);
		rowButton(orders, 0, R.id.deleteOrder);
		answer(BUTTON_POSITIVE);
		await(() -> orders.getAdapter().getCount() == 1);
		row(orders, 0);
		DriverOrderHistoryDetailActivity order = next(driverScreen, DriverOrderHistoryDetailActivity.class);
		await(() -> "删除订单".equals(text(order, R.id.leftBtn)));
		click(order, R.id.leftBtn);
		answer(BUTTON_POSITIVE);
		await(() -> order.isFinishing());
		// Each side deleted both its records, so every goods record carries shipper_del 1 and
		// every order record carries driver_del 1.
		for (Map<String, String> goods : backend.store().goods()) {
			assertEquals("1", goods.get("shipper_del"));
		}
		for (Map<String, String> grab : backend.store().orders()) {
			assertEquals("1", grab.get("driver_del"));
		}
	}

	@Test
	public void pictureAreaOfADetailThatFailedToLoad() {
		users("13952000107", "13952000108");
		order("上海", GRABBED);
		order("天津", CHOSEN);
		order("广州", RECEIVED);
		login("13952000108", "secret1");
		DriverOrderActivity screen = open(DriverOrderActivity.class);
		ListView[] tabs = { tab(screen, 0), tab(screen, 1), tab(screen, 2) };
		Class<?>[] details = { DriverOrderAppylingDetailActivity.class, DriverOrderGoingDetailActivity.class,
				DriverOrderHistoryDetailActivity.class };
		// With the network off, each detail fails to load. Once its loading dialog closes, tapping
		// the picture area must start nothing.
		network(false);
		for (int page = 0; page < 3; page++) {
			row(tabs[page], 0);
			Activity detail = next(screen, details[page].asSubclass(Activity.class));
			await(() -> !ShadowDialog.getLatestDialog().isShowing());
			click(detail, R.id.rl_pics);
			assertNull(shadowOf(detail).getNextStartedActivity());
		}
	}

	@Test
	public void aFailedPullOfFinishedOrdersEndsAndLoadsTheSamePageNextTime() {
		users("13952000109", "13952000110");
		for (int i = 0; i < 11; i++) {
			order("上海", RECEIVED);
		}
		login("13952000110", "secret1");
		ListView orders = tab(open(DriverOrderActivity.class), 2);
		// The ListView's parent is the pull-to-refresh wrapper.
		PullToRefreshListView pull = (PullToRefreshListView) orders.getParent();
		await(() -> orders.getAdapter().getCount() == 10);
		network(false);
		pull.pullUp();
		await(() -> !pull.isRefreshing());
		network(true);
		Map<String, String> driver = backend.store().user("13952000110");
		// Swapping the stored token invalidates the app's token, so this pull fails on the server
		// rather than the network. The put call returns the old token so it can be restored.
		String token = driver.put("oauth", "elsewhere");
		pull.pullUp();
		await(() -> !pull.isRefreshing());
		driver.put("oauth", token);
		pull.pullUp();
		// After two failed pulls the next one loads page two, so the list reaches 11.
		await(() -> orders.getAdapter().getCount() == 11);
	}
}
