/*
 * Drives the driver-side market screens under Robolectric and checks both the UI and the records
 * left in backend.store(). Each test seeds users, cars or goods with direct posts, logs in, opens
 * a screen and clicks through it. It then checks toasts, list rows, started intents and stored
 * maps. Screens are reached one from another with next(screen, Class), and each asynchronous load
 * is waited on with await() polling a condition. The private helpers cover three repeated steps: a
 * shipper publishing goods, confirming a grab dialog, and opening the search-conditions screen.
 */
package com.midalin.dudu.activity.findGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.midalin.dudu.Market.address;
import static com.midalin.dudu.Market.car;
import static com.midalin.dudu.Market.check;
import static com.midalin.dudu.Market.city;
import static com.midalin.dudu.Market.confirm;
import static com.midalin.dudu.Market.deliver;
import static com.midalin.dudu.Market.hear;
import static com.midalin.dudu.Market.list;
import static com.midalin.dudu.Market.popup;
import static com.midalin.dudu.Market.postWithFile;
import static com.midalin.dudu.Market.record;
import static com.midalin.dudu.Market.row;
import static com.midalin.dudu.Market.rows;
import static com.midalin.dudu.Market.tap;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** The driver's side of the market: publish an empty car, search goods, look at goods, grab an order. */
public class FindGoodsTest extends AppTest {

	@Test
	public void publishAnEmptyCarFromOneOfMyCars() {
		String token = newUser("13951000201", "secret1").get("oauth").getAsString();
		car(token, "京B30001", "3", "10");
		// Only the second car's id is kept. Row 1 of the car list is the one published below, so
		// its id must come back as the route's c_id.
		String cId = car(token, "京B30002", "1", "20");
		login("13951000201", "secret1");
		FindGoodsActivity map = open(FindGoodsActivity.class);
		click(map, R.id.btn_send);
		KongCarActivity cars = next(map, KongCarActivity.class);
		ListView list = list(cars, R.id.one_key_receive_order_carList);
		// The car list fills asynchronously, so wait for both rows before reading row 1.
		await(() -> rows(list) == 2);
		assertEquals("京B30002", row(list, 1, R.id.one_key_receive_order_item_tv_carNum));
		row(list, 1).findViewById(R.id.one_key_receive_order_item_bt_receiveOrder).performClick();
		KongCarActivity2 route = next(cars, KongCarActivity2.class);
		// Release is tried with nothing filled in, then with only the end city set. The
		// destination is checked first, and the start-city error appears only once the destination
		// is set.
		click(route, R.id.tv_release);
		assertEquals("请填写目的地城市", toast());
		// The city picker takes two indices. With 1,0 here and the address 和平, the stored dg_bourn
		// reads 天津和平区, as asserted below.
		city(route, R.id.tv_endCity, 1, 0);
		click(route, R.id.tv_release);
		assertEquals("始发地信息错误", toast());
		city(route, R.id.tv_startCity, 0, 0);
		address(route, R.id.tv_startAddress, "朝阳");
		address(route, R.id.tv_endAddress, "和平");
		type(route, R.id.edt_content, "回程车");
		// The recorded memo is uploaded with the route; its file name lands in u_recorder and is
		// looked up in the store below.
		record(route.findViewById(R.id.btn_audioBtn));
		click(route, R.id.tv_release);
		// The screen finishes only after a successful publish, so wait for that before reading the
		// toast and the stored route.
		await(() -> route.isFinishing());
		assertEquals("发布成功", toast());
		Map<String, String> published = backend.store().routes().get(0);
		// The stored route names its end city key end_start; both codes must be the ones the two
		// city picks produced.
		assertEquals(cId + " 52 343", published.get("c_id") + " " + published.get("car_start") + " " + published.get("end_start"));
		assertEquals("北京朝阳区 > 天津和平区", published.get("dg_depart") + " > " + published.get("dg_bourn"));
		assertEquals("回程车", published.get("dg_content"));
		assertNotNull(backend.store().file("/" + published.get("u_recorder")));
	}

