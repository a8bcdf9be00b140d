/*
 * Walks the shipper's side of the market through the Market helpers: publishing goods with
 * validation and a voice memo, searching drivers' empty cars by region and conditions with paging,
 * and viewing a car's photos and ratings. Drivers' cars and routes are set up directly on the
 * backend with car and route. Results are read back from the backend store or from list rows.
 * Popups are reached through the latest popup window.
 */
package com.midalin.dudu.activity.findCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.midalin.dudu.Market.address;
import static com.midalin.dudu.Market.car;
import static com.midalin.dudu.Market.check;
import static com.midalin.dudu.Market.city;
import static com.midalin.dudu.Market.confirm;
import static com.midalin.dudu.Market.deliver;
import static com.midalin.dudu.Market.list;
import static com.midalin.dudu.Market.pick;
import static com.midalin.dudu.Market.popup;
import static com.midalin.dudu.Market.postWithFile;
import static com.midalin.dudu.Market.record;
import static com.midalin.dudu.Market.row;
import static com.midalin.dudu.Market.rows;
import static com.midalin.dudu.Market.tap;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findGoods.SearchConditionsActivity;
import com.midalin.dudu.common.popwin.SelectWeightAndVolumnPopWin;
import com.midalin.dudu.common.view.AutoRecorderButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

/** The shipper's side of the market: publish goods, find the empty cars drivers published, look at a car. */
public class FindCarTest extends AppTest {

	@Test
	public void publishGoodsWithAVoiceMemo() {
		newUser("13951000101", "secret1");
		login("13951000101", "secret1");
		AddGoodsActivity add = open(AddGoodsActivity.class);
		click(add, R.id.nextStep);
		// Validation runs in order: goods type first, then start place, then the detailed start
		// address.
		assertEquals("请选择货物类型", toast());
		// Picked positions are stored one higher: goods style 1, car style 2 and car length 3 are
		// saved as dgt_id 2, dct_id 3 and dcl_id 4.
		pick(add, R.id.et_goodsStyle, 1);
		click(add, R.id.et_size);
		// In the weight popup, the left option with 800 typed in is stored as dg_wight_volumn 800
		// and dg_weight_type 2.
		popup().findViewById(R.id.select_weight_or_volume_leftLight).performClick();
		((TextView) popup().findViewById(R.id.edt_select_weight_or_volume)).setText("800");
		popup().findViewById(R.id.select_weight_or_volume_btn).performClick();
		pick(add, R.id.et_needCarStyle, 2);
		pick(add, R.id.et_needCarLen, 3);
		click(add, R.id.nextStep);
		assertEquals("请填写始发地", toast());
		// City indices 0,0 and 1,0 pick the start and end cities, which are saved as codes 52 and
		// 343.
		city(add, R.id.startPlace, 0, 0);
		city(add, R.id.destination, 1, 0);
		click(add, R.id.nextStep);
		assertEquals("始发地信息错误", toast());
		// Without these detail addresses the start-place error appears. Each address is added to
		// its city name in the stored place.
		address(add, R.id.tv_detail_start, "朝阳");
		address(add, R.id.tv_detail_end, "和平");
		click(add, R.id.rl_sendTime);
		// A date two days ahead is shown with the (后天) prefix before the stored start_time.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		((DatePicker) popup().findViewById(R.id.new_act_date_picker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		popup().findViewById(R.id.confirm).performClick();
		// Recording on the audio button makes the play view visible, and du_recorder names the
		// uploaded file.
		record(add.findViewById(R.id.btn_audioBtn));
		assertEquals(View.VISIBLE, add.findViewById(R.id.tv_play_recorder).getVisibility());
		type(add, R.id.et_addComment, "易碎");
		click(add, R.id.nextStep);
		await(() -> add.isFinishing());
		assertEquals("发布货源成功", toast());

		Map<String, String> goods = backend.store().goods().get(0);
		assertEquals("北京 北京朝阳区 > 天津 天津和平区", goods.get("dg_depart") + " > " + goods.get("dg_bourn"));
		assertEquals("52 343", goods.get("dg_start_city") + " " + goods.get("dg_end_city"));
		assertEquals("(后天)" + goods.get("start_time"), text(add, R.id.sendTime));
		assertEquals("800 2", goods.get("dg_wight_volumn") + " " + goods.get("dg_weight_type"));
		assertEquals("2 3 4", goods.get("dgt_id") + " " + goods.get("dct_id") + " " + goods.get("dcl_id"));
		assertEquals("易碎", goods.get("dg_content"));
		assertNotNull(backend.store().file("/" + goods.get("du_recorder")));
	}

