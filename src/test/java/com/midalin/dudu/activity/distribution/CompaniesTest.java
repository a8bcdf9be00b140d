/*
 * Covers the logistics-company ranking list, a company's detail page with likes, calls, friends
 * and chat, its comments, and the position map. Each company is a new user who saves a company in
 * a province and city through the backend, placed a chosen number of degrees north of the device
 * latitude. Likes and comments are posted straight to the backend. The screens are then opened and
 * checked against list rows, toasts and the backend store. Row views are built fresh from the list
 * adapter, so they show the data at that moment.
 */
package com.midalin.dudu.activity.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.InfoDetailPositionActivity;
import com.midalin.dudu.fragment.distribution.InfoListFragment;
import com.midalin.dudu.model.distribution.InfoUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The logistics-company ranking, a company's page and its comments. */
public class CompaniesTest extends AppTest {

	@Test
	public void rankingPagesACityMostLikedFirstThenNearest() {
		// 排名：第1名两个赞、第2名一个赞（都最远），其余按距离
		int[] ranks = { 5, 1, 9, 3, 11, 7, 2, 10, 4, 8, 6 };
		// Sized 12 so that index r holds the token and id of rank r; index 0 stays unused.
		String[] oauth = new String[12], uid = new String[12];
		for (int i = 0; i < ranks.length; i++) {
			int r = ranks[i];
			// Ranks 1 and 2 sit 0.4 and 0.3 degrees north, farther than every other rank (0.03 to
			// 0.11), so only likes can put them first. Creating them in shuffled order means
			// creation order cannot explain the ranking.
			JsonObject u = company("139530001" + (10 + r), "第" + r + "名", "2", "52", r < 3 ? 0.5 - r * 0.1 : r * 0.01);
			oauth[r] = u.get("oauth").getAsString();
			uid[r] = u.get("u_id").getAsString();
		}
		// Rank 1 gets two likes and rank 2 gets one; the rest have none and fall back to distance.
		like(oauth[3], uid[1]);
		like(oauth[4], uid[1]);
		like(oauth[3], uid[2]);
		// Another province and city code, so it stays out of the ranking until the region is
		// changed.
		company("13953000130", "天津物流", "27", "343", 0.5);
		InfoListFragment.mLatitude = 0; // 新启动的应用还没有定位
		InfoListActivity screen = open(InfoListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_info_list);
		// The first page holds ten rows, and the more button loads the eleventh.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		click(screen, R.id.fg_info_btn_moreInfo);
		await(() -> list.getAdapter().getCount() == 11);
		for (int r = 1; r <= 11; r++) {
			assertEquals("第" + r + "名", row(list, r - 1, R.id.tv_info_item_companyname));
		}
		assertEquals("2", row(list, 0, R.id.tv_info_item_zan));
		// Rank 3 is 0.03 degrees north, 0.03 × 111 ≈ 3.3 km.
		assertEquals("3.3", row(list, 2, R.id.tv_info_item_distance));
		click(screen, R.id.fg_info_btn_moreInfo);
		// A third page is empty, so the button only shows a toast.
		assertEquals("没有更多数据了", toast());
		click(screen, R.id.ll_region);
		// The region picker is a popup. Left row 1 and right row 0 choose the other city, which
		// leaves one row.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) picker.findViewById(R.id.leftListView)).performItemClick(null, 1, 0);
		((ListView) picker.findViewById(R.id.rightListView)).performItemClick(null, 0, 0);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("天津物流", row(list, 0, R.id.tv_info_item_companyname));
		assertEquals("天津", text(screen, R.id.tv_info_address_selected));
	}

