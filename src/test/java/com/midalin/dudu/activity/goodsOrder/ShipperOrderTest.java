/*
 * Exercises the shipper's orders screen against backend.store(). OrderStates seeds orders already
 * moved to a given state and supplies the tab and row helpers. Most tests log in as the shipper,
 * work one tab of GoodsOrderActivity or an order detail, and check toasts plus the goods g_status
 * and order g_send_status. The last test also logs in as the driver to rate back, then opens both
 * ratings screens directly with a user id in the mInfo extra.
 */
package com.midalin.dudu.activity.goodsOrder;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.driverOrder.CommentsGoodsUserActivity;
import com.midalin.dudu.activity.driverOrder.DriverOrderActivity;
import com.midalin.dudu.activity.findCar.MarkDetailActivity;
import com.midalin.dudu.activity.findGoods.GoodsMarkDetailActivity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.findCar.CarDetailEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The shipper's shipments: tabs and details, cancel and re-publish, choosing a driver, receipt; rating each other. */
public class ShipperOrderTest extends OrderStates {

	@Test
	public void myShipmentsInTheirTabsAndDetails() {
		users("13952000001", "13952000002");
		// One order per tab: grabbed goods in the applying tab, a chosen driver in the going tab,
		// and received goods in history.
		order("上海", GRABBED);
		order("天津", CHOSEN);
		order("广州", RECEIVED);
		login("13952000001", "secret1");
		eachTabOpens(open(GoodsOrderActivity.class), new String[] { "上海", "天津", "广州" },
				UnConfirmDetailOrderActivity.class, GoingOrderDetailActivity.class, HistoryOrderDetailActivity.class);
	}

	@Test
	public void cancelThenPublishAgain() {
		users("13952000003", "13952000004");
		String gId = order("上海", GRABBED)[0];
		login("13952000003", "secret1");
		GoodsOrderActivity screen = open(GoodsOrderActivity.class);
		ListView unconfirmed = tab(screen, 0);
		row(unconfirmed, 0);
		UnConfirmDetailOrderActivity detail = next(screen, UnConfirmDetailOrderActivity.class);
		// The center button cancels, and the dialog's neutral button confirms the cancel.
		click(detail, R.id.centerBtn);
		answer(BUTTON_NEUTRAL);
		await(() -> detail.isFinishing());
		assertEquals("取消成功", toast());
		// A cancel sets the goods g_status to 3 and the order's g_send_status to 2.
		assertEquals("3", goods(gId).get("g_status"));
		assertEquals("2", backend.store().orders().get(0).get("g_send_status"));

		pullDown(unconfirmed);
		// After a refresh the cancelled goods still sits in tab 0, showing zero bidders. Its
		// deleteOrder button publishes it again, and g_status returns to 0.
		await(() -> "0".equals(rowText(unconfirmed, 0, R.id.robOrderUsers)));
		rowButton(unconfirmed, 0, R.id.deleteOrder);
		await(() -> "再次发布成功".equals(toast()));
		assertEquals("0", goods(gId).get("g_status"));
	}

	@Test
	public void aShipmentWhoseDriverWasChosenMeanwhileIsNotCancelled() {
		users("13952000011", "13952000012");
		String[] ids = order("上海", GRABBED);
		login("13952000011", "secret1");
		GoodsOrderActivity screen = open(GoodsOrderActivity.class);
		row(tab(screen, 0), 0);
		UnConfirmDetailOrderActivity detail = next(screen, UnConfirmDetailOrderActivity.class);
		await(() -> "上海".equals(text(detail, R.id.endPlace)));
		// The shipper chooses the driver through the backend after the detail has loaded. The
		// cancel then meets an order already confirmed, and the screen stays open.
		post("shipper_order", "confirm_publish_goods", "token", backend.store().user("13952000011").get("oauth"),
				"g_id", ids[0], "dgo_id", ids[1]);
		click(detail, R.id.centerBtn);
		answer(BUTTON_NEUTRAL);
		await(() -> "该订单已确认，不能取消".equals(toast()));
		assertFalse(detail.isFinishing());
		assertEquals("1", goods(ids[0]).get("g_status"));
	}

	@Test
	public void chooseABiddingDriver() {
		users("13952000005", "13952000006");
		String[] ids = order("上海", GRABBED);
		login("13952000005", "secret1");
		GoodsOrderActivity screen = open(GoodsOrderActivity.class);
		row(tab(screen, 0), 0);
		UnConfirmDetailOrderActivity detail = next(screen, UnConfirmDetailOrderActivity.class);
		await(() -> "上海".equals(text(detail, R.id.endPlace)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.selectDriver).getVisibility());
		click(detail, R.id.selectDriver);
		RobOrderDriverActivity drivers = next(detail, RobOrderDriverActivity.class);
		ListView list = ((PullToRefreshListView) drivers.findViewById(R.id.mListView)).getRefreshableView();
		await(() -> list.getAdapter() != null);
		// The plate is 京A plus the driver phone from index 6: 13952000006 gives 00006, so 京A00006.
		assertEquals("京A00006", rowText(list, 0, R.id.carNum));
		rowButton(list, 0, R.id.leftBtn);
		answer(BUTTON_POSITIVE);
		// Choosing the driver closes both the driver list and the detail underneath it.
		await(() -> drivers.isFinishing() && detail.isFinishing());
		assertEquals("发货成功", toast());

		ListView going = tab(screen, 1);
		pullDown(going);
		await(() -> going.getAdapter().getCount() == 1);
		assertEquals("京A00006", rowText(going, 0, R.id.carNum));
		assertEquals("1", goods(ids[0]).get("g_status"));
		// Choosing the driver sets g_status to 1 on the goods and g_send_status to 1 on the order.
		assertEquals("1", record(backend.store().orders(), "o_id", ids[1]).get("g_send_status"));
	}

