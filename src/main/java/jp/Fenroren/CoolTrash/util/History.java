/*
 * Keeps poker play statistics (total play time, games played, counts of five hands and the high
 * score) in a static ItemHistory record and mirrors them into the "History" shared preferences.
 * The constructor restores saved values on later runs and only sets a marker flag on the first
 * run. Each increment or new high score writes just its own key through inputItem. setStartTime
 * and setEndTime must both run before playTime adds the elapsed time. getHistoryKeyArray and
 * getHistoryValueArray return parallel label and value lists for display.
 */
package jp.Fenroren.CoolTrash.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class History extends Activity implements Serializable {
	
	/*ロギング用*/
	private static final String D_TAG = "CoolTrach History:";	
	
	/**
	 * Both stay null until their setters run, and playTime dereferences both.
	 */
	private Calendar start_time;		/*ゲームを開始させた時間*/
	private Calendar end_time;			/*ゲームを終了させた時間*/	
	
	private static final String ROYAL_FLUSH = "Royal Flush";
	private static final String STRAIGHT_FLUSH = "Straight Flush";
	private static final String FOUR_OF_A_KIND = "Four of a kind";
	private static final String FULL_HOUSE = "Full house";
	private static final String FLUSH = "Flush";
	private static final String HIGH_SCORE = "HighScore";
	
	private SharedPreferences mPref;
	protected static final int DATA_SIZE = 8;
	/**
	 * The index order here must match the getItem cases and the setHistoryMap branches: 0 hour, 1
	 * minute, 2 play count, 3 to 7 the hands, 8 high score.
	 */
	protected static final String SHARED_Keys[] = {
		"TimeHour", "TimeMin", "Total", "Royal", "Straight",
		"Four", "Fullhouse", "Flush", "HighScore"
	};
	
	/**
	 * Static, so every History instance shares one record, and each constructor replaces it with a
	 * zeroed one before restoring.
	 */
	public static ItemHistory item;	

	/**
	 * Filled by outputSharedPref with a snapshot of all saved preferences, which setSharedData
	 * then reads.
	 */
	Map mMap = null;	
	
	//コンストラクタ
	public History(Activity act)
	{
		item = new ItemHistory();
		
		/*プリファレンス保存しているか確認*/
		mPref = act.getSharedPreferences("History", Context.MODE_PRIVATE);
		
		/*プリファレンスに保存されていなければ保存する。*/		
		if (mPref.getBoolean("isExistHist", false)) {			
			/*コンフィグからの復旧*/			
			setSharedData();
		} else {
			// On the first run only the flag is saved; each counter key appears once its inputItem
			// call first writes it.
			final SharedPreferences.Editor ed = mPref.edit();
			ed.putBoolean("isExistHist", true);
			ed.commit();						
		}
	}
	
	//ゲーム開始を宣言
	public void setStartTime()
	{		
		start_time = Calendar.getInstance();		
	}
	
	//ゲーム終了を宣言
	public void setEndTime()
	{				
		end_time = Calendar.getInstance();
	}
	
	//ゲーム開始の差異を算出 
	public void playTime()
	{
		long start_msec; 	//ゲームを開始させた時間
		long end_msec;		//ゲームを終了させた時間
		
		Date startDate = start_time.getTime();
		Date endDate = end_time.getTime();
		
		start_msec = startDate.getTime();
		end_msec = endDate.getTime();
		
		//差の時間を算出
		long work = end_msec - start_msec;
		
		long mini = 1000;
		long msec = 0;
		long sec = 0;
		long minute = 0;
		long hour = 0;
		
		// Example: 10:00:00 to 11:35:20 gives work 5,720,000 ms, then 5720 s (sec 20), then 95 min
		// (minute 35, hour 1); msec and sec are not added anywhere.
		msec = work % mini;
		//秒の計算
		work = work / mini;
		sec = work % 60;
		//分の計算
		work = work / 60;
		minute = work % 60;
		//時間の計算
		hour = work / 60;
		
		// Minutes carry into hours: with 40 saved minutes, adding 35 gives 75, so mHour grows by 1
		// + 1 and mMinute becomes 15.
		item.mMinute += minute;		
		item.mHour += hour + (item.mMinute/ 60);
		item.mMinute = item.mMinute % 60;
		inputItem(0);
		inputItem(1);
	}
	
	//tp画面に出力用
	public String getPlayTime()
	{		
		StringBuilder strBuilder = new StringBuilder();
		// Produces text such as "2h 15min".
		strBuilder.append(item.mHour)
		.append("h ")
		.append(item.mMinute)
		.append("min");

		return strBuilder.toString();
	}
	
	public int getPlayCount()
	{
		return item.play_count;
	}
	
	public int getCountRoyal()
	{
		return item.royal;
	}
	
	public int getCountStraight()
	{
		return item.straight_flush;
	}
	
	public int getCountFour()
	{
		return item.four;	
	}
	
	public int getCountFull()
	{
		return item.fullhouse;
	}
	
	public int getCountFlush()
	{
		return item.flush;
	}
	
	//プレイ回数の加算
	public void incPlayCount()
	{
		item.play_count ++;
		inputItem(2);
	}
	
	//各手の回数加算
	public void incRoyal()
	{
		item.royal++;
		inputItem(3);
	}
	
	public void incStraight()
	{
		item.straight_flush++;
		inputItem(4);
	}
	
	public void incFour()
	{
		item.four++;	
		inputItem(5);
	}
	
	public void incFull()
	{
		item.fullhouse++;
		inputItem(6);
	}
	
	public void incFlush()
	{
		item.flush++;
		inputItem(7);
	}
	
	public void setHighScore(int s)
	{
		// Only a strictly greater score is stored and saved; an equal or lower one writes nothing.
		if (item.highscore < s) {
			item.highscore = s;
			inputItem(8);
			Log.d("CoolTrash Hist", "score update");
		}
	}
	
	public void inputItem(int sk)
	{
		final SharedPreferences.Editor editor = mPref.edit();
		// sk must be 0 to 8: getItem returns -1 for other values, and SHARED_Keys[sk] throws
		// beyond the array.
		int item_val = item.getItem(sk);
		
		editor.putInt(SHARED_Keys[sk], item_val);
		editor.commit();
	}
	
	protected void setHistoryMap(String tag, int val)
	{
		// An exact string match selects the field; an unknown tag only logs and changes nothing.
		if (0 == tag.compareTo(SHARED_Keys[0])) {
			item.mHour = val;
		} else if (0 == tag.compareTo(SHARED_Keys[1])) {
			item.mMinute = val;
		} else if (0 == tag.compareTo(SHARED_Keys[2])) {
			item.play_count = val;
		} else if (0 == tag.compareTo(SHARED_Keys[3])) {
			item.royal = val;
		} else if (0 == tag.compareTo(SHARED_Keys[4])) {
			item.straight_flush = val;
		} else if (0 == tag.compareTo(SHARED_Keys[5])) {
			item.four = val;
		} else if (0 == tag.compareTo(SHARED_Keys[6])) {
			item.fullhouse = val;
		} else if (0 == tag.compareTo(SHARED_Keys[7])) {
			item.flush = val;
		} else if (0 == tag.compareTo(SHARED_Keys[8])) {
			item.highscore = val;
		} else {
			Log.d(D_TAG, "Key Error");
		}
	}
	
	
	/*インポート時の設定*/
	public void setRoyal(int ct)
	{				
		// These setters change only the in-memory record; inputSharedPref must run for them to be
		// saved.
		item.royal = ct;
	}
	
	public void setStraight(int ct)
	{						
		item.straight_flush = ct;
	}
	
	public void setFour(int ct)
	{
		item.four = ct;
	}
	
	public void setFull(int ct)
	{
		item.fullhouse = ct;
	}
	
	public void setFlush(int ct)
	{
		item.flush = ct;
	}
		
	/*
	 * 設定画面のインポートで用いられる メモリのコンフィグへの同期
	 */
	
	public void inputSharedPref()
	{		
		final SharedPreferences.Editor editor = mPref.edit();
		int item_val;
		
		// Writes all nine keys from the record, committing after each one.
		for (int i = 0; i < SHARED_Keys.length; i++) {
			item_val = item.getItem(i);
			editor.putInt(SHARED_Keys[i], item_val);
			editor.commit();
		}
	}
	
	public void outputSharedPref()
	{	
		mMap = mPref.getAll();
	}
	
	/*インポート時*/
	public void setSharedData()
	{
		outputSharedPref();
		int value;
		
		for (int i = 0; i < SHARED_Keys.length; i ++) {
			if (mMap.containsKey(SHARED_Keys[i])) {
				// The cast requires each saved value to be an Integer; absent keys leave the
				// record's current value, zero after construction.
				value = (Integer) mMap.get(SHARED_Keys[i]);
				setHistoryMap(SHARED_Keys[i], value);
			}			
		}	
	}
	
	
	private String getDegree()
	{
		return "";
	}	
	
	public ArrayList<String> getHistoryValueArray()
	{
		ArrayList<String> history = new ArrayList<String>();
		// Each position matches the label at the same index in getHistoryKeyArray; position 0 is
		// the "Degree" entry.
		history.add(getDegree());
		history.add(getPlayTime());
		history.add(String.valueOf(item.play_count));		
		history.add(String.valueOf(item.royal));
		history.add(String.valueOf(item.straight_flush));		
		history.add(String.valueOf(item.four));
		history.add(String.valueOf(item.fullhouse));
		history.add(String.valueOf(item.flush));		
		history.add(String.valueOf(item.highscore));
		return history;		
	}	
	
	public ArrayList<String> getHistoryKeyArray()
	{
		ArrayList<String>hist_key = new ArrayList<String>();
		
		hist_key.add("Degree");
		hist_key.add("Play Time");
		hist_key.add("Play Count");
		hist_key.add(ROYAL_FLUSH);
		hist_key.add(STRAIGHT_FLUSH);
		hist_key.add(FOUR_OF_A_KIND);
		hist_key.add(FULL_HOUSE);
		hist_key.add(FLUSH);
		hist_key.add(HIGH_SCORE);
		return hist_key;		
	}
	
	static class ItemHistory{

		public long mHour = 0;
		public long mMinute = 0;
		public int play_count = 0;
		public int royal = 0;
		public int straight_flush = 0;
		public int four = 0;
		public int fullhouse = 0;
		public int flush = 0;
		public int highscore = 0;
		
		public ItemHistory()
		{
			
		}

		/**
		 * Reads the shared static item by SHARED_Keys index, narrowing hours and minutes from long
		 * to int; any other index gives -1.
		 */
		public int getItem(int i)
		{			
			int item_val;
			
			switch (i) {
			case 0:
				item_val = (int)item.mHour;
				break;
			case 1:
				item_val = (int)item.mMinute;
				break;
			case 2: 
				item_val = item.play_count;
				break;
			case 3:
				item_val = item.royal;
				break;
			case 4:
				item_val = item.straight_flush;
				break;
			case 5:
				item_val = item.four;
				break;
			case 6:
				item_val = item.fullhouse;
				break;
			case 7:
				item_val = item.flush;
				break;
			case 8:
				item_val = item.highscore;
				break;
			default:
				item_val = -1;
			}
					
			return item_val;
		}
	}
}
