package com.midalin.dudu.activity.goodsOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * One order's state, read by the shipper's and the driver's screens: goods a shipper published and a driver grabbed,
 * moved on by their phones (grabbed, driver chosen, arrived, received).
 */
public abstract class OrderStates extends AppTest {
	/**
	 * A state is the number of steps in order() that are posted. RECEIVED runs all three; GRABBED
	 * runs none.
	 */
	protected static final int GRABBED = 0, CHOSEN = 1, ARRIVED = 2, RECEIVED = 3;
	/**
	 * The index into TABS must equal the pager page, since tab() reads the fragment at the same
	 * index.
	 */
	private static final int[] TABS = { R.id.order_applying, R.id.order_going, R.id.order_history };
	private String shipper, driver, car;

	/** Registers the shipper and the driver, who has a car. */
	protected void users(String shipperPhone, String driverPhone) {
		shipper = newUser(shipperPhone, "secret1").get("oauth").getAsString();
		driver = newUser(driverPhone, "secret1").get("oauth").getAsString();
		post("member", "add_delivery_car", "token", driver, "c_no", "京A" + driverPhone.substring(6), "c_type", "1",
				"c_length", "1", "c_phone", driverPhone, "c_engine_no", "EN" + driverPhone.substring(6));
		// This takes the first car in the store, so users() must run once per test, before any
		// other car is added.
		car = backend.store().cars().get(0).get("duc_id");
	}

	/** Goods from 北京 to the given place, grabbed by the driver and moved on to the state; returns {g_id, o_id}. */
	protected String[] order(String bourn, int state) {
		String gId = post("findcar", "goods_add", "token", shipper, "dg_depart", "北京", "dg_bourn", bourn,
				"start_time", "2030-05-01", "dgt_id", "1", "dct_id", "1", "dcl_id", "1", "dg_wight_volumn", "10",
				"dg_weight_type", "1").get("dg_id").getAsString();
		post("findgoods", "catch_goods", "token", driver, "g_id", gId, "c_id", car);
		// The order is found by g_id because orders of several goods share the store.
		String oId = record(backend.store().orders(), "g_id", gId).get("o_id");
		// the shipper chooses the driver, the driver confirms arrival, the shipper confirms receipt
		String[][] steps = { { "shipper_order", "confirm_publish_goods" }, { "transport_order", "confirm_arrive" },
				{ "shipper_order", "confirm_receive_goods" } };
		for (int i = 0; i < state; i++) {
			// Only step 1, confirming arrival, is posted with the driver's token. The order id
			// goes as both dgo_id and o_id.
			post(steps[i][0], steps[i][1], "token", i == 1 ? driver : shipper, "g_id", gId, "dgo_id", oId, "o_id", oId);
		}
		return new String[] { gId, oId };
	}

	/** Each tab of an orders screen lists one order; its row opens the given detail, which shows the order's bourn. */
	protected static void eachTabOpens(FragmentActivity screen, String[] bourns, Class<?>... details) {
		// There are always three pages, so bourns and details need three entries each.
		for (int page = 0; page < 3; page++) {
			ListView list = tab(screen, page);
			assertEquals(1, list.getAdapter().getCount());
			row(list, 0);
			Activity detail = next(screen, details[page].asSubclass(Activity.class));
			String bourn = bourns[page];
			await(() -> bourn.equals(text(detail, R.id.endPlace)));
		}
	}

	/** Clicks a tab of an orders screen; returns its list once it is filled. */
	protected static ListView tab(FragmentActivity screen, int page) {
		click(screen, TABS[page]);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
		PullToRefreshListView view = (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)
				.getView().findViewById(R.id.mListView);
		ListView list = view.getRefreshableView();
		// The adapter stays null until the tab's first load is done.
		await(() -> list.getAdapter() != null);
		return list;
	}

	protected static void pullDown(ListView list) {
		((PullToRefreshListView) list.getParent()).pullDown();
	}

	/** Presses a button of the dialog shown last. */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper so the button's handlers have run before this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void row(ListView list, int position) {
		// A fresh row view is built and its click goes through the list's item listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static void rowButton(ListView list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	protected static int rowView(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id).getVisibility();
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}


	/**
	 * Returns the first record whose key equals the value, or null if none does. Every record must
	 * have the key.
	 */
	protected static Map<String, String> record(List<Map<String, String>> records, String key, String value) {
		for (Map<String, String> r : records) {
			if (r.get(key).equals(value)) {
				return r;
			}
		}
		return null;
	}
}
