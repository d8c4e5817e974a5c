/*
 * Robolectric tests of the login-to-portal flow: stored credentials and the loaded page, HTTP auth
 * answered twice then cancelled, and back stepping through WebView history before leaving. Every
 * test starts with logIn, and nextStarted checks launched activities in the order they were fired.
 */
package com.example.airlineinsightmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.*;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	WebViewActivity portal;
	WebView web;

	/**
	 * Runs in place of WebViewActivity so that, just before the process is killed, the test can
	 * check the portal's cookies were already cleared.
	 */
	static class Portal extends WebViewActivity {
		void killMyProcess() {
			assertNull(CookieManager.getInstance().getCookie("https://portal.example"));
			super.killMyProcess();
		}
	}

	/**
	 * Builds the portal from the intent the login click actually fired, swapping in Portal so its
	 * killMyProcess check applies.
	 */
	void logIn() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((EditText) main.findViewById(R.id.userName)).setText("ann");
		((EditText) main.findViewById(R.id.password)).setText("secret");
		main.findViewById(R.id.login).performClick();
		portal = Robolectric.buildActivity(Portal.class, nextStarted(WebViewActivity.class)).setup().get();
		web = portal.findViewById(R.id.webView1);
	}

	Intent nextStarted(Class<?> activity) {
		// Pops the next recorded intent, so consecutive calls see started activities in order; if
		// none was started, the call fails with a null pointer.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void loginStoresCredentialsAndOpensPortal() {
		logIn();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(portal);
		assertEquals("ann", prefs.getString("UserName", null));
		assertEquals("secret", prefs.getString("Password", null));
		assertEquals("https://portal.example/AIAPP", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void thirdAuthChallengeIsCancelledAndReturnsToLogin() {
		logIn();
		StringBuilder answers = new StringBuilder();
		HttpAuthHandler handler = new HttpAuthHandler() {
			public void proceed(String username, String password) {
				answers.append(username + ":" + password + " ");
			}
			public void cancel() {
				answers.append("cancel");
			}
		};
		// The first two challenges get the stored credentials; the third is cancelled.
		for (int i = 0; i < 3; i++) {
			shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "portal.example", "AIAPP");
		}
		assertEquals("ann:secret ann:secret cancel", answers.toString());
		nextStarted(MainActivity.class);
		assertEquals("Invalid Credentials, Please try again!", ShadowToast.getTextOfLatestToast());
	}

	void pressBack() {
		// Sends a full press, down then up, so back is handled on whichever event the activity
		// reacts to.
		portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughPagesThenLeavesAndClearsSession() {
		logIn();
		shadowOf(web).setCanGoBack(true);
		pressBack();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(portal.isFinishing());
		shadowOf(web).setCanGoBack(false);
		// Set before the final back press so the Portal check proves the session cookie gets
		// removed.
		CookieManager.getInstance().setCookie("https://portal.example", "session=1");
		pressBack();
		assertTrue(portal.isFinishing());
		nextStarted(MainActivity.class);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
