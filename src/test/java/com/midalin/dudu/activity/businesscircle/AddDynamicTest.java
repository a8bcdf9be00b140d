/*
 * Exercises the business-circle post screen, from the gallery picker to the stored post and the
 * feed. Pictures are made with distinct widths, so the width of a shown bitmap tells which file a
 * tile or preview holds. The pick helper taps the grid's last tile, which is the add tile, ticks
 * gallery rows, confirms, and waits for the grid to grow; grid counts therefore include the add
 * tile. Posts are checked in the backend store, with photo names split on | and files read under
 * the poster's user id.
 */
package com.midalin.dudu.activity.businesscircle;

import static org.junit.Assert.assertArrayEquals;
import static com.midalin.dudu.activity.qyg.BusinessCircleTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fmm.multipicselect.TestPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Posting to the business circle: text and pictures from the gallery, dropping one before posting. */
public class AddDynamicTest extends AppTest {

	@Test
	public void postPicturesDroppingOneThenSeeThePostInTheFeed() throws Exception {
		// The test relies on gallery rows following creation order, so positions 0, 1 and 2 are a,
		// b and c. Picture b is made only to be dropped.
		File a = picture("a.png", 30, 20), c = picture("c.png", 50, 10);
		picture("b.png", 40, 10);
		newUser("13954000201", "secret1");
		login("13954000201", "secret1");
		BusinessCircleActivity feed = open(BusinessCircleActivity.class);
		click(feed, R.id.tv_global_title_right);
		AddDynamicActivity add = next(feed, AddDynamicActivity.class);
		GridView grid = add.findViewById(R.id.gv_imgs);

		pick(add, 0, 1, 2);
		// Three pictures plus the add tile.
		assertEquals(4, grid.getCount());
		// Position 1 is b, so the preview is expected 40 pixels wide.
		grid.performItemClick(null, 1, 1);
		DeletePhotosActivity photo = next(add, DeletePhotosActivity.class);
		ImageView shown = photo.findViewById(R.id.img_delete_this);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		click(photo, R.id.tv_global_title_right);
		assertTrue(photo.isFinishing());
		// The title button in the preview drops the picture; receiveResult hands the preview's
		// result back to the post screen.
		shadowOf(add).receiveResult(photo.getIntent(), shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// Only a, c and the add tile remain.
		assertEquals(3, grid.getCount());

		type(add, R.id.edt_detail, "天津到上海，两车位");
		click(add, R.id.tv_global_title_right);
		await(() -> add.isFinishing());
		assertEquals("发布成功", toast());
		Map<String, String> stored = backend.store().posts().get(0);
		assertEquals("天津到上海，两车位", stored.get("detail"));
		// Stored photo names are joined with | in grid order, and the files sit in a folder named
		// by the poster's u_id.
		String[] names = stored.get("photos").split("\\|");
		String dir = "/" + backend.store().user("13954000201").get("u_id") + "/";
		assertArrayEquals(Files.readAllBytes(a.toPath()), backend.store().file(dir + names[0]));
		assertArrayEquals(Files.readAllBytes(c.toPath()), backend.store().file(dir + names[1]));

		PullToRefreshListView list = feed.findViewById(R.id.list_business_circle);
		// The feed was opened before posting, so the post appears only after a pull-down refresh.
		// Its row holds the two pictures that were kept.
		list.pullDown();
		ListView rows = list.getRefreshableView();
		await(() -> rows.getAdapter().getCount() == 1);
		assertEquals("天津到上海，两车位", text(rows.getAdapter().getView(0, null, rows), R.id.tv_msg));
		assertEquals(2, ((GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.gv_imgs)).getCount());
	}

	@Test
	public void postingNeedsTextOrAPictureAtMostNinePicturesAndTheCurrentLogin() throws Exception {
		for (int i = 0; i < 9; i++) {
			picture("p" + i + ".png", 10 + i, 10);
		}
		newUser("13954000211", "secret1");
		login("13954000211", "secret1");
		AddDynamicActivity add = open(AddDynamicActivity.class);
		// With neither text nor picture, posting is refused with a toast.
		click(add, R.id.tv_global_title_right);
		assertEquals("请添加文字信息或者图片", toast());

		GridView grid = add.findViewById(R.id.gv_imgs);
		pick(add, 0, 1);
		// Two batches of 2 and 7 give nine pictures, and with the add tile the grid has 10 tiles.
		pick(add, 2, 3, 4, 5, 6, 7, 8);
		assertEquals(10, grid.getCount());
		// Position 9 is the add tile, and with nine pictures it only warns.
		grid.performItemClick(null, 9, 9);
		assertEquals("最多上传9张图片,请点击图片删除", toast());

		// Logging in again through the backend issues a new token, which leaves the screen's token
		// stale. Posting then fails with the other-device message and nothing is stored.
		post("user", "login", "u_phone", "13954000211", "u_password", "secret1");
		click(add, R.id.tv_global_title_right);
		await(() -> "帐号在其他设备登录，请重新的登录".equals(toast()));
		assertEquals(0, backend.store().posts().size());
	}

	@Test
	public void aPictureThePickerReturnsAloneOpensUnderItsOwnTile() throws Exception {
		picture("a.png", 30, 20);
		picture("b.png", 40, 10);
		File c = picture("c.png", 50, 10);
		newUser("13954000221", "secret1");
		login("13954000221", "secret1");
		AddDynamicActivity add = open(AddDynamicActivity.class);
		GridView grid = add.findViewById(R.id.gv_imgs);
		// The grid now holds a, b and the add tile at position 2.
		pick(add, 0, 1);
		grid.performItemClick(null, 2, 2);
		// The picker's started intent is answered with a result holding a single img path. The new
		// picture takes tile 2 and the add tile moves to position 3.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("img", c.getAbsolutePath()));
		assertEquals(4, grid.getCount());
		ImageView tile = (ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.img_add);
		assertEquals(50, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
		// The new tile opens its own picture, 50 pixels wide, in the preview.
		grid.performItemClick(null, 2, 2);
		ImageView shown = next(add, DeletePhotosActivity.class).findViewById(R.id.img_delete_this);
		assertEquals(50, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	/** Taps the add-picture tile and ticks the given pictures of the gallery. */
	private static void pick(AddDynamicActivity add, int... positions) {
		GridView grid = add.findViewById(R.id.gv_imgs);
		int before = grid.getCount();
		// The add tile sits last, at count minus one.
		grid.performItemClick(null, before - 1, 0);
		TestPicActivity picker = next(add, TestPicActivity.class);
		// The picker's layout root holds the gallery list as child 0 and the confirm view as child
		// 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView gallery = (ListView) root.getChildAt(0);
		for (int position : positions) {
			gallery.performItemClick(null, position, position);
		}
		root.getChildAt(1).performClick();
		// Returns only once the picker has finished and the grid has grown past its old count, so
		// a pick that adds nothing never completes.
		await(() -> picker.isFinishing() && grid.getCount() > before);
	}
}
