/*
 * Tests the place and region pickers: the company address screen, the map screen, the car search's
 * start-city filter and the plain city picker. Region popups are driven through the newest popup
 * window: a row in its left list fills its right list, and a right row sets the city. The address
 * screen checks the city first, then the detailed address, and returns codes and a latitude that
 * the company screen turns into its address text. The map screen returns nothing until a location
 * fix arrives, which the test feeds in through system properties.
 */
package com.midalin.dudu.activity.personCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.baiduMap.SetAddressFromMapActivity;
import com.midalin.dudu.activity.findCar.SearchCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** A place picked from typed text (suggestions) or the map's centre (reverse geocoding); a region from the region data. */
public class PickerTest extends AppTest {

	/** The popup shown last. */
	private static View popup() {
		// Reads the newest popup from the application shadow, so it must be called after the click
		// that opens the popup, and each call may return a different window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Clicks by position through the ListView shadow, so the list's item click listener runs as it
	 * would for a tap.
	 */
	private static void pick(View view, int list, int position) {
		shadowOf((ListView) view.findViewById(list)).performItemClick(position);
	}


	/**
	 * Creates a user with the shared test password and returns its oauth token, which backend
	 * posts take as their token field.
	 */
	private String token(String phone) {
		return newUser(phone, "secret1").get("oauth").getAsString();
	}

	@Test
	public void companyAddressFromACityAndASuggestion() {
		token("13950000101");
		login("13950000101", "secret1");
		CompanyInfomationActivity company = open(CompanyInfomationActivity.class);
		click(company, R.id.edt_com_address);
		SelectCompanyAddressActivity picker = next(company, SelectCompanyAddressActivity.class);
		View screen = picker.getWindow().getDecorView();
		// Confirming before anything is chosen gives the city prompt, because the city is checked
		// before the address.
		click(picker, R.id.btn_confirm);
		assertEquals("请填写公司所在城市", toast());

		click(picker, R.id.tv_startCity);
		// Left row 2 and then right row 0 give the city text 上海 上海 checked below.
		pick(popup(), R.id.leftListView, 2);
		pick(popup(), R.id.rightListView, 0);
		assertEquals("上海 上海", text(screen, R.id.tv_startCity));
		click(picker, R.id.btn_confirm);
		assertEquals("请填写公司详细地址", toast());

		click(picker, R.id.tv_startAddress);
		View search = popup();
		ListView suggestions = (ListView) search.findViewById(R.id.lv_suggest);
		((TextView) search.findViewById(R.id.actv_search)).setText("火星");
		// An unmatched query leaves a single placeholder row, and picking it leaves the address
		// text empty.
		await(() -> "抱歉,没有搜寻到结果".equals(suggestions.getAdapter().getItem(0)));
		pick(search, R.id.lv_suggest, 0);
		assertEquals("", text(screen, R.id.tv_startAddress));
		((TextView) search.findViewById(R.id.actv_search)).setText("浦东");
		await(() -> "浦东新区".equals(suggestions.getAdapter().getItem(0)));
		pick(search, R.id.lv_suggest, 0);
		click(picker, R.id.btn_confirm);

		// The result intent carries the codes and latitude the company screen needs, and it is
		// passed back with receiveResult because the shadow does not deliver results on its own.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("321", result.getStringExtra("cityCode"));
		assertEquals("25", result.getStringExtra("provinceCode"));
		assertEquals("31.2304", result.getStringExtra("lat"));
		shadowOf(company).receiveResult(new Intent(company, SelectCompanyAddressActivity.class), 0, result);
		// The company screen joins the city text and the picked place into one address.
		assertEquals("上海 上海浦东新区", text(company.getWindow().getDecorView(), R.id.edt_com_address));
	}

	@Test
	public void mapCentreGivesTheAddressOnceTheFixCame() {
		// With no latitude property set there is no fix, so confirming shows the not-loaded toast.
		System.clearProperty("dudu.location.lat");
		SetAddressFromMapActivity screen = open(SetAddressFromMapActivity.class, new Intent().putExtra("from", 1));
		click(screen, R.id.tv_global_title_right);
		assertEquals("还没加载出数据", toast());
		System.setProperty("dudu.location.lat", "31.2304");
		System.setProperty("dudu.location.lng", "121.4737");
		// Idling the main looper for three seconds runs the delayed work that picks up the
		// coordinates just set and fills the selected address.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("上海", text(screen.getWindow().getDecorView(), R.id.selectedAddress));
		click(screen, R.id.tv_global_title_right);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("上海", result.getStringExtra("address"));
		assertEquals(31.2304, result.getDoubleExtra("pass_place_latitude", 0), 0);
	}

	@Test
	public void carsFromThePickedCityOrTheWholeCountry() {
		// Adds one trip for each start city, each by a fresh user whose phone ends in 0220 or
		// 0221.
		String[] cities = { "52", "321" };
		for (int i = 0; i < cities.length; i++) {
			String city = cities[i], token = token("1395000022" + i);
			post("member", "add_delivery_car", "token", token, "c_no", "车" + city, "c_type", "1", "c_length", "1");
			// The trip needs the id of the car just added, which is read as the last car in the
			// store.
			List<Map<String, String>> cars = backend.store().cars();
			post("findgoods", "two_key", "token", token, "c_id", cars.get(cars.size() - 1).get("duc_id"),
					"car_start", city, "dg_lat", "39.9", "dg_lng", "116.4");
		}
		token("13950000213");
		login("13950000213", "secret1");
		SearchCarActivity screen = open(SearchCarActivity.class);
		View root = screen.getWindow().getDecorView();
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.goods_list_listView)).getRefreshableView();
		// With no filter set, the list shows both trips.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		click(screen, R.id.ll_start);
		pick(popup(), R.id.leftListView, 2);
		pick(popup(), R.id.rightListView, 0);
		assertEquals("上海", text(root, R.id.tv_start));
		// Picking a city narrows the list to the one trip from that city, and 全国 then drops the
		// filter so both trips come back.
		await(() -> list.getAdapter().getCount() == 1);
		click(screen, R.id.ll_start);
		popup().findViewById(R.id.btn_quanguo).performClick();
		assertEquals("全国", text(root, R.id.tv_start));
		await(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aCityMustBePickedBeforeConfirming() {
		// the list pops up when the screen's window gets the focus
		NormalCitySelectActivity screen = Robolectric.buildActivity(NormalCitySelectActivity.class).setup()
				.windowFocusChanged(true).get();
		// Confirm stays unclickable until a city is picked, and the city list is hidden until a
		// left row is chosen.
		View confirm = screen.findViewById(R.id.tv_global_title_right);
		assertFalse(confirm.isClickable());
		View popup = popup();
		ListView cities = (ListView) popup.findViewById(R.id.rightListView);
		assertEquals(View.GONE, cities.getVisibility());
		pick(popup, R.id.leftListView, 5);
		assertEquals(View.VISIBLE, cities.getVisibility());
		// Left row 5 fills the right list, and its second row reads 苏州.
		assertEquals("苏州", text(cities.getAdapter().getView(1, null, cities), R.id.car_list_item));
		pick(popup, R.id.rightListView, 1);
		assertTrue(confirm.isClickable());
	}
}
