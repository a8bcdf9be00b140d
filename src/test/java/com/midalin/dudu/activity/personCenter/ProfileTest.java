/*
 * Tests the me tab's profile screens against the backend store: company info, the user's own
 * profile and nickname, app recommendation, and the privacy checkboxes. Each test creates a user,
 * logs in, opens a screen and fills or taps views. It then checks both the stored data and what
 * the screens show when opened again. Results between activities are passed back by hand with
 * receiveResult. A photo choice is simulated by pickPhoto, which answers the screen's last
 * started-for-result intent with a PNG written to the cache dir.
 */
package com.midalin.dudu.activity.personCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.model.personalCenter.PersonalEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** My company and my profile, from the me tab. */
public class ProfileTest extends AppTest {

	@Test
	public void editMyCompany() throws Exception {
		newUser("13953000001", "secret1");
		login("13953000001", "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_myCompany);
		CompanyInfomationActivity company = next(main, CompanyInfomationActivity.class);
		// The title text marks the screen as loaded before its submit button is tried.
		await(() -> "物流公司信息编辑".equals(text(company, R.id.tv_global_title)));
		click(company, R.id.button2_gsxx_xyb);
		// Validation runs in order: the name is checked first, then the address.
		assertEquals("请填写公司名称", toast());
		type(company, R.id.edt_com_name, "顺达物流");
		click(company, R.id.button2_gsxx_xyb);
		assertEquals("请填写公司地址", toast());
		type(company, R.id.edt_contact_name, "王经理");
		type(company, R.id.edt_contact_number, "13953000001");
		type(company, R.id.start1, "北京");
		type(company, R.id.end1, "天津");
		click(company, R.id.edt_com_address);
		SelectCompanyAddressActivity address = next(company, SelectCompanyAddressActivity.class);
		click(address, R.id.tv_startCity);
		((ListView) popup().findViewById(R.id.rightListView)).performItemClick(null, 0, 0);
		click(address, R.id.tv_startAddress);
		((TextView) popup().findViewById(R.id.actv_search)).setText("朝阳");
		ListView places = (ListView) popup().findViewById(R.id.lv_suggest);
		// Suggestions arrive asynchronously, so the test waits for at least one row before
		// clicking the first.
		await(() -> places.getAdapter().getCount() > 0);
		places.performItemClick(null, 0, 0);
		click(address, R.id.btn_confirm);
		// The address screen's own intent serves as the request, and its result is passed back to
		// the company screen.
		shadowOf(company).receiveResult(address.getIntent(), 0, shadowOf(address).getResultIntent());
		assertEquals("北京 北京朝阳区", text(company, R.id.edt_com_address));

		click(company, R.id.img_addPhoto);
		pickPhoto(company);
		// With the name, contact, route, address and photo filled in, submitting finishes the
		// screen.
		click(company, R.id.button2_gsxx_xyb);
		await(() -> company.isFinishing());
		Map<String, String> saved = backend.store().user("13953000001");
		assertEquals("顺达物流", saved.get("u_com_name"));
		assertEquals("王经理", saved.get("dc_uname"));
		// The two route fields are stored joined by a dash, and the city field holds the value the
		// address picker returned.
		assertEquals("北京-天津", saved.get("u_bus_lines"));
		assertEquals("52", saved.get("dc_city"));
		// The uploaded photo's stored name resolves to a file under /pic/ in the backend store.
		assertNotNull(backend.store().file("/pic/" + saved.get("u_bus_img")));
		// A freshly opened screen reloads the saved values from the backend, including the licence
		// image.
		CompanyInfomationActivity again = open(CompanyInfomationActivity.class);
		await(() -> "顺达物流".equals(text(again, R.id.edt_com_name)));
		assertEquals("北京 北京朝阳区", text(again, R.id.edt_com_address));
		assertEquals("天津", text(again, R.id.end1));
		ImageView licence = (ImageView) again.findViewById(R.id.img_addPhoto);
		await(() -> licence.getDrawable() != null);
	}

	@Test
	public void editMyProfileNameAndAvatarShowOnTheMeTab() throws Exception {
		JsonObject me = newUser("13953000002", "secret1");
		// The nickname and real name are set on the backend before login, so the editor must load
		// them.
		post("member", "update_user", "token", me.get("oauth").getAsString(), "u_name", "老王", "u_real_name", "王大力");
		login("13953000002", "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_editUser);
		EditorUserActivity editor = next(main, EditorUserActivity.class);
		await(() -> "老王".equals(text(editor, R.id.tv_user_nickname)));
		assertEquals("王大力", text(editor, R.id.tv_user_realname));
		click(editor, R.id.img_user_avatar);
		pickPhoto(editor);
		// The avatar upload counts as done once the saved preference is non-empty, and the
		// preference and the backend then hold the same file name.
		await(() -> !SharePreUtil.getU_avatar(editor).isEmpty());
		String avatar = backend.store().user("13953000002").get("u_avatar");
		assertEquals(avatar, SharePreUtil.getU_avatar(editor));
		assertNotNull(backend.store().file("/pic/" + avatar));
		// A newly opened main screen shows the avatar in its header image.
		ImageView shown = (ImageView) open(MainQyg.class).findViewById(R.id.imageView1);
		await(() -> shown.getDrawable() != null);
		click(editor, R.id.tv_user_nickname);
		// Peeks at the intent rather than taking it, so next can still find the started screen,
		// and keeps it as the request for receiveResult.
		Intent edit = shadowOf(editor).peekNextStartedActivity();
		EditUserInfoActivity nickname = next(editor, EditUserInfoActivity.class);
		assertEquals("修改昵称", text(nickname, R.id.tv_global_title_left_title));
		assertEquals("老王", text(nickname, R.id.edt_content));
		type(nickname, R.id.edt_content, "大力王");
		click(nickname, R.id.tv_global_title_right);
		await(() -> nickname.isFinishing());
		assertEquals("大力王", backend.store().user("13953000002").get("u_name"));
		// Passes the nickname screen's result code and data back to the editor.
		shadowOf(editor).receiveResult(edit, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
		assertEquals("大力王", text(editor, R.id.tv_user_nickname));
		assertEquals("大力王", text(open(MainQyg.class), R.id.textView1_username));
	}

	@Test
	public void aRecreatedEditorStillTakesTheEditedNickname() {
		newUser("13953000005", "secret1");
		login("13953000005", "secret1");
		// Recreates the activity before the result arrives, so the result handler must update the
		// new instance's views. The result uses code 101 and a content extra.
		EditorUserActivity editor = Robolectric.buildActivity(EditorUserActivity.class).setup().recreate().get();
		click(editor, R.id.tv_user_nickname);
		Intent edit = shadowOf(editor).peekNextStartedActivity();
		shadowOf(editor).receiveResult(edit, 101, new Intent().putExtra("content", "大力王"));
		assertEquals("大力王", text(editor, R.id.tv_user_nickname));
	}

	@Test
	public void recommendTheAppByWeChatMomentsAndSms() {
		newUser("13953000003", "secret1");
		login("13953000003", "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_recommend_friend);
		RecommendFriendActivity screen = next(main, RecommendFriendActivity.class);
		click(screen, R.id.ll_weixin_share);
		// Each tap starts one intent, and getNextStartedActivity takes it off the queue, so each
		// later assert sees the intent of the tap just before it.
		Intent weixin = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", weixin.getComponent().getClassName());
		assertEquals(RecommendFriendActivity.SHARE_MSG, weixin.getStringExtra(Intent.EXTRA_TEXT));
		click(screen, R.id.ll_pengyouquan);
		Intent moments = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
		assertEquals(RecommendFriendActivity.SHARE_MSG, moments.getStringExtra("Kdescription"));
		// The moments share attaches the app logo as a file stream, and that file must exist and
		// be non-empty.
		Uri logo = moments.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		assertTrue(new File(logo.getPath()).length() > 0);
		click(screen, R.id.ll_duanxin);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		// The SMS share uses the type-based messaging intent and puts the message in sms_body.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(RecommendFriendActivity.SHARE_MSG, sms.getStringExtra("sms_body"));
	}

	@Test
	public void privacyCheckboxesSaveTheirSetting() {
		newUser("13953000004", "secret1");
		login("13953000004", "secret1");
		PersonalEntity info = new PersonalEntity();
		// In these fields 2 means checked and 1 unchecked. The oauth box follows is_com_show (1,
		// so unchecked) and the company box follows is_confirm_show (2, so checked). Clicking each
		// box flips its field, to 2 and to 1.
		info.setIs_com_show("1");
		info.setIs_confirm_show("2");
		SetPermissionsActivity screen = open(SetPermissionsActivity.class, new Intent().putExtra("mInfo", info));
		CheckBox oauth = (CheckBox) screen.findViewById(R.id.ckb_oauth);
		CheckBox comInfo = (CheckBox) screen.findViewById(R.id.ckb_comInfo);
		assertFalse(oauth.isChecked());
		assertTrue(comInfo.isChecked());
		click(screen, R.id.ckb_oauth);
		await(() -> "设置成功".equals(toast()));
		assertEquals("2", backend.store().user("13953000004").get("is_com_show"));
		click(screen, R.id.ckb_comInfo);
		await(() -> "1".equals(backend.store().user("13953000004").get("is_confirm_show")));
	}

	/** The gallery the screen opened returns a picture of the device. */
	private static void pickPhoto(Activity screen) throws Exception {
		// Writes a 40 by 30 PNG into the cache dir, so the screen gets a real file URI it can
		// decode.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Answers whichever intent the screen last started for a result, so this must follow the
		// click that opened the gallery.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

}
