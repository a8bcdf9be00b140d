package com.midalin.dudu.activity.qyg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void loggedOutUserTappingATabOrTileIsSentToLogin() {
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_me);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