	@Test
	public void searchGoodsPageByPageThenByRegionAndConditions() {
		String shipper = newUser("13951000202", "secret1").get("oauth").getAsString();
		// Eleven goods in all, with the city, goods type and tons passed in. Only one goods is 30
		// tons, and nine are the same 5-ton goods to 343.
		goods(shipper, "321", "2", "8");
		goods(shipper, "343", "3", "30");
		for (int i = 0; i < 9; i++) {
			goods(shipper, "343", "1", "5");
		}
		newUser("13951000203", "secret1");
		login("13951000203", "secret1");
		SearchGoodsActivity search = open(SearchGoodsActivity.class);
		PullToRefreshListView pull = search.findViewById(R.id.goods_list_listView);
		ListView list = pull.getRefreshableView();
		// A page holds ten rows, so the first load stops at ten of the eleven.
		await(() -> rows(list) == 10);
		assertEquals("5吨", row(list, 0, R.id.tv_dg_wight_volumn));
		network(false); // 断网时上拉
		pull.pullUp();
		// The offline pull-up must end its refresh without rows being added. The online pull-up
		// after it still brings the eleventh row, so the failed page is not skipped.
		await(() -> !pull.isRefreshing());
		network(true);
		pull.pullUp();
		await(() -> rows(list) == 11);
		assertEquals("设备", row(list, 10, R.id.goods_list_item_tv_goodsDetail));
		// With all eleven shown, one more pull-up only yields the no-more-data toast.
		pull.pullUp();
		assertEquals("没有更多的数据了", toast());
		click(search, R.id.ll_end);
		// The popup's nationwide button drops the region and reloads a first page of ten.
		popup().findViewById(R.id.btn_quanguo).performClick();
		await(() -> rows(list) == 10);

		// 换了地区从第一页找起
		click(search, R.id.ll_end);
		// A left then right tap in the region popup picks a place, and the list reloads to a full
		// first page.
		tap(popup().findViewById(R.id.leftListView), 1);
		tap(popup().findViewById(R.id.rightListView), 0);
		await(() -> rows(list) == 10);
		SearchConditionsActivity conditions = conditions(search);
		// Entry 2 of the goods-type grid matches only the 30-ton goods. The wait therefore checks
		// both the count and that row's weight.
		check(conditions, R.id.gv_goodsType, 2);
		confirm(search, conditions);
		await(() -> rows(list) == 1 && "30吨".equals(row(list, 0, R.id.tv_dg_wight_volumn)));
		conditions = conditions(search);
		// After this title click, new car-type and weight picks are made. The later count of nine
		// shows the earlier goods-type pick no longer narrows the list.
		click(conditions, R.id.tv_global_title_right);
		check(conditions, R.id.gv_cartype, 2);
		check(conditions, R.id.gv_weight, 1);
		// Confirming without a load-type radio selected is refused with a toast asking for one.
		click(conditions, R.id.tv_confirm);
		assertEquals("请选择载重类型", toast());
		((RadioGroup) conditions.findViewById(R.id.rg_parent)).getChildAt(0).performClick();
		confirm(search, conditions);
		// 货源不限车型，厢式车也能拉；载重10吨装得下5吨的，装不下30吨的
		await(() -> rows(list) == 9);
		// A pull-down refresh brings the list back to ten rows rather than keeping the filtered
		// nine.
		pull.pullDown();
		await(() -> rows(list) == 10);
	}

