/*
 * Plays GameActivity through GameDriver and checks the bet dialog's limits, discards made by
 * touch, bonus hands, the pay table, the game-over dialog and its buttons, medals carried into the
 * next game, the back key and the menu. Each test keeps its driver in game, so the @After hook can
 * call surfaceDestroyed after surfaceCreated has started drawing. Cards move while the main looper
 * is pumped, which is why several steps wait with waitFor instead of checking at once.
 */
package jp.Fenroren.CoolTrash.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.openfeint.api.resource.Leaderboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.Fenroren.CoolTrash.R;
import jp.Fenroren.CoolTrash.util.History;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameDriver game;

	@After
	public void stopRenderThread() {
		if (game != null)
			game.surfaceDestroyed();
	}

	private static void click(Dialog dlg, int id) {
		dlg.findViewById(id).performClick();
		GameDriver.idle();
	}

	/**
	 * The medals are saved before the driver opens the game, because the bet dialog shows the held
	 * count as soon as the activity is set up.
	 */
	private Dialog playToGameOver(int medals, int bet, int[] deck, int discards) {
		GameDriver.saveMedals(medals);
		game = new GameDriver(deck);
		return game.playToGameOver(bet, discards);
	}

	@Test
	public void betStaysWithinOneAndTheCapAndStartTakesIt() {
		GameDriver.saveMedals(37);
		game = new GameDriver();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("37", GameDriver.text(dlg, R.id.tvHaveMedal));
		assertEquals("1", GameDriver.text(dlg, R.id.tvBet));
		// Bet down at 1 stays at 1. Max followed by Up stays at 37, so the bet can never exceed
		// the medals held.
		dlg.findViewById(R.id.btBetDown).performClick();
		assertEquals("1", GameDriver.text(dlg, R.id.tvBet));
		dlg.findViewById(R.id.btBetUp).performClick();
		assertEquals("2", GameDriver.text(dlg, R.id.tvBet));
		dlg.findViewById(R.id.btMax).performClick();
		dlg.findViewById(R.id.btBetUp).performClick();
		assertEquals("37", GameDriver.text(dlg, R.id.tvBet));

		// Start takes the bet out of the held medals (37 - 37 = 0) and adds one play to Total in
		// the "History" preferences.
		click(dlg, R.id.btStart);
		assertEquals(37, game.view.mBetNum);
		assertEquals(0, game.view.mHaveMedal);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("History", Context.MODE_PRIVATE)
				.getInt("Total", 0));
		assertFalse(game.activity.isFinishing());

		GameDriver.saveMedals(250);
		new GameDriver();
		Dialog rich = ShadowDialog.getLatestDialog();
		rich.findViewById(R.id.btMax).performClick();
		rich.findViewById(R.id.btBetUp).performClick();
		// With 250 medals held, the bet stops at 100 rather than at the held count.
		assertEquals("100", GameDriver.text(rich, R.id.tvBet));
	}

	@Test
	public void closingTheBetDialogLeavesTheGame() {
		game = new GameDriver();
		// Cancelling the bet dialog without pressing Start finishes the activity.
		ShadowDialog.getLatestDialog().cancel();
		GameDriver.idle();
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void touchOnAButtonSlidesItsCardAndUnusableButtonsIgnoreTouches() {
		// EIGHT_DISCARDS puts spades 2 to 8 after the first deal. Touching at x 105 shows that the
		// first button, which starts at 34, takes touches to the right of its card.
		game = new GameDriver(GameDriver.EIGHT_DISCARDS);
		game.surfaceCreated();
		game.bet(1);
		// the right edge of the first button, beyond the card above it
		game.discardAt(105);
		game.waitFor(() -> game.buttonStatus(1) == 2);
		// Button 1 has reached status 2, and this touch on it must move nothing. The score
		// therefore comes only from the two slot-0 discards: 2, not 3.
		game.touch(124 + 36, 736);
		game.discard(0);
		assertEquals(2, game.score());
		assertEquals(2, game.buttonStatus(1));
	}

	@Test
	public void eachBonusHandIsCountedAndShown() {
		// Traced with the id rule: 9, 10, 11, 12, 0 are spades 10 to K and A; 17 to 21 are clovers
		// 5 to 9; 26 to 30 are hearts A to 5; 6, 19, 32, 45 are the four 7s; 1, 14, 27 are three
		// 2s with 10s 9 and 22. The last hand is spade A, clover 2, heart 3, diamond 4 and spade
		// 6, which is no bonus.
		Object[][] hands = {
				// ids: 0-12 spades, 13-25 clovers, 26-38 hearts, 39-51 diamonds; A first in each
				{new int[] {9, 10, 11, 12, 0}, R.drawable.bonus_rf, "Royal"},
				{new int[] {17, 18, 19, 20, 21}, R.drawable.bonus_sf, "Straight"},
				{new int[] {26, 27, 28, 29, 30}, R.drawable.bonus_sf, "Straight"},
				{new int[] {6, 19, 32, 45, 0}, R.drawable.bonus_kof, "Four"},
				{new int[] {1, 14, 27, 9, 22}, R.drawable.bonus_fh, "Fullhouse"},
				{new int[] {1, 14, 9, 22, 35}, R.drawable.bonus_fh, "Fullhouse"},
				{new int[] {0, 2, 4, 6, 8}, R.drawable.bonus_fl, "Flush"},
				{new int[] {0, 14, 28, 42, 5}, 0, null},
		};
		SharedPreferences history = RuntimeEnvironment.getApplication().getSharedPreferences("History",
				Context.MODE_PRIVATE);
		for (Object[] hand : hands) {
			ShadowToast.reset();
			// The count is read before each deal because the preferences keep rising through the
			// loop. The last hand has no key and must show no toast.
			int before = hand[2] == null ? 0 : history.getInt((String) hand[2], 0);
			game = new GameDriver((int[]) hand[0]);
			// Betting deals the five arranged cards, and the bonus is counted at that deal, before
			// any discard.
			game.bet(1);
			if (hand[2] == null) {
				assertNull(ShadowToast.getLatestToast());
				continue;
			}
			assertEquals((String) hand[2], before + 1, history.getInt((String) hand[2], 0));
			assertEquals((String) hand[2], (int) hand[1], GameDriver.toastImage());
		}
	}

	@Test
	public void payTableFollowsTheScore() {
		game = new GameDriver();
		// mPutNum holds the score plus 4, so score 8 is set as 12. With a bet of 3, each expected
		// pay is the tier value times 3: score 8 pays 6, and score 52 pays 3000.
		game.view.mBetNum = 3;
		// score, pay per medal bet; the pay only rises, as the score does
		int[][] tiers = {{7, 0}, {8, 2}, {10, 2}, {11, 4}, {43, 26}, {46, 28}, {49, 30}, {51, 30}, {52, 1000}};
		for (int[] tier : tiers) {
			game.set("mPutNum", tier[0] + 4);
			// drawScoreBox is called by reflection, and mPayMedal is read only after this call.
			game.call("drawScoreBox");
			assertEquals("score " + tier[0], tier[1] * 3, (int) (Integer) game.get("mPayMedal"));
		}
	}

	@Test
	public void restartSavesTheScoreAndDealsAgain() {
		// Bets 5 of 100 medals and makes eight discards for a score of 8. Score 8 pays 2 per medal
		// bet, and 2 x 5 = 10.
		Dialog over = playToGameOver(100, 5, GameDriver.EIGHT_DISCARDS, 8);
		click(over, R.id.btRestart);
		SharedPreferences score = RuntimeEnvironment.getApplication().getSharedPreferences("ScoreData",
				Context.MODE_PRIVATE);
		assertEquals(10, score.getInt("MaxPayMedal", 0));
		assertEquals(10, score.getInt("TotalPayMedal", 0));
		assertEquals(0, game.score());
		Dialog bet = ShadowDialog.getLatestDialog();
		assertTrue(bet instanceof GameStartDialog && bet.isShowing());
		// 100 - 5 + 10 = 105 medals carry over into the new bet dialog.
		assertEquals("105", GameDriver.text(bet, R.id.tvHaveMedal));
	}

	@Test
	public void restartWhenBrokeGivesTenMedals() {
		// All 100 medals are bet and the score is 1, which is below the first paying tier, so
		// nothing is won. Restarting with 0 medals gives 10.
		Dialog over = playToGameOver(100, 100, GameDriver.ONE_DISCARD, 1);
		assertEquals("0 Medal Get", GameDriver.text(over, R.id.tvPay));
		click(over, R.id.btRestart);
		assertEquals("10", GameDriver.text(ShadowDialog.getLatestDialog(), R.id.tvHaveMedal));
	}

	@Test
	public void gameOverShowsTheResultAndCreditsThePayOnce() {
		Dialog over = playToGameOver(100, 5, GameDriver.EIGHT_DISCARDS, 8);
		assertEquals("5", GameDriver.text(over, R.id.tvBet));
		assertEquals("10 Medal Get", GameDriver.text(over, R.id.tvPay));
		assertEquals("8", GameDriver.text(over, R.id.tvScore));
		assertEquals("0", GameDriver.text(over, R.id.tvFL));
		// The history list also records the pay of 10.
		assertEquals("10", new History(game.activity).getHistoryValueArray().get(8));

		// Dismissing the result credits the pay: 100 - 5 + 10 = 105. A touch then shows the result
		// dialog again, and dismissing it a second time must not add another 10.
		over.dismiss();
		GameDriver.idle();
		assertEquals(105, game.view.mHaveMedal);
		game.touch(250, 400);
		assertTrue(over.isShowing());
		over.dismiss();
		GameDriver.idle();
		assertEquals(105, game.view.mHaveMedal);
	}

	@Test
	public void rankingFromTheResultSubmitsMedalsAndPay() {
		// sBestScores is static and would keep scores from earlier tests, so it is cleared first.
		Leaderboard.sBestScores.clear();
		Dialog over = playToGameOver(100, 5, GameDriver.EIGHT_DISCARDS, 8);
		click(over, R.id.btRanking);
		String board = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The board stands in for the ranking and lists the held 105 medals and the pay of 10
		// under two board ids.
		assertTrue(board, board.contains("948666: 105") && board.contains("948686: 10"));

		// Sending a lower value afterwards leaves the first board at 105.
		game.activity.upDateScoreData(0, 50);
		game.activity.openDashBoard();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("948666: 105"));
	}

	@Test
	public void medalsAreKeptForTheNextGame() {
		GameDriver.saveMedals(100);
		game = new GameDriver();
		game.surfaceCreated();
		// The 7 medals bet are off the saved count once the surface is destroyed, so the next game
		// opens with 100 - 7 = 93.
		game.bet(7);
		game.surfaceDestroyed();
		game = new GameDriver();
		assertEquals("93", GameDriver.text(ShadowDialog.getLatestDialog(), R.id.tvHaveMedal));
	}

	@Test
	public void backKeyAsksBeforeLeavingAGame() {
		game = new GameDriver();
		game.bet(1);
		// During play, back returns false and asks with dlg_msg_end. The negative button keeps the
		// game, and the positive button then finishes it.
		assertFalse(game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.activity.getString(R.string.dlg_msg_end), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameDriver.idle();
		assertFalse(game.activity.isFinishing());

		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle();
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void backKeyAfterGameOverLeavesAsUsual() {
		game = new GameDriver();
		game.bet(1);
		// With mGameOver set, back brings no new alert dialog, and the normal down-and-up key pair
		// finishes the activity.
		game.view.mGameOver = true;
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameDriver.idle();
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void menuShowsHelpAndExits() {
		game = new GameDriver();
		game.bet(1);
		// The help dialog is a WebView whose loaded data includes the hand names.
		assertTrue(shadowOf(game.activity).clickMenuItem(GameActivity.MENU_HELP));
		WebView help = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains("Four of a kind"));
		assertTrue(shadowOf(game.activity).clickMenuItem(GameActivity.MENU_EXIT));
		assertTrue(game.activity.isFinishing());
	}
}
