/*
 * Drives the three nearby-map screens opened from the home tiles. Helpers publish empty cars,
 * goods or company addresses from other phones through backend posts. A fresh user then logs in
 * and taps a tile, and the tests wait for map overlays, click markers, and check the card and the
 * detail screen it opens. The device sits at 39.915, 116.404, so every expected distance follows
 * from the published coordinates. The tests expect overlays ordered nearest first, and each marker
 * click to replace the single card in the map view.
 */
package com.midalin.dudu.activity.baiduMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.InfoDetailAcitvity;
import com.midalin.dudu.activity.distribution.InfoMapActivity;
import com.midalin.dudu.activity.findCar.CarDetailActivity;
import com.midalin.dudu.activity.findCar.FindCarActivity;
import com.midalin.dudu.activity.findGoods.FindGoodsActivity;
import com.midalin.dudu.activity.findGoods.GoodsDetailActivity;
import com.midalin.dudu.activity.qyg.MainQyg;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The nearby cars, goods and logistics companies on a map; the device stands at 39.915, 116.404. */
public class NearbyMapTest extends AppTest {

	private String token(String phone) {
		// Registers the phone with a fixed password and returns the token found in the response's
		// oauth field.
		return newUser(phone, "secret1").get("oauth").getAsString();
	}

	/** A driver from another phone publishes an empty car from the point to Tianjin. */
	private void emptyCar(String phone, String plate, String lat, String lng) {
		String token = token(phone);
		post("member", "add_delivery_car", "token", token, "c_no", plate, "c_type", "1", "c_length", "2");
		// Takes the newest car in the store as the one just added, which relies on cars being
		// appended in order; its duc_id links the route to that car.
		List<Map<String, String>> cars = backend.store().cars();
		// Route coordinates travel as start|end pairs. The given point is the start and the fixed
		// second half is the Tianjin end; the marker is expected at the start.
		post("findgoods", "two_key", "token", token, "c_id", cars.get(cars.size() - 1).get("duc_id"),
				"dg_depart", "北京", "dg_bourn", "天津", "dg_lat", lat + "|39.0842", "dg_lng", lng + "|117.2009");
	}

	/** A shipper from another phone publishes goods loaded at the point. */
	private void goods(String phone, String kind, String lat, String lng) {
		// Uses the same start|end format as the car route. The kind is sent as dgt_id, and kind 4
		// is the one the goods test expects to read 食品 on the card.
		post("findcar", "goods_add", "token", token(phone), "dg_depart", "北京", "dg_bourn", "上海", "dgt_id", kind,
				"start_time", "2030-01-01", "dg_lat", lat + "|31.2304", "dg_lng", lng + "|121.4737");
	}

	private void company(String phone, String name, String lat, String lng) {
		// The user name is the company name plus 老板, which the company test reads back. The c_lat
		// and c_lng fields take single values, not start|end pairs.
		post("member", "update_user", "token", token(phone), "u_name", name + "老板", "u_com_name", name,
				"c_address", "北京", "c_lat", lat, "c_lng", lng);
	}