	@Test
	public void companyPageLikesCallsAddsAFriendAndOpensTheChat() {
		// Placed 0.01 degrees north, 1.1 km, nearer than the second company, so it is row 0.
		JsonObject owner = company("13953000201", "顺达物流", "2", "52", 0.01);
		company("13953000202", "安达物流", "2", "52", 0.02);
		JsonObject me = newUser("13953000203", "secret1");
		login("13953000203", "secret1");
		InfoListActivity screen = open(InfoListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_info_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		InfoDetailAcitvity detail = next(screen, InfoDetailAcitvity.class);
		await(() -> "顺达物流".equals(text(detail, R.id.tv_info_detail_companyname)));
		assertEquals("北京", text(detail, R.id.start1));
		assertEquals("1.1", text(detail, R.id.tv_info_detail_view_distance));
		String ownerId = owner.get("u_id").getAsString(), myId = me.get("u_id").getAsString();
		click(detail, R.id.img_zan);
		// The like button toggles: the first click adds this user's like and the next removes it.
		await(() -> "1".equals(text(detail, R.id.tv_zan)));
		assertTrue(backend.store().likes(ownerId).contains(myId));
		click(detail, R.id.img_zan);
		await(() -> "0".equals(text(detail, R.id.tv_zan)));
		click(detail, R.id.img_dail);
		// Dialing uses the company's dc_tel, which the company helper sets to the owner's phone.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13953000201", call.getDataString());
		click(detail, R.id.btn_add_friend);
		await(() -> "添加好友成功".equals(toast()));
		assertTrue(backend.store().friends(myId).contains(ownerId));
		// Once the friend is added, the button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add_friend).getVisibility());
		click(detail, R.id.img_chat_online);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.easemob.chatuidemo.activity.ChatActivity", chat.getComponent().getClassName());
		// The chat screen receives a DuduChatBean under userId that carries the owner's eid.
		assertEquals(owner.get("eid").getAsString(), ((DuduChatBean) chat.getSerializableExtra("userId")).getE_id());
	}

	@Test
	public void ownCompanyPageOffersNoFriendOrChat() {
		JsonObject owner = company("13953000301", "顺达物流", "2", "52", 0.01);
		login("13953000301", "secret1");
		// Opened straight from an intent built by infoUser, while the logged-in user is the owner.
		InfoDetailAcitvity detail = open(InfoDetailAcitvity.class, infoUser(owner));
		await(() -> "顺达物流".equals(text(detail, R.id.tv_info_detail_companyname)));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add_friend).getVisibility());
		click(detail, R.id.img_chat_online);
		assertEquals("不能和自己聊天", toast());
	}

	@Test
	public void commentsListAndANewComment() {
		JsonObject owner = company("13953000401", "顺达物流", "2", "52", 0.01);
		JsonObject other = newUser("13953000402", "secret1");
		// Only the commenter gets a name. The viewer keeps none, so the viewer's own comment later
		// shows the anonymous label.
		post("member", "update_user", "token", other.get("oauth").getAsString(), "u_name", "老李");
		comment(other, owner, "发货很快");
		comment(other, owner, "价格公道");
		newUser("13953000403", "secret1");
		login("13953000403", "secret1");
		InfoDetailAcitvity detail = open(InfoDetailAcitvity.class, infoUser(owner));
		// The comment count on the detail reads 2 once it has loaded.
		await(() -> "2".equals(text(detail, R.id.tv_info_detail_commit)));
		click(detail, R.id.ll_detail_comments);
		CommentsListActivity comments = next(detail, CommentsListActivity.class);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.mList)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Comments are listed newest first, so the second comment is row 0.
		assertEquals("价格公道", row(list, 0, R.id.tv_comments));
		assertEquals("老李", row(list, 0, R.id.tv_userName));
		click(comments, R.id.btn_send);
		assertEquals("评论内容不能为空", toast());
		type(comments, R.id.edt_comments, "服务周到");
		click(comments, R.id.btn_send);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("服务周到", row(list, 0, R.id.tv_comments));
		assertEquals("匿名用户", row(list, 0, R.id.tv_userName));
		assertEquals("", text(comments, R.id.edt_comments));
		// A sent comment clears the input and is stored third, under the viewer's u_id.
		Map<String, String> stored = backend.store().comments().get(2);
		assertEquals(backend.store().user("13953000403").get("u_id"), stored.get("u_id"));
	}

	@Test
	public void positionMapMarksTheCompaniesAndLeadsToTheRanking() {
		JsonObject a = company("13953000501", "顺达物流", "2", "52", 0.01);
		company("13953000502", "天津物流", "27", "343", 0.5);
		InfoDetailPositionActivity map = open(InfoDetailPositionActivity.class);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_info_detail_position)).getMap();
		await(() -> baiduMap.getOverlays().size() == 2);
		Marker marker = (Marker) baiduMap.getOverlays().get(1);
		// Overlay 1 is the first company at 39.915 + 0.01. Clicking its marker toasts that
		// company's u_id.
		assertEquals(39.925, marker.getPosition().latitude, 1e-9);
		baiduMap.performMarkerClick(marker);
		assertEquals(a.get("u_id").getAsString(), toast());
		click(map, R.id.tv_global_title_right);
		next(map, InfoListActivity.class);
		assertTrue(map.isFinishing());
	}

	/** A user of another phone who saved a company in that city, north degrees north of the device. */
	private JsonObject company(String phone, String name, String province, String city, double north) {
		JsonObject u = newUser(phone, "secret1");
		// The north value is added to the device latitude, so north 0.01 puts the company about
		// 1.1 km away. The dc_tel field is set to the phone, which the dial check reads back.
		post("member", "update_user", "token", u.get("oauth").getAsString(), "u_com_name", name, "c_province", province,
				"c_city", city, "c_address", name + "大院", "c_lat", String.valueOf(39.915 + north), "c_lng", "116.404",
				"u_bus_lines", "北京-天津", "dc_tel", phone);
		return u;
	}

	private static void like(String oauth, String uId) {
		// Sends a like from the token's user for the company user uId.
		post("information", "support", "token", oauth, "s_id", uId, "type", "1");
	}

	private static void comment(JsonObject from, JsonObject company, String text) {
		post("information", "comment_add", "token", from.get("oauth").getAsString(), "i_id",
				company.get("u_id").getAsString(), "e_content", text);
	}

	private static Intent infoUser(JsonObject company) {
		InfoUser u = new InfoUser();
		// Only i_id is filled in, and the tests wait for the detail to show the company name.
		u.setI_id(company.get("u_id").getAsString());
		Bundle b = new Bundle();
		b.putSerializable("infoUser", u);
		return new Intent().putExtras(b);
	}

	private static String row(ListView list, int position, int id) {
		// Builds a fresh row view with nothing to reuse, so it reflects the adapter's data at that
		// moment.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

}
