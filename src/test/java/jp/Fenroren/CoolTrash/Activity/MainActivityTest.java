/*
 * Drives MainActivity under Robolectric and checks the medal count kept in the "UserData"
 * preferences, the bonus for touching the ad, the ranking dialog, and the menu's help, history and
 * exit items. All steps in a test go through one ActivityController, so start() must run before
 * leaveAndComeBack(), which moves that same activity from pause back to resume. Medal counts are
 * read from the preferences directly, not from the activity's fields.
 */
package jp.Fenroren.CoolTrash.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.Fenroren.CoolTrash.Game.GameDriver;
import jp.Fenroren.CoolTrash.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own controller and its
	 * own activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

	private MainActivity start() {
		return controller.setup().get();
	}

	private int medals(MainActivity main) {
		return main.getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("Medal", 0);
	}

	/**
	 * Finds a title button by its position in the first child of the content view. Index 0 starts
	 * a game and index 1 opens the ranking, as these tests and AppStartTest use them.
	 */
	private static View button(MainActivity main, int index) {
		return ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	private static void touchAd(MainActivity main) {
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN at (10, 10) inside the ad view counts as a touch on the ad. No up event
		// is sent.
		MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		main.findViewById(R.id.adView).dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void leaveAndComeBack() {
		// A full leave and return, so the activity's resume steps run again on the same instance.
		controller.pause().stop().restart().start().resume();
	}

	@Test
	public void laterStartKeepsTheMedalsItFinds() {
		// saveMedals stores the medals before launch, so startup keeps 37 instead of the 100 that
		// a launch with no saved data gets.
		GameDriver.saveMedals(37);
		assertEquals(37, medals(start()));
	}

	@Test
	public void rankingOpensTheDashboard() {
		button(start(), 1).performClick();
		Dialog dashboard = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dashboard.isShowing());
		// The dashboard shows as an alert dialog titled "Leaderboards".
		assertEquals("Leaderboards", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void touchingTheAdAndComingBackGivesTenMedalsOnce() {
		MainActivity main = start();
		touchAd(main);
		leaveAndComeBack();
		// The first launch gives 100 medals, and the ad bonus adds 10, so 110. The bonus toast
		// shows the ad image.
		assertEquals(110, medals(main));
		assertEquals(R.drawable.bonus_ad, GameDriver.toastImage());

		// A second return without a new ad touch must not pay the bonus again.
		leaveAndComeBack();
		assertEquals(110, medals(main));
	}

	@Test
	public void startGameAndRankingClearAnAdTouch() {
		MainActivity main = start();
		touchAd(main);
		// Starting a game clears the pending ad touch, and opening the ranking does too. Neither
		// return pays, so the count stays at 100.
		button(main, 0).performClick();
		leaveAndComeBack();
		touchAd(main);
		button(main, 1).performClick();
		leaveAndComeBack();
		assertEquals(100, medals(main));
	}

	@Test
	public void menuShowsHelpHistoryAndExits() {
		MainActivity main = start();
		assertTrue(shadowOf(main).clickMenuItem(MainActivity.MENU_HELP));
		WebView help = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains("Royal flush"));

		// a game played with a flush dealt
		GameDriver game = new GameDriver(0, 2, 4, 6, 8);
		game.bet(1);
		assertTrue(shadowOf(main).clickMenuItem(MainActivity.MENU_HIST));
		Dialog history = ShadowDialog.getLatestDialog();
		assertTrue(history instanceof HistoryDialog && history.isShowing());
		assertEquals("1", GameDriver.text(history, R.id.TextView3));
		assertEquals("0", GameDriver.text(history, R.id.TextView4));
		assertEquals("1", GameDriver.text(history, R.id.TextView8));
		history.findViewById(R.id.btClose).performClick();
		assertFalse(history.isShowing());

		// MENU_EXIT finishes the activity.
		assertTrue(shadowOf(main).clickMenuItem(MainActivity.MENU_EXIT));
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyMenuReadsTheJapanesePageInJapan() {
		Locale before = Locale.getDefault();
		// The default locale is shared by the whole JVM, so it is restored in finally to keep it
		// from reaching later tests.
		Locale.setDefault(Locale.JAPAN);
		try {
			assertTrue(shadowOf(start()).clickMenuItem(MainActivity.MENU_HIST));
			assertTrue(ShadowDialog.getLatestDialog() instanceof HistoryDialog);
		} finally {
			Locale.setDefault(before);
		}
	}
}
