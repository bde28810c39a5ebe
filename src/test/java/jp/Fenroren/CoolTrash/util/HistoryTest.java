/*
 * Checks History: counts written through one instance persist in the "History" preferences, and a
 * new History on the same context reads them back. Values given to the setters are written under
 * their keys once inputSharedPref runs. playTime adds the time from start_time to end_time to a
 * stored total, which is shown as hours and minutes.
 */
package jp.Fenroren.CoolTrash.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.Fenroren.CoolTrash.Activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * A new activity is built for each test, and it supplies both the context and its own
	 * mHistory.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void countsPersistAndANewHistoryReadsThemBack() {
		History history = main.mHistory;
		history.incPlayCount();
		history.incPlayCount();
		history.incFour();
		History reloaded = new History(main);
		assertEquals(2, reloaded.getPlayCount());
		assertEquals(1, reloaded.getCountFour());
		assertEquals(0, reloaded.getCountFlush());
	}

	@Test
	public void importedCountsAreWrittenUnderEveryKey() {
		History history = main.mHistory;
		history.setRoyal(1);
		history.setStraight(2);
		history.setFour(3);
		history.setFull(4);
		history.setFlush(5);
		history.setHighScore(60);
		// The values are read back only after this call, which writes each one under its key.
		history.inputSharedPref();
		SharedPreferences pref = main.getSharedPreferences("History", Context.MODE_PRIVATE);
		String[] keys = {"Royal", "Straight", "Four", "Fullhouse", "Flush", "HighScore"};
		int[] values = {1, 2, 3, 4, 5, 60};
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], values[i], pref.getInt(keys[i], -1));
		History reloaded = new History(main);
		assertEquals(5, reloaded.getCountFlush());
		assertEquals(2, reloaded.getCountStraight());
	}

	/**
	 * Sets the private start_time and end_time by reflection to a span of exactly the given number
	 * of minutes, then lets playTime add that span.
	 */
	private static void play(History history, int minutes) throws ReflectiveOperationException {
		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, minutes);
		for (String name : new String[] {"start_time", "end_time"}) {
			Field f = History.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(history, name.equals("start_time") ? start : end);
		}
		history.playTime();
	}

	@Test
	public void playTimeCarriesMinutesIntoHours() throws ReflectiveOperationException {
		History history = new History(main);
		play(history, 50);
		assertEquals("0h 50min", history.getPlayTime());
		// 50 + 15 = 65 minutes shows as 1h 5min. Adding 125 more gives 190 minutes, which is 3h
		// 10min.
		play(history, 15);
		assertEquals("1h 5min", history.getPlayTime());
		play(history, 125);
		assertEquals("3h 10min", history.getPlayTime());
		// A new History shows the same total, so playTime saved it.
		assertEquals("3h 10min", new History(main).getPlayTime());
	}
}
