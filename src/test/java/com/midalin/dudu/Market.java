package com.midalin.dudu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.view.AutoRecorderButton;
import com.google.gson.JsonElement;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.backend.Store;

/** What users of the freight market do on its lists, pickers, photo and voice views, and on other phones. */
public final class Market {
	private Market() {
	}

	public static View popup() {
		// The popup must have been opened by the preceding click; the latest one is taken.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public static ListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A pull-to-refresh list is unwrapped to the ListView it holds.
		return view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
	}

	/** Rows shown, -1 before the list is filled. */
	public static int rows(AdapterView<?> list) {
		// -1 and 0 tell an unfilled list from an empty one.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	public static void tap(AdapterView<?> list, int position) {
		// Needs an adapter. The row view is built afresh, and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static String row(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}


	/** Opens the picker the view opens (car type, length, goods type) and chooses an item. */
	public static void pick(Activity screen, int id, int position) {
		AppTest.click(screen, id);
		// Choice is the grid position within the popup.
		tap(popup().findViewById(R.id.mGridView), position);
	}

	/** Opens the city picker the view opens and chooses a city of a province. */
	public static void city(Activity screen, int id, int province, int city) {
		AppTest.click(screen, id);
		// The city index counts within the chosen province, in the right-hand list.
		tap(popup().findViewById(R.id.leftListView), province);
		tap(popup().findViewById(R.id.rightListView), city);
	}

	/** Opens the address search the view opens, types a place and chooses the first suggestion. */
	public static void address(Activity screen, int id, String place) {
		AppTest.click(screen, id);
		// The popup is captured once, so the suggestions are read from the same search view.
		View search = popup();
		((TextView) search.findViewById(R.id.actv_search)).setText(place);
		// Suggestions arrive asynchronously.
		AppTest.await(() -> rows(search.findViewById(R.id.lv_suggest)) > 0);
		tap(search.findViewById(R.id.lv_suggest), 0);
	}

	/** Taps the photo view and picks a picture from the device's gallery. */
	public static void photo(Activity screen, int id) throws IOException {
		AppTest.click(screen, id);
		// The gallery request is consumed and answered with the file's URI, as if a picture were
		// picked.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.png"))));
	}

	/** Holds the record button down for a second, then lets go. */
	public static void record(AutoRecorderButton button) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the same time and position; only the action differs.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.performLongClick();
		// Reads the button's private mTime by reflection and waits until it reaches 1.
		AppTest.await(() -> {
			Field time = AutoRecorderButton.class.getDeclaredField("mTime");
			time.setAccessible(true);
			return time.getFloat(button) >= 1;
		});
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps the voice memo view and waits until the memo at the address plays. */
	public static void hear(Activity screen, String url) {
		// The source must be known to the shadow player before the app sets it. The memo lasts
		// 1000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// One-slot array so the listener can record the last player created.
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		AppTest.click(screen, R.id.tv_play_recorder);
		// The source is checked as well, so only a player for this address counts.
		AppTest.await(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource(url).equals(player[0].getDataSource()));
	}

	/** Ticks a choice in a grid of the search conditions. */
	public static void check(Activity conditions, int gridId, int position) {
		// Clicks the row's text view, not the list item.
		row(conditions.<AdapterView<?>>findViewById(gridId), position).findViewById(R.id.text).performClick();
	}

	/** Confirms the search conditions and hands them back to the search. */
	public static void confirm(Activity search, Activity conditions) {
		// The result is handed back by hand, with the conditions' intent as the request and its
		// result code and data.
		AppTest.click(conditions, R.id.tv_confirm);
		shadowOf(search).receiveResult(conditions.getIntent(), shadowOf(conditions).getResultCode(),
				shadowOf(conditions).getResultIntent());
	}

	/** A car a driver adds on another phone (length 6.8米, phone 13951000999); returns its id. */
	public static String car(String token, String plate, String type, String weight) {
		// The weight gets "吨" appended: "20" becomes "20吨".
		AppTest.post("member", "add_delivery_car", "token", token, "c_no", plate, "c_type", type, "c_length", "2",
				"duc_weight", weight + "吨", "c_phone", "13951000999");
		// The id is found by plate in the car list. A plate not found fails with the plate as
		// message.
		for (JsonElement car : AppTest.post("member", "get_delivery_car_list", "token", token).getAsJsonArray("list")) {
			if (plate.equals(car.getAsJsonObject().get("duc_plate").getAsString())) {
				return car.getAsJsonObject().get("duc_id").getAsString();
			}
		}
		throw new AssertionError(plate);
	}

	/** The goods carried and received: the driver's grab with the car, confirmed by the shipper; returns the order. */
	public static String deliver(Store store, String shipper, String driver, String gId, String cId) {
		AppTest.post("findgoods", "catch_goods", "token", driver, "g_id", gId, "c_id", cId);
		List<Map<String, String>> orders = store.orders();
		// The grab's order is taken as the newest one in the store, so no other order may be added
		// between the grab and this line.
		String oId = orders.get(orders.size() - 1).get("o_id");
		// Shipper confirmation, driver arrival and shipper receipt are sent in this order.
		AppTest.post("shipper_order", "confirm_publish_goods", "token", shipper, "g_id", gId, "dgo_id", oId);
		AppTest.post("transport_order", "confirm_arrive", "token", driver, "o_id", oId);
		AppTest.post("shipper_order", "confirm_receive_goods", "token", shipper, "g_id", gId);
		return oId;
	}

	/** A request with a file (voice memo, photo) from another phone, sent through the app's HttpUtil. */
	public static void postWithFile(String fileParam, String c, String m, String... params) throws IOException {
		RequestParams p = new RequestParams();
		for (int i = 0; i < params.length; i += 2) {
			p.addBodyParameter(params[i], params[i + 1]);
		}
		// The file is named after its parameter.
		p.addBodyParameter(fileParam, file(fileParam));
		boolean[] done = new boolean[1];
		HttpUtil.getInstance().postRequest(null, "https://api.example/index.php?c=" + c + "&m=" + m, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						// Anything other than an errcode of "0", and any failure, leaves done
						// false, so the wait fails after 60 seconds.
						done[0] = response.result.toString().contains("\"errcode\":\"0\"");
					}

					@Override
					public void onFailure(HttpException error, String message) {
					}
				});
		AppTest.await(() -> done[0]);
	}

	private static File file(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Rewritten on every call.
		FileOutputStream out = new FileOutputStream(file);
		// Only the first four bytes of a PNG signature; no image data follows.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		return file;
	}
}
