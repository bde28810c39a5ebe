/*
 * Checks how the app starts: the launcher intent leads to MainActivity, and a launch with no saved
 * data holds 100 medals. The first title button starts GameActivity, and setting that activity up
 * shows the bet dialog.
 */
package jp.Fenroren.CoolTrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.Fenroren.CoolTrash.Activity.MainActivity;
import jp.Fenroren.CoolTrash.Game.GameActivity;
import jp.Fenroren.CoolTrash.Game.GameStartDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsTitleScreenWithHundredMedals() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest, so this fails if MainActivity stops
		// being the launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Nothing was saved beforehand, so 100 is the amount a first launch gives.
		assertEquals(100, main.getSharedPreferences("UserData", Context.MODE_PRIVATE).getInt("Medal", 0));
	}

	@Test
	public void startGameOpensGameWithBetDialog() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not run a started intent by itself. Building GameActivity from it is
		// what opens the GameStartDialog.
		Robolectric.buildActivity(GameActivity.class, next).setup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GameStartDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