	@Test
	public void confirmReceiptMovesTheOrderToHistoryOnBothSides() {
		users("13952000007", "13952000008");
		String[] ids = order("上海", ARRIVED);
		login("13952000007", "secret1");
		GoodsOrderActivity screen = open(GoodsOrderActivity.class);
		ListView going = tab(screen, 1);
		// In the going tab, the confirmOrder button confirms receipt of the arrived order.
		rowButton(going, 0, R.id.confirmOrder);
		answer(BUTTON_POSITIVE);
		// The row leaves the going tab at once. History only shows it after a pull-down.
		await(() -> going.getAdapter().getCount() == 0);
		assertEquals("收货成功", toast());
		ListView history = tab(screen, 2);
		pullDown(history);
		await(() -> history.getAdapter().getCount() == 1);
		assertEquals("2", goods(ids[0]).get("g_status"));
		// Receipt sets g_status to 2 and g_send_status to 5.
		assertEquals("5", record(backend.store().orders(), "o_id", ids[1]).get("g_send_status"));
	}

	@Test
	public void eachTabPagesThroughAFailedLoadAndAVisitToADetail() {
		users("13952000013", "13952000014");
		// Thirty-three orders, eleven per tab. Each tab's first page holds ten and one pull-up
		// adds the eleventh.
		for (int i = 0; i < 11; i++) {
			order("上海", GRABBED);
			order("天津", CHOSEN);
			order("广州", RECEIVED);
		}
		login("13952000013", "secret1");
		ActivityController<GoodsOrderActivity> controller = Robolectric.buildActivity(GoodsOrderActivity.class).setup();
		for (int page = 0; page < 3; page++) {
			ListView list = tab(controller.get(), page);
			PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
			await(() -> list.getAdapter().getCount() == 10);
			pull.pullUp();
			await(() -> list.getAdapter().getCount() == 11);
			// a detail opened and closed: the tab lists its first page again
			controller.pause().resume();
			// The count must first leave 11 and then settle at 10, proving the resume reloaded
			// only the first page.
			await(() -> list.getAdapter().getCount() != 11);
			assertEquals(10, list.getAdapter().getCount());
			network(false);
			pull.pullUp();
			// The offline pull-up must stop refreshing. The online one after it still brings the
			// eleventh row.
			await(() -> !pull.isRefreshing());
			network(true);
			pull.pullUp();
			await(() -> list.getAdapter().getCount() == 11);
		}
	}

	@Test
	public void rateEachOtherThenSeeTheRatings() {
		users("13952000009", "13952000010");
		order("上海", RECEIVED);
		login("13952000009", "secret1");
		GoodsOrderActivity screen = open(GoodsOrderActivity.class);
		ListView history = tab(screen, 2);
		rowButton(history, 0, R.id.confirmOrder);
		CommentsDriverActivity rateDriver = next(screen, CommentsDriverActivity.class);
		type(rateDriver, R.id.edt_feedbackContent, "准时送达");
		click(rateDriver, R.id.confirmOrder);
		// Submitting without stars is refused with a toast asking for at least one star.
		assertEquals("最少评1分", toast());
		((RatingBar) rateDriver.findViewById(R.id.starNum)).setRating(4);
		click(rateDriver, R.id.confirmOrder);
		await(() -> rateDriver.isFinishing());
		pullDown(history);
		// Once rated, the history row's rate button is gone.
		await(() -> rowView(history, 0, R.id.confirmOrder) == View.GONE);

		// Logging in as the driver to rate the shipper from the driver's own history tab.
		login("13952000010", "secret1");
		DriverOrderActivity orders = open(DriverOrderActivity.class);
		rowButton(tab(orders, 2), 0, R.id.confirmOrder);
		CommentsGoodsUserActivity rateShipper = next(orders, CommentsGoodsUserActivity.class);
		type(rateShipper, R.id.edt_feedbackContent, "货物齐全");
		((RatingBar) rateShipper.findViewById(R.id.starNum)).setRating(5);
		click(rateShipper, R.id.confirmOrder);
		await(() -> rateShipper.isFinishing());
		assertEquals("评价成功", toast());

		// the screens the rated user's row or goods lead to
		CarDetailEntity driverInfo = new CarDetailEntity();
		// Only the user id is set on the entity passed as mInfo.
		driverInfo.setU_id(backend.store().user("13952000010").get("u_id"));
		assertEquals("准时送达", firstRating(open(MarkDetailActivity.class, new Intent().putExtra("mInfo", driverInfo)),
				R.id.mark_detail_listView));
		FindGoodsOrFindCarItem shipperInfo = new FindGoodsOrFindCarItem();
		shipperInfo.setDu_id(backend.store().user("13952000009").get("u_id"));
		assertEquals("货物齐全", firstRating(open(GoodsMarkDetailActivity.class, new Intent().putExtra("mInfo", shipperInfo)),
				R.id.goods_mark_detail_listView));
	}

	private static String firstRating(Activity screen, int listId) {
		// Waits for exactly one rating row and returns its comment text.
		ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return rowText(list, 0, R.id.mark_detail_item_tv_marks);
	}

	private Map<String, String> goods(String gId) {
		// Looks the goods up in the store by dg_id; null if none matches.
		return record(backend.store().goods(), "dg_id", gId);
	}
}