	/** Logs in and taps the home tile; returns the screen it opened. */
	private <T extends Activity> T tile(String phone, int tile, Class<T> screen) {
		// Registers before logging in. The screen returned is the one next finds started from the
		// home screen after the tile click.
		newUser(phone, "secret1");
		login(phone, "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, tile);
		return next(main, screen);
	}

	@Test
	public void nearbyCarsAreMarkedAndACardOpensTheCar() {
		emptyCar("13950000001", "京A11111", "39.925", "116.404");
		emptyCar("13950000002", "京B22222", "39.915", "116.504");
		FindCarActivity screen = tile("13950000003", R.id.fl_near_cars, FindCarActivity.class);
		MapView mapView = (MapView) screen.findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		// The first car is 0.01 degrees north of the device, about 1.1 km. The second is 0.1
		// degrees east, 0.1 × 111.32 × cos 39.915° ≈ 8.5 km, so overlay 0 is expected to be the
		// nearer car.
		await(() -> map.getOverlays().size() == 2);
		Marker near = (Marker) map.getOverlays().get(0), far = (Marker) map.getOverlays().get(1);
		assertEquals(39.925, near.getPosition().latitude, 0);
		assertEquals(116.504, far.getPosition().longitude, 0);

		map.performMarkerClick(near);
		assertEquals("1.1", text(mapView.getChildAt(0), R.id.distance));
		map.performMarkerClick(far);
		// After a second marker click the map view still has one child, so the far car's card
		// replaces the near car's card instead of stacking.
		assertEquals(1, mapView.getChildCount());
		View card = mapView.getChildAt(0);
		assertEquals("8.5", text(card, R.id.distance));
		assertEquals("车型概要： 平板车 6.8米", text(card, R.id.carDetail));
		// Tapping the card opens the car's detail, which fills in later, hence the wait for the
		// plate.
		card.performClick();
		CarDetailActivity detail = next(screen, CarDetailActivity.class);
		await(() -> "京B22222".equals(text(detail, R.id.car_detail_carNum)));
	}

	@Test
	public void aCarPublishedWithoutCoordinatesIsLeftOffTheMap() {
		String token = token("13950000041");
		post("member", "add_delivery_car", "token", token, "c_no", "京C33333", "c_type", "1", "c_length", "2");
		// The store is empty before this call, so index 0 is this driver's car. Its route carries
		// no dg_lat or dg_lng.
		post("findgoods", "two_key", "token", token, "c_id", backend.store().cars().get(0).get("duc_id"),
				"dg_depart", "北京", "dg_bourn", "天津");
		emptyCar("13950000042", "京D44444", "39.925", "116.404");
		FindCarActivity screen = tile("13950000043", R.id.fl_near_cars, FindCarActivity.class);
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// Only the route that has coordinates yields a marker.
		await(() -> map.getOverlays().size() == 1);
		assertEquals(39.925, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 0);
	}

	@Test
	public void nearbyGoodsAreMarkedAndACardOpensTheGoods() {
		goods("13950000011", "1", "39.915", "116.304");
		// Published second but only 0.02 degrees north (about 2.2 km), nearer than the first goods
		// at 0.1 degrees west (about 8.5 km). It is expected as overlay 0, so markers follow
		// distance, not publish order.
		goods("13950000012", "4", "39.935", "116.404");
		FindGoodsActivity screen = tile("13950000013", R.id.fl_near_goods, FindGoodsActivity.class);
		MapView mapView = (MapView) screen.findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		await(() -> map.getOverlays().size() == 2);
		Marker near = (Marker) map.getOverlays().get(0);
		assertEquals(39.935, near.getPosition().latitude, 0);
		assertEquals(116.304, ((Marker) map.getOverlays().get(1)).getPosition().longitude, 0);

		map.performMarkerClick(near);
		View card = mapView.getChildAt(0);
		assertEquals("2.2", text(card, R.id.distance));
		assertEquals("食品", text(card, R.id.goodsType));
		assertEquals("2030-01-01", text(card, R.id.sendDate));
		card.performClick();
		GoodsDetailActivity detail = next(screen, GoodsDetailActivity.class);
		await(() -> "北京".equals(text(detail, R.id.car_detail_startPlace)));
	}

	@Test
	public void nearbyCompaniesAreMarkedAndACardOpensTheCompany() {
		company("13950000021", "顺达物流", "39.915", "116.414");
		// Sits 0.1 degrees south, 11.1 km, while the first company is 0.01 degrees east, under 1
		// km. That makes this one overlay 1.
		company("13950000022", "远航物流", "39.815", "116.404");
		InfoMapActivity screen = tile("13950000023", R.id.fl_wuliu_near, InfoMapActivity.class);
		BaiduMap map = ((MapView) screen.findViewById(R.id.map_info_detail_position)).getMap();
		await(() -> map.getOverlays().size() == 2);
		Marker far = (Marker) map.getOverlays().get(1);
		assertEquals(39.815, far.getPosition().latitude, 0);

		map.performMarkerClick(far);
		assertEquals("远航物流", text(screen, R.id.companyDetail));
		assertEquals("远航物流老板", text(screen, R.id.userName));
		assertEquals("11.1", text(screen, R.id.distance));
		// Tapping the mark layout finishes the map screen and opens the company detail.
		click(screen, R.id.mark_layout);
		assertTrue(screen.isFinishing());
		InfoDetailAcitvity detail = next(screen, InfoDetailAcitvity.class);
		await(() -> "远航物流".equals(text(detail, R.id.tv_info_detail_companyname)));
	}

	@Test
	public void theMapWaitsForTheLocationFix() {
		// With the latitude property cleared the app has no location fix. No marker may appear
		// after three idle seconds; once the property is set again, a marker is expected after the
		// next idle and the wait.
		System.clearProperty("dudu.location.lat");
		goods("13950000031", "1", "39.915", "116.304");
		FindGoodsActivity screen = open(FindGoodsActivity.class);
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, map.getOverlays().size());
		System.setProperty("dudu.location.lat", "39.915");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> map.getOverlays().size() == 1);
	}

	@Test
	public void publishingFromTheCarMapNeedsALogin() {
		// Nobody is logged in here, so the publish button sends the user to the login screen and
		// closes the map.
		FindCarActivity screen = open(FindCarActivity.class);
		click(screen, R.id.btn_send);
		next(screen, LoginActivity.class);
		assertTrue(screen.isFinishing());
	}
}