	@Test
	public void searchEmptyCarsByRegionAndConditions() {
		String driver = newUser("13951000103", "secret1").get("oauth").getAsString();
		// Two routes from the first driver start at city 52, and the other driver's route starts
		// at 343.
		route(driver, car(driver, "京C40001", "3", "10"), "52", "343");
		route(driver, car(driver, "京C40002", "1", "30"), "52", "321");
		String other = newUser("13951000104", "secret1").get("oauth").getAsString();
		route(other, car(other, "津C40003", "2", "5"), "343", "52");
		newUser("13951000105", "secret1");
		login("13951000105", "secret1");
		SearchCarActivity search = open(SearchCarActivity.class);
		PullToRefreshListView pull = search.findViewById(R.id.goods_list_listView);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list) == 3);
		// The other driver's car, published last, is row 0, and its load reads 5吨.
		assertEquals("津C40003 5吨", row(list, 0, R.id.car_list_item_tv_carNum) + " " + row(list, 0, R.id.tv_load_weight));
		pull.pullUp();
		// All three rows fit on one page, so pulling up finds nothing more.
		assertEquals("没有更多的数据了", toast());

		click(search, R.id.ll_start);
		// Choosing the first start city leaves the two cars that start at 52.
		tap(popup().findViewById(R.id.rightListView), 0);
		await(() -> rows(list) == 2);
		SearchConditionsActivity conditions = conditions(search);
		// Car type position 2 matches only the car posted with type 3, 京C40001.
		check(conditions, R.id.gv_cartype, 2);
		confirm(search, conditions);
		await(() -> rows(list) == 1 && "京C40001".equals(row(list, 0, R.id.car_list_item_tv_carNum)));
		conditions = conditions(search);
		// After the title button, the car-type condition no longer holds, as the next result
		// shows; only the weight choice filters.
		click(conditions, R.id.tv_global_title_right);
		check(conditions, R.id.gv_weight, 2);
		((RadioGroup) conditions.findViewById(R.id.rg_parent)).getChildAt(0).performClick();
		confirm(search, conditions);
		// 载重20吨：只有30吨的车拉得了
		await(() -> rows(list) == 1 && "京C40002".equals(row(list, 0, R.id.car_list_item_tv_carNum)));
		// A pull-down is expected to show both cars of the chosen start city again.
		pull.pullDown();
		await(() -> rows(list) == 2);
	}

	@Test
	public void searchPagesThroughAFailedLoadAndTheNationwideChoice() {
		String driver = newUser("13951000109", "secret1").get("oauth").getAsString();
		// Eleven cars on one route: ten on the first page and one on the second.
		for (int i = 10; i < 21; i++) {
			route(driver, car(driver, "京C400" + i, "1", "10"), "52", "343");
		}
		newUser("13951000110", "secret1");
		login("13951000110", "secret1");
		SearchCarActivity search = open(SearchCarActivity.class);
		PullToRefreshListView pull = search.findViewById(R.id.goods_list_listView);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list) == 10);
		network(false);
		// An offline pull-up ends with an error toast and leaves the page unchanged, so the retry
		// brings the list to exactly 11.
		pull.pullUp();
		await(() -> !pull.isRefreshing());
		assertEquals("获取网络数据失败", toast());
		network(true);
		pull.pullUp();
		await(() -> rows(list) == 11 && !pull.isRefreshing());

		click(search, R.id.ll_start);
		// The nationwide choice reloads from the first page, back to ten rows.
		popup().findViewById(R.id.btn_quanguo).performClick();
		await(() -> rows(list) != 11);
		assertEquals(10, rows(list));
	}

	@Test
	public void lookAtACarItsPhotosAndRatings() throws IOException {
		String driver = newUser("13951000106", "secret1").get("oauth").getAsString();
		String cId = car(driver, "京C40004", "3", "10");
		// Adds a car picture through a file upload, which gives the photo screen one page.
		postWithFile("c_pic", "member", "add_delivery_car", "token", driver, "c_id", cId);
		String shipper = newUser("13951000107", "secret1").get("oauth").getAsString();
		String gId = post("findcar", "goods_add", "token", shipper).get("dg_id").getAsString();
		// A delivered order and the shipper's score of 5 give the car its mark and one rating row.
		deliver(backend.store(), shipper, driver, gId, cId);
		post("shipper_order", "point_car", "token", shipper, "g_id", gId, "e_score", "5", "e_content", "准时送到");
		route(driver, cId, "52", "343");
		newUser("13951000108", "secret1");
		login("13951000108", "secret1");
		SearchCarActivity search = open(SearchCarActivity.class);
		ListView list = list(search, R.id.goods_list_listView);
		await(() -> rows(list) == 1);
		tap(list, 0);
		CarDetailActivity detail = next(search, CarDetailActivity.class);
		await(() -> "京C40004".equals(text(detail, R.id.car_detail_carNum)));
		// Type 3 with the value 10 is shown as 厢式车 10吨.
		assertEquals("厢式车 10吨", text(detail, R.id.car_detail_tv_carStyleDetail));
		assertEquals("10吨", text(detail, R.id.car_detail_tv_weight));
		assertEquals("5", text(detail, R.id.car_detail_tv_marks));

		click(detail, R.id.ll_lookPic);
		CarStylePhotosActivity photos = next(detail, CarStylePhotosActivity.class);
		assertEquals("1/1", text(photos, R.id.car_style_photos_page));
		View photo = photos.<ViewPager>findViewById(R.id.car_style_photos_viewpager).getChildAt(0);
		await(() -> ((ImageView) photo).getDrawable() != null);
		click(detail, R.id.rl_view);
		MarkDetailActivity ratings = next(detail, MarkDetailActivity.class);
		ListView rated = list(ratings, R.id.mark_detail_listView);
		await(() -> rows(rated) == 1);
		assertEquals("准时送到", row(rated, 0, R.id.mark_detail_item_tv_marks));
	}

	@Test
	public void publishScreenPopupsAndATooShortVoiceMemo() {
		AddGoodsActivity add = open(AddGoodsActivity.class);
		click(add, R.id.startPlace);
		// The start-place popup is checked through the background colour of the latest popup
		// window.
		assertEquals(0xB0000000, ((ColorDrawable) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getBackground()).getColor());
		PopupWindow weight = SelectWeightAndVolumnPopWin.getPopWin(add);
		weight.showAtLocation(add.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Confirming the weight popup with nothing entered still closes it.
		weight.getContentView().findViewById(R.id.select_weight_or_volume_btn).performClick();
		assertFalse(weight.isShowing());

		// 录音不足0.6秒：先提示时间过短，稍后才关闭
		AutoRecorderButton button = add.findViewById(R.id.btn_audioBtn);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.performLongClick();
		// The ACTION_DOWN gives the button a pressed touch, and the long click starts recording
		// and shows the recording dialog.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Lifting at the same uptime makes the recording shorter than the limit.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup shown = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("录音时间过短", ((TextView) shown.getChildAt(1)).getText().toString());
		// The short-time message stays up until idling 1300 ms lets its delayed close run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertFalse(dialog.isShowing());
	}

	/** An empty car a driver publishes on another phone, from one city to another. */
	private static void route(String token, String cId, String from, String to) {
		// The dg_lat and dg_lng pairs give start and end points, and car_start and end_start carry
		// the city codes that the region search filters on.
		post("findgoods", "two_key", "token", token, "c_id", cId, "dg_depart", "从" + from, "dg_bourn", "到" + to,
				"dg_lat", "39.92|39.12", "dg_lng", "116.44|117.2", "car_start", from, "end_start", to);
	}

	private static SearchConditionsActivity conditions(SearchCarActivity search) {
		// Opens the conditions screen from the search screen's select bar.
		click(search, R.id.ll_select);
		return next(search, SearchConditionsActivity.class);
	}
}
