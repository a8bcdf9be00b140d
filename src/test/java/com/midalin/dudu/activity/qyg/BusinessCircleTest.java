/*
 * Tests the business-circle feed in both places it appears, its own screen and the main screen's
 * tab, using posts seeded on the backend. The first page holds ten posts, newest first, and
 * pulling up loads the rest. A further pull up shows the no-more-data toast. Own posts show a
 * delete button and others show a chat one, and a thumbnail opens the photo viewer at that
 * picture. The picture helper writes a blank PNG of a given size to the public pictures dir.
 * postWithPictures uploads a post with such files through the app's HTTP client and waits for
 * success.
 */
package com.midalin.dudu.activity.qyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.util.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The business-circle feed: the home tile's screen and the 生意圈 tab. */
public class BusinessCircleTest extends AppTest {

	@Test
	public void feedShowsPostsWithPicturesPagesAndOpensTheViewer() throws Exception {
		JsonObject other = newUser("13954000101", "secret1");
		post("member", "update_user", "token", other.get("oauth").getAsString(), "u_name", "老王");
		// Ten text posts plus one post with pictures make eleven, one more than the first page
		// shows.
		for (int i = 1; i <= 10; i++) {
			post("activety", "add_activety_info", "token", other.get("oauth").getAsString(), "detail", "空车" + i);
		}
		postWithPictures(other.get("oauth").getAsString(), "北京到天津有货", picture("a.png", 30, 20), picture("b.png", 40, 10));
		newUser("13954000102", "secret1");
		login("13954000102", "secret1");

		BusinessCircleActivity feed = open(BusinessCircleActivity.class);
		PullToRefreshListView list = feed.findViewById(R.id.list_business_circle);
		ListView rows = list.getRefreshableView();
		// Waits for the first page of ten, where the picture post, added last, is row 0.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("老王", text(first, R.id.tv_username));
		assertEquals("北京到天津有货", text(first, R.id.tv_msg));
		assertEquals("在线聊天", text(first, R.id.chat_inline));
		GridView pictures = first.findViewById(R.id.gv_imgs);
		assertEquals(2, pictures.getAdapter().getCount());
		ImageView thumb = (ImageView) pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.img_add);
		// The second thumbnail is the picture 40 pixels wide, and shows tells the two pictures
		// apart by the width of the decoded bitmap.
		await(() -> shows(thumb, 40));

		list.pullUp();
		// The pull-up loads the eleventh post, and the next pull finds nothing more.
		await(() -> rows.getAdapter().getCount() == 11);
		list.pullUp();
		assertEquals("没有更多的数据了", toast());

		thumb.performClick();
		CarStylePhotosActivity viewer = next(feed, CarStylePhotosActivity.class);
		// Clicking the second thumbnail opens the viewer on page 2 of 2, which is item index 1.
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.car_style_photos_page)).getText().toString());
		ViewPager pages = viewer.findViewById(R.id.car_style_photos_viewpager);
		assertEquals(1, pages.getCurrentItem());
		await(() -> shows(pages.getChildAt(0), 30) && shows(pages.getChildAt(1), 40));
	}

	@Test
	public void theTabRefreshesAndDeletesMyOwnPostOnly() {
		JsonObject other = newUser("13954000111", "secret1");
		post("activety", "add_activety_info", "token", other.get("oauth").getAsString(), "detail", "找车");
		JsonObject me = newUser("13954000112", "secret1");
		post("activety", "add_activety_info", "token", me.get("oauth").getAsString(), "detail", "我的车空了");
		login("13954000112", "secret1");
		MainQyg main = open(MainQyg.class);
		// The tab's list is found in the main screen's view tree before the tab is shown.
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.list_business_circle)).getRefreshableView();
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Posted after the first load, so only the pull-down below can bring the count to three.
		post("activety", "add_activety_info", "token", other.get("oauth").getAsString(), "detail", "还找车");
		await(() -> main.getFragmentManager().getFragments().size() == 5); // 会话、联系人页签也已建好
		click(main, R.id.ll_business);
		assertTrue(rows.isShown());
		((PullToRefreshListView) main.findViewById(R.id.list_business_circle)).pullDown();
		await(() -> rows.getAdapter().getCount() == 3);

		// Row 1 is the user's own post, since the later post by the other user is row 0.
		View mine = rows.getAdapter().getView(1, null, rows);
		assertEquals("我的车空了", text(mine, R.id.tv_msg));
		assertEquals("删除动态", text(mine, R.id.chat_inline));
		mine.findViewById(R.id.chat_inline).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "删除成功".equals(toast()) && rows.getAdapter().getCount() == 2);
		// Two posts remain in the store, both by the other user, so the delete reached the
		// backend.
		assertEquals(2, backend.store().posts().size());
	}

	@Test
	public void aRefreshAfterLoggingInElsewhereStopsSpinning() {
		newUser("13954000121", "secret1");
		login("13954000121", "secret1");
		BusinessCircleActivity feed = open(BusinessCircleActivity.class);
		PullToRefreshListView list = feed.findViewById(R.id.list_business_circle);
		PullToRefreshListView tab = open(MainQyg.class).findViewById(R.id.list_business_circle);
		await(() -> list.getRefreshableView().getAdapter() != null && tab.getRefreshableView().getAdapter() != null);
		// A second login for the same phone makes the app's next request answer with the
		// logged-in-elsewhere message.
		post("user", "login", "u_phone", "13954000121", "u_password", "secret1");
		list.pullDown();
		// Both lists, on the screen and on the tab, must stop refreshing after that failure.
		await(() -> !list.isRefreshing());
		assertEquals("帐号在其他设备登录，请重新的登录", toast());
		tab.pullDown();
		await(() -> !tab.isRefreshing());
	}

	/**
	 * True only when the image view holds a BitmapDrawable of the given width, and any other
	 * drawable, or none, gives false.
	 */
	private static boolean shows(View picture, int width) {
		Drawable shown = ((ImageView) picture).getDrawable();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == width;
	}

	public static File picture(String name, int width, int height) throws IOException {
		// Creates the public pictures dir if needed, and ImageIO writes a black image of the given
		// size, because new RGB pixels are zero.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** A post with pictures from another phone. */
	public static void postWithPictures(String oauth, String detail, File... pictures) {
		RequestParams p = new RequestParams();
		p.addBodyParameter("token", oauth);
		p.addBodyParameter("detail", detail);
		for (int i = 0; i < pictures.length; i++) {
			p.addBodyParameter("img" + (i + 1), pictures[i]);
		}
		// A one-element array lets the anonymous callback set a flag that the waiting code can
		// read.
		final boolean[] done = new boolean[1];
		// Posts to the add-post action with the token, the detail and numbered file fields img1,
		// img2 and so on.
		HttpUtil.getInstance().postRequest(null, "https://api.example/index.php?c=activety&m=add_activety_info", p,
				new RequestCallBack<Object>() {
					public void onSuccess(ResponseInfo<Object> info) {
						done[0] = true;
					}

					public void onFailure(HttpException error, String msg) {
					}
				});
		// Blocks until onSuccess has run.
		await(() -> done[0]);
	}
}