	@Test
	public void lookAtGoodsLikeCallShareHearAndReadRatings() throws IOException {
		String shipper = newUser("13951000204", "secret1").get("oauth").getAsString();
		String driver = newUser("13951000205", "secret1").get("oauth").getAsString();
		// deliver returns the order id between this shipper and driver, which the driver's rating
		// post needs.
		String oId = deliver(backend.store(), shipper, driver, goods(shipper, "343", "1", "5"), car(driver, "京B30003", "3", "10"));
		// This 4-point rating is the shipper's score that the detail shows as marks and the
		// ratings screen lists.
		post("transport_order", "point_grad", "token", driver, "o_id", oId, "e_score", "4", "e_content", "货主爽快");
		// Second goods, posted with a voice file. Weight type 2 with 800 reads back as 800公斤,
		// while type 1 reads as 吨, and dgt_id 4 shows as 食品.
		postWithFile("u_recorder", "findcar", "goods_add", "token", shipper, "dg_bourn", "天津和平区", "dgt_id", "4",
				"dg_wight_volumn", "800", "dg_weight_type", "2");
		String uViewer = newUser("13951000206", "secret1").get("u_id").getAsString();
		login("13951000206", "secret1");
		SearchGoodsActivity search = open(SearchGoodsActivity.class);
		ListView list = list(search, R.id.goods_list_listView);
		// Of the shipper's two goods, only one appears in the search list.
		await(() -> rows(list) == 1);
		tap(list, 0);
		GoodsDetailActivity detail = next(search, GoodsDetailActivity.class);
		await(() -> "800公斤".equals(text(detail, R.id.goods_detail_weight)));
		assertEquals("食品 天津和平区", text(detail, R.id.goods_detail_goodsComments) + " " + text(detail, R.id.car_detail_destination));
		assertEquals("4", text(detail, R.id.goods_detail_marks));

		click(detail, R.id.car_detail_img_zan);
		// The like count updates asynchronously. In the store, the viewer's u_id must be among the
		// shipper's likes.
		await(() -> "1".equals(text(detail, R.id.goods_detail_tv_zanNumber)));
		assertTrue(backend.store().likes(backend.store().user("13951000204").get("u_id")).contains(uViewer));
		click(detail, R.id.img_dail);
		// Dialing starts an activity whose data is a tel: URI with the shipper's phone.
		assertEquals("tel:13951000204", shadowOf(detail).getNextStartedActivity().getDataString());
		click(detail, R.id.tv_global_title_right);
		popup().findViewById(R.id.ll_sendMsg).performClick();
		// Sharing by SMS puts the goods weight, formatted as on the detail, into sms_body.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body").contains("货物重量: 800公斤"));
		// Index 1 is the second goods, the one posted with a voice file. Its du_recorder name is
		// both played by URL and looked up as a stored file.
		String memo = backend.store().goods().get(1).get("du_recorder");
		hear(detail, "http://img.freight.example/" + memo);
		assertNotNull(backend.store().file("/" + memo));
		click(detail, R.id.rl_view);
		// The rating row opens the shipper's ratings, which must list the driver's comment.
		GoodsMarkDetailActivity ratings = next(detail, GoodsMarkDetailActivity.class);
		ListView rated = list(ratings, R.id.goods_mark_detail_listView);
		await(() -> rows(rated) == 1);
		assertEquals("货主爽快", row(rated, 0, R.id.mark_detail_item_tv_marks));
	}

	@Test
	public void grabAnOrderWithOneOfMyCars() {
		String shipper = newUser("13951000207", "secret1").get("oauth").getAsString();
		String gId = goods(shipper, "343", "1", "5");
		String driver = newUser("13951000208", "secret1").get("oauth").getAsString();
		// The driver has two cars. Row 0 is grabbed below and must be this first car, cId, in the
		// stored order.
		String cId = car(driver, "京B30004", "3", "10");
		car(driver, "京B30005", "1", "20");
		login("13951000208", "secret1");
		SearchGoodsActivity search = open(SearchGoodsActivity.class);
		ListView goods = list(search, R.id.goods_list_listView);
		await(() -> rows(goods) == 1);
		tap(goods, 0);
		GoodsDetailActivity detail = next(search, GoodsDetailActivity.class);
		await(() -> "5吨".equals(text(detail, R.id.goods_detail_weight)));
		click(detail, R.id.goods_detail_robOrder);
		RoberOrderListActivity cars = next(detail, RoberOrderListActivity.class);
		ListView list = list(cars, R.id.one_key_receive_order_carList);
		await(() -> rows(list) == 2);
		grab(list, 0);
		// Grabbing finishes the car list once the order is stored.
		await(() -> cars.isFinishing());
		assertEquals("您已抢单成功", toast());
		Map<String, String> order = backend.store().orders().get(0);
		assertEquals(gId + " " + cId, order.get("g_id") + " " + order.get("c_id"));

		// 从列表的弹框再抢：已抢过的车不再列出；货源取消后抢不了
		row(goods, 0).findViewById(R.id.img_detail).performClick();
		// Grabbing again starts from the goods row's popup instead of the detail screen.
		popup().findViewById(R.id.ll_robOrder).performClick();
		RoberOrderListActivity again = next(search, RoberOrderListActivity.class);
		ListView left = list(again, R.id.one_key_receive_order_carList);
		await(() -> rows(left) == 1);
		assertEquals("京B30005", row(left, 0, R.id.one_key_receive_order_item_tv_carNum));
		// Cancelling the goods after the car list is shown makes the next grab fail. The toast
		// reports the goods as invalid, and the store still holds just the first order.
		post("shipper_order", "cancel_goods_order", "token", shipper, "g_id", gId);
		grab(left, 0);
		await(() -> "该货源已失效".equals(toast()));
		assertEquals(1, backend.store().orders().size());
	}

