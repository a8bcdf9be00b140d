/*
 * Drives the my-posts screen from start to finish. Two users post through the backend, then the
 * second user logs in and opens the screen from the me tab. That user deletes both own posts
 * through each row's button and the confirm dialog, while the other user's post stays in the
 * store. After the last delete the tip replaces the list, and a pull-down with the network off
 * ends in the failure toast. The delete helper checks the row button's label before clicking, so a
 * row that is not the user's own fails the test at that point.
 */
package com.midalin.dudu.activity.personCenter;

import static com.midalin.dudu.activity.qyg.BusinessCircleTest.picture;
import static com.midalin.dudu.activity.qyg.BusinessCircleTest.postWithPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.qyg.MainQyg;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My posts, from the 我的 tab: only mine, each can be deleted; none left shows the tip. */
public class MyCircleTest extends AppTest {

	@Test
	public void myPostsListOnlyMineAndDeleteThemAll() throws Exception {
		JsonObject other = newUser("13954000301", "secret1");
		post("activety", "add_activety_info", "token", other.get("oauth").getAsString(), "detail", "别人的动态");
		JsonObject me = newUser("13954000302", "secret1");
		postWithPictures(me.get("oauth").getAsString(), "车到了", picture("a.png", 30, 20), picture("b.png", 40, 10));
		post("activety", "add_activety_info", "token", me.get("oauth").getAsString(), "detail", "求货");
		login("13954000302", "secret1");
		MainQyg main = open(MainQyg.class);
		// Waits until the main screen holds all five fragments before switching tabs, as the feed
		// tab test does.
		await(() -> main.getFragmentManager().getFragments().size() == 5);
		click(main, R.id.ll_me);
		click(main, R.id.ll_myCircle);
		MyCircleActivity mine = next(main, MyCircleActivity.class);
		PullToRefreshListView list = mine.findViewById(R.id.list_business_circle);
		ListView rows = list.getRefreshableView();
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Rows come newest first: the text-only post, added last, is row 0 and the post with two
		// pictures is row 1.
		View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
		assertEquals("求货", text(first, R.id.tv_msg));
		assertEquals("车到了", text(second, R.id.tv_msg));
		assertEquals(2, ((GridView) second.findViewById(R.id.gv_imgs)).getCount());

		delete(first);
		await(() -> rows.getAdapter().getCount() == 1);
		assertEquals("删除成功", toast());
		delete(rows.getAdapter().getView(0, null, rows));
		await(() -> mine.findViewById(R.id.tv_tips).isShown());
		assertFalse(list.isShown());
		// Only the other user's post is left in the backend store, so both deletes reached the
		// server and not just the list.
		assertEquals(1, backend.store().posts().size());
		assertEquals("别人的动态", backend.store().posts().get(0).get("detail"));

		network(false);
		list.pullDown();
		await(() -> !list.isRefreshing());
		assertEquals("获取网络数据失败", toast());
	}

	private static void delete(View row) {
		assertEquals("删除动态", text(row, R.id.chat_inline));
		row.findViewById(R.id.chat_inline).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
