package jp.Fenroren.CoolTrash.Game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.Fenroren.CoolTrash.R;

/** Opens GameActivity as the app does and plays it through touches on its GameView. */
public class GameDriver {
	static final int[] BUTTON_X = {34, 124, 214, 304, 394};
	// A spade, then four cards that no spade from 2 to 8 matches, then spades 2 to 8 and a heart
	// king: discarding slot 0 eight times ends the game with a score of 8.
	static final int[] EIGHT_DISCARDS = {0, 34, 35, 23, 50, 1, 2, 3, 4, 5, 6, 7, 38};
	// After the first discard (spade A) no card shares its suit or rank.
	public static final int[] ONE_DISCARD = {0, 14, 28, 42, 17, 31};

	public final GameActivity activity;
	public final GameView view;

	/** Saves the medals held, as the title screen and the last game leave them. */
	public static void saveMedals(int medals) {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
				.putBoolean("Insted", true).putInt("Medal", medals).commit();
	}

	/** Opens a game; the first card ids given are dealt first. */
	public GameDriver(int... firstCards) {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (firstCards.length > 0)
			arrange(firstCards);
	}

	/** Puts these card ids at the top of the deck, the others after them in order. */
	void arrange(int... firstCards) {
		Integer[] box = get("mCardBox");
		List<Integer> rest = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++)
			rest.add(i);
		for (int i = 0; i < firstCards.length; i++) {
			box[i] = firstCards[i];
			rest.remove(Integer.valueOf(firstCards[i]));
		}
		for (int i = firstCards.length; i < 52; i++)
			box[i] = rest.get(i - firstCards.length);
	}

	/** Sets the bet in the start dialog with its buttons and presses Start. */
	public void bet(int times) {
		GameStartDialog dlg = (GameStartDialog) ShadowDialog.getLatestDialog();
		for (int i = 1; i < times; i++)
			dlg.findViewById(R.id.btBetUp).performClick();
		dlg.findViewById(R.id.btStart).performClick();
		idle();
	}

	/** Bets, discards slot 0 this many times and waits for the result dialog. */
	public Dialog playToGameOver(int bet, int discards) {
		surfaceCreated();
		bet(bet);
		for (int i = 0; i < discards; i++)
			discard(0);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameOverDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	void surfaceCreated() {
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
	}

	public void surfaceDestroyed() {
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceDestroyed(view.getHolder());
	}

	/** Touches the screen at a point given in the game's 500 x 800 design units. */
	void touch(float x, float y) {
		float wscale = activity.dispW / 500f, hscale = activity.dispH / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * wscale, y * hscale, 0);
		// through the window, under the ad layout laid over the game
		activity.dispatchTouchEvent(ev);
		ev.recycle();
	}

	void discard(int slot) {
		discardAt(BUTTON_X[slot] + 36);
	}

	/** Touches a button at x and waits for its card to reach the pile. */
	void discardAt(float x) {
		int score = score();
		touch(x, 736);
		waitFor(() -> score() == score + 1);
	}

	int score() {
		return (Integer) get("mPutNum") - 4;
	}

	int buttonStatus(int slot) {
		return ((int[][]) get("mBtStatus"))[slot][0];
	}

	void set(String name, Object value) {
		try {
			Field f = GameView.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(view, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void call(String method) {
		try {
			Method m = GameView.class.getDeclaredMethod(method);
			m.setAccessible(true);
			m.invoke(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the UI thread's queue until the condition holds, while the render thread plays. */
	void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
		assertTrue("timed out", cond.getAsBoolean());
	}

	public static String text(Dialog dlg, int id) {
		return ((TextView) dlg.findViewById(id)).getText().toString();
	}

	/** The image resource that the latest CustomToast shows. */
	public static int toastImage() {
		ImageView image = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.imageview);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		try {
			Field f = GameView.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