	@Test
	public void myCarsListFollowsMyCars() {
		newUser("13951000209", "secret1");
		login("13951000209", "secret1");
		String token = backend.store().user("13951000209").get("oauth");
		// Built through a controller rather than open() so the test can pause and resume it, which
		// makes the screen reload its cars.
		ActivityController<KongCarActivity> screen = Robolectric.buildActivity(KongCarActivity.class).setup();
		KongCarActivity cars = screen.get();
		// With no cars, the no-car view shows instead of rows.
		await(() -> cars.findViewById(R.id.tv_nocar).getVisibility() == View.VISIBLE);
		String cId = car(token, "京B30006", "3", "10");
		// The car was added behind the screen's back, so only the pause and resume bring it in.
		screen.pause().resume();
		ListView list = list(cars, R.id.one_key_receive_order_carList);
		await(() -> rows(list) == 1);
		assertEquals(View.GONE, cars.findViewById(R.id.tv_nocar).getVisibility());
		// Deleting the car directly through the backend leaves the screen with no rows again.
		post("member", "del_delivery_car_info", "token", token, "duc_id", cId);
		screen.pause().resume();
		// The wait expects both the list's row count helper to report -1 and the no-car view to
		// show again.
		await(() -> rows(list) == -1 && cars.findViewById(R.id.tv_nocar).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aDeletedVoiceMemoIsNotPublished() {
		String token = newUser("13951000210", "secret1").get("oauth").getAsString();
		String cId = car(token, "京B30007", "1", "20");
		login("13951000210", "secret1");
		// Opened straight from the c_id extra, without passing through the car list.
		KongCarActivity2 route = open(KongCarActivity2.class, new Intent().putExtra("c_id", cId));
		city(route, R.id.tv_endCity, 1, 0);
		city(route, R.id.tv_startCity, 0, 0);
		address(route, R.id.tv_startAddress, "朝阳");
		address(route, R.id.tv_endAddress, "和平");
		record(route.findViewById(R.id.btn_audioBtn));
		// A long press on the playback view opens a dialog. Its neutral button removes the memo
		// and hides the view.
		route.findViewById(R.id.tv_play_recorder).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(() -> route.findViewById(R.id.tv_play_recorder).getVisibility() == View.INVISIBLE);
		click(route, R.id.tv_release);
		await(() -> route.isFinishing());
		// With the memo removed, the published route carries no u_recorder.
		assertNull(backend.store().routes().get(0).get("u_recorder"));
	}

	@Test
	public void goodsOpenedByTheirIdOnly() {
		String gId = goods(newUser("13951000211", "secret1").get("oauth").getAsString(), "343", "1", "5");
		newUser("13951000212", "secret1");
		login("13951000212", "secret1");
		// Only the goods id is passed; the detail must fetch everything else itself.
		Intent byId = new Intent().putExtra("g_id", gId);
		network(false); // 断网时点评价
		GoodsDetailActivity offline = open(GoodsDetailActivity.class, byId);
		// Offline, the load fails, and the wait is for the latest dialog to close.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(offline, R.id.rl_view);
		// The ratings row does nothing when the goods never loaded, so no activity is started.
		assertNull(shadowOf(offline).getNextStartedActivity());
		network(true);
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, byId);
		await(() -> "5吨".equals(text(detail, R.id.goods_detail_weight)));
		click(detail, R.id.tv_global_title_right);
		popup().findViewById(R.id.ll_sendMsg).performClick();
		// The load date in the SMS is the start_time the goods helper posts.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body").contains("装货日期: 2030-05-01"));
	}

	/** Goods (in 吨) a shipper publishes on another phone, from Beijing to the city; returns their id. */
	private static String goods(String token, String toCity, String goodsType, String tons) {
		// The start is always 北京朝阳区 with city code 52, and dg_bourn is 到 followed by the city
		// code. The coordinate fields join start and end with |. Weight type 1 makes tons read as
		// 吨 on screen.
		return post("findcar", "goods_add", "token", token, "dg_depart", "北京朝阳区", "dg_bourn", "到" + toCity,
				"dg_lat", "39.92|39.12", "dg_lng", "116.44|117.2", "start_time", "2030-05-01", "dg_start_city", "52",
				"dg_end_city", toCity, "dgt_id", goodsType, "dct_id", "6", "dcl_id", "6", "dg_wight_volumn", tons,
				"dg_weight_type", "1").get("dg_id").getAsString();
	}

	private static void grab(ListView cars, int position) {
		// Clicks the row's order button, then confirms with the positive button of the dialog
		// shown last.
		row(cars, position).findViewById(R.id.one_key_receive_order_item_bt_receiveOrder).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static SearchConditionsActivity conditions(SearchGoodsActivity search) {
		// The filter area opens the conditions screen, which is returned so checks and confirms
		// can be made on it.
		click(search, R.id.ll_select);
		return next(search, SearchConditionsActivity.class);
	}
}
