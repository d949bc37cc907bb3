/*
 * Runs NarutoSenki under Robolectric against the stubbed engine and ad classes, checking its web
 * page overlay, interstitial and banner ads, toasts, device queries and exit dialog. Each test
 * gets a fresh, fully set-up activity from start(). Work the activity posts to the main looper
 * runs only when a test calls idle(), so each assertion about windows, dialogs or toasts follows
 * an idle(). Overlays are counted as window roots through windows() and compared with a count
 * taken before the action.
 */
package net.galsavik.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NarutoSenkiTest {

	private ActivityController<NarutoSenki> controller;
	private NarutoSenki activity;

	@Before
	public void start() {
		// check is static, so without this reset it would keep its value from an earlier test, and
		// bannerIsMadeOnceAndTellsOnce expects exactly 1 after its two calls.
		NarutoSenki.check = 0;
		controller = Robolectric.buildActivity(NarutoSenki.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Posted messages stay queued on the main looper until this runs them, so handler work,
		// dialogs and toasts do not exist yet before it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int windows() {
		// Each window added through the window manager gets its own root, so the count rises by
		// one per overlay and falls by one when that overlay is removed.
		return WindowManagerGlobal.getInstance().getViewRootNames().length;
	}

	@Test
	public void startShowsTheGlViewAndKeepsTheInstance() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, NarutoSenki.getInstance());
	}

	@Test
	public void gameSiteOpensOnceFollowsLinksAndCloses() {
		int before = windows();
		activity.openWebview();
		idle();
		WebView web = activity.m_webView;
		assertEquals("http://www.game-site.example/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(R.drawable.btn, shadowOf(activity.m_backButton.getBackground()).getCreatedFromResId());
		assertEquals(before + 1, windows());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "http://www.game-site.example/news");
		// Only the same-site link may reach the view, because the last loaded URL must still be
		// the news page after the tel: link.
		client.shouldOverrideUrlLoading(web, "tel:10086");
		assertEquals("http://www.game-site.example/news", shadowOf(web).getLastLoadedUrl());

		FrameLayout layout = activity.m_webLayout;
		// A second call while the page is open must reuse the same WebView and add no window.
		activity.openWebview();
		assertSame(web, activity.m_webView);
		assertEquals(before + 1, windows());

		// The back button takes the overlay down through the main looper: after idle() m_webLayout
		// is null, the old layout is detached and the window count is back to before.
		activity.m_backButton.performClick();
		idle();
		assertNull(activity.m_webLayout);
		assertFalse(layout.isAttachedToWindow());
		assertEquals(before, windows());
	}

	@Test
	public void gameSiteAskedTwiceFromTheGameThreadOpensOnce() throws InterruptedException {
		int before = windows();
		// Both requests come from a thread other than the main one and are queued before the
		// looper runs, yet only one window may result, so the single removeWebView brings the
		// count back to before.
		Thread thread = new Thread(() -> { activity.openWebview(); activity.openWebview(); });
		thread.start();
		thread.join();
		idle();
		activity.removeWebView();
		idle();
		assertEquals(before, windows());
	}

	@Test
	public void spotAdShowsAndThanksWhenClosed() {
		// With the stub, the ad is a plain dialog and dismissing it calls onSpotClosed, whose
		// toast text is checked below.
		NarutoSenki.showSpotAd();
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		idle();
		assertEquals("火影战记因您的支持与迁就而得以延续", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerIsMadeOnceAndTellsOnce() {
		int before = windows();
		// The stub AdView calls onReceivedAd when it is attached, so one attached banner gives one
		// toast and a check of 1; the second call must add neither a window nor a toast.
		NarutoSenki.showBanner();
		idle();
		NarutoSenki.showBanner();
		idle();
		assertEquals(before + 1, windows());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("广告加载成功,您将获得更佳的体验", ShadowToast.getTextOfLatestToast());
		assertEquals(1, NarutoSenki.check);
	}

	@Test
	public void overlaysGoWithTheActivity() {
		NarutoSenki.showBanner();
		activity.openWebview();
		idle();
		// Destroying the activity must remove both overlays; the expected 0 also means the
		// activity's own window is gone.
		controller.destroy();
		idle();
		assertEquals(0, windows());
	}

	@Test
	public void tipFromAnotherThreadIsShown() throws InterruptedException {
		// The call comes from a thread other than the main one, and the toast appears only after
		// idle(), so the tip must be handed over to the main looper.
		Thread thread = new Thread(() -> NarutoSenki.showTipsInUiThread("tip", 0));
		thread.start();
		thread.join();
		idle();
		assertEquals("tip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getMacReturnsTheAndroidId() {
		// Robolectric keeps secure settings for each test, so this is the value getMac must
		// return.
		Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2c3");
		assertEquals("a1b2c3", NarutoSenki.getMac());
	}

	@Test
	public void getMacAdressReadsTheWifiAddress() throws Exception {
		File file = new File("/sys/class/net/wlan0/address");
		// The expected value comes from the file on the machine running the test, so the two
		// branches cover hosts with and without it.
		String expected = file.exists() ? Files.readAllLines(file.toPath()).get(0).trim() : "";
		assertEquals(expected, NarutoSenki.getMacAdress());
	}

	@Test
	public void getPackagesListsInstalledPackages() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// The shadow package manager now reports this package, and getPackages must include its
		// name.
		shadowOf(activity.getPackageManager()).installPackage(other);
		assertTrue(Arrays.asList(activity.getPackages()).contains("com.example.other"));
	}

	@Test
	public void messageBoxCancelsOrEndsTheProcess() {
		// This works only because the activity gave its handler to DialogUtils.init during setup.
		DialogUtils.showDialog("title", "message");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", shadowOf(dialog).getTitle());
		assertEquals("message", shadowOf(dialog).getMessage());
		// The negative button only closes the dialog, and the process must not be marked as
		// killed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		DialogUtils.showDialog("title", "message");
		idle();
		// The positive button ends the process, which ShadowProcess records rather than stopping
		// the test JVM.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
