/*
 * Adds two cars through the add-car form reached from the main screen, then checks the stored
 * records and photo files. It edits one car through its details screen and deletes by swiping list
 * rows. The car list runs under an ActivityController, and pausing and resuming it, as a covering
 * child screen would, makes it reload. addCar relies on that pause before the add screen opens and
 * the resume after it finishes.
 */
package com.midalin.dudu.activity.personCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.midalin.dudu.Market.photo;
import static com.midalin.dudu.Market.pick;
import static com.midalin.dudu.Market.row;
import static com.midalin.dudu.Market.rows;
import static com.midalin.dudu.Market.tap;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.qyg.MainQyg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

/** A driver's cars: add them with their photos, see them listed, change one, delete one. */
public class MyCarsTest extends AppTest {

	@Test
	public void addTwoCarsChangeOneAndDeleteOne() throws IOException {
		String uId = newUser("13951000001", "secret1").get("u_id").getAsString();
		login("13951000001", "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_me);
		click(main, R.id.ll_myCars);
		// Built from the intent the main screen started so the list can be paused and resumed.
		ActivityController<MyCarListActivity> cars = Robolectric.buildActivity(MyCarListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ListView list = cars.get().findViewById(R.id.fg_goods_mListView);
		await(() -> rows(list) == 0);
		addCar(cars, "京A10001", 2);
		addCar(cars, "京A10002", 0);
		Map<String, String> first = backend.store().cars().get(0);
		// Car-type pick 2 is stored as duc_type 3, and the typed load of 10 as duc_weight.
		assertEquals("3", first.get("duc_type"));
		assertEquals("10", first.get("duc_weight"));
		// Each photo is stored under a folder named for the user's id: /car for duc_car_pic and
		// /driver for duc_xs_pic.
		assertNotNull(backend.store().file("/car/" + uId + "/" + first.get("duc_car_pic")));
		assertNotNull(backend.store().file("/driver/" + uId + "/" + first.get("duc_xs_pic")));

		tap(list, 0);
		DetailsGoodsCarActivity details = next(cars.get(), DetailsGoodsCarActivity.class);
		assertEquals("厢式车", text(details, R.id.edt_user_carType));
		assertEquals("10吨", text(details, R.id.edt_user_carZaiZhong));
		click(details, R.id.tv_global_title_right);
		EditGoodsCarActivity edit = next(details, EditGoodsCarActivity.class);
		// Saving with the load cleared is refused with a toast asking for it.
		type(edit, R.id.edt_user_carZaiZhong, "");
		click(edit, R.id.tv_global_title_right);
		assertEquals("请输入载重", toast());
		type(edit, R.id.edt_carNum, "京A10009");
		type(edit, R.id.edt_user_carZaiZhong, "12");
		click(edit, R.id.tv_global_title_right);
		// A successful save closes both the edit screen and the details under it.
		await(() -> edit.isFinishing() && details.isFinishing());
		cars.pause().resume();
		await(() -> "京A10009".equals(row(list, 0, R.id.tv_carNum)));
		assertEquals("12", backend.store().cars().get(0).get("duc_weight"));

		// 发布过空车的车不能删
		post("findgoods", "two_key", "token", backend.store().user("13951000001").get("oauth"), "c_id",
				first.get("duc_id"), "car_start", "52", "end_start", "343");
		// Row 0 is the car whose route was just published, so its delete is refused. Row 1's
		// delete goes through, leaving only the renamed car.
		swipeLeft(list, 0);
		await(() -> "该车已经接单或发布, 暂不能删除".equals(toast()));
		swipeLeft(list, 1);
		await(() -> backend.store().cars().size() == 1);
		assertEquals("京A10009", backend.store().cars().get(0).get("duc_plate"));
	}

	private void addCar(ActivityController<MyCarListActivity> cars, String plate, int carType) throws IOException {
		cars.pause();
		click(cars.get(), R.id.tv_global_title_right);
		AddNewCarActivity1 add = next(cars.get(), AddNewCarActivity1.class);
		click(add, R.id.tv_global_title_right);
		// Saving an empty form first asks for the plate.
		assertEquals("请添加车牌号", toast());
		type(add, R.id.edt_car_number, plate);
		pick(add, R.id.edt_car_type, carType);
		pick(add, R.id.edt_car_len, 1);
		type(add, R.id.edt_user_carZaiZhong, "10");
		type(add, R.id.edt_car_phone, "13951000011");
		photo(add, R.id.img_xsz_pic);
		photo(add, R.id.img_lsz_pic);
		click(add, R.id.tv_global_title_right);
		// The two document photos are not enough; the car photo img1 is also required.
		assertEquals("请上传车辆照片", toast());
		photo(add, R.id.img1);
		click(add, R.id.tv_global_title_right);
		await(() -> add.isFinishing());
		assertEquals("添加成功", toast());
		cars.resume();
		// The list is resumed and must show as many rows as the store holds cars.
		await(() -> rows(cars.get().findViewById(R.id.fg_goods_mListView)) == backend.store().cars().size());
	}

	private static void swipeLeft(ListView list, int position) {
		// Touches 5 px below the row's top. The down at x 200 and the up at x 20, 100 ms later,
		// make a 180 px leftward swipe.
		int y = list.getChildAt(position).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
	}
}
