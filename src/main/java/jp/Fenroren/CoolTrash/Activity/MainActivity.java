/*
 * Title screen of the game. It seeds the medal balance on first launch, starts the game, opens the
 * leaderboard dashboard and shows help and history from the options menu. A flag shared by the
 * ad's touch listener and onRestart gives a 10-medal bonus when the player taps the ad and later
 * comes back. History timing follows the lifecycle: a start time is set in onCreate and onResume,
 * and an end time is set and then playTime called in onPause and onDestroy.
 */
package jp.Fenroren.CoolTrash.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import jp.Adlantis.Android.AdlantisView;
import jp.Fenroren.CoolTrash.Game.GameActivity;
import jp.Fenroren.CoolTrash.R;
import jp.Fenroren.CoolTrash.util.History;
import jp.Fenroren.Twitter.CustomToast;

public class MainActivity extends Activity {
	/**
	 * Settings passed to OpenFeint.initialize each time onRanking runs.
	 */
	static final String gameName = "CoolTrash";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";
	
	private static final int REQUEST_CODE_HIST = 1;
	/**
	 * Set by any touch on the ad view and cleared by onRestart, onStartGame or onRanking, so only
	 * a return from the ad pays the bonus.
	 */
	private boolean mGet = false;
	private SharedPreferences mPref;
	private Context mContext;
	
	//OptionsMenu用の番号定数
	public static final int MENU_HELP = 0;
	public static final int MENU_HIST = 1;
	public static final int MENU_EXIT = 2;
	
	public History mHistory;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
         
        //SharedPreferencesの初期設定
        mPref = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        mContext = this;
       
        //初回起動時のみ100メダルのプレゼント       
        if(mPref.getBoolean("Insted", false)==false) {
        	SharedPreferences.Editor ed = mPref.edit();
        	ed.putInt("Medal", 100);
        	ed.putBoolean("Insted", true);
        	ed.commit();
        }
      	
        //adレイアウトのとき広告タップで報酬を得られるように細工
        AdlantisView ad =(AdlantisView)findViewById(R.id.adView);
        // Returning false leaves the touch unconsumed, so the ad view still handles the tap
        // itself.
        ad.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGet==false){
		       		mGet =true;
				}
				return false;
			}
        });
        //History準備
        mHistory = new History(this);
        // Pairs with the setEndTime/playTime calls in onPause and onDestroy. onResume sets the
        // start again after each pause.
        mHistory.setStartTime();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mHistory.setStartTime();
	}
    
	@Override
	protected void onPause() {
		mHistory.setEndTime();
		mHistory.playTime();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHistory.setEndTime();
		mHistory.playTime();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Adds 10 to the stored balance, reading 0 if none is stored: 100 becomes 110. It then
		// shows the ad-bonus toast.
		if(mGet==true){
			mGet=false;
			SharedPreferences.Editor ed = mPref.edit();
			ed.putInt("Medal", mPref.getInt("Medal", 0) + 10 );
			ed.commit();
			new CustomToast(mContext,R.drawable.bonus_ad);
			}		
	}
	public void onStartGame(View v) {
		Intent intent = new Intent(this, GameActivity.class);
		// Cleared before leaving, so that coming back from the game does not count as an ad visit.
		mGet = false;
		startActivity(intent);
	}
	public void onRanking(View v) {
		// Cleared for the same reason before the dashboard opens. The library is initialized on
		// every tap, right before Dashboard.open.
		mGet = false;
		OpenFeintSettings settings = new OpenFeintSettings(
				gameName, 
				gameKey,
				gameSecret,
				gameID);
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
		Dashboard.open();
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, MENU_HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
	    menu.add(0, MENU_HIST, 0, R.string.menu_history).setIcon(android.R.drawable.ic_menu_agenda);
	    menu.add(0, MENU_EXIT, 0, R.string.menu_exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	    return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    	case MENU_HELP:
	    		Log.d("Menu", "Select Menu help");
	    		String strHelpHtml = getTemplate("help.html");
		    	WebView webview = new WebView(this);
		    	webview.loadDataWithBaseURL("file:///android_asset/", strHelpHtml, "text/html", "utf-8", null);
		    	webview.setHorizontalScrollBarEnabled(false);
		    	webview.setVerticalScrollBarEnabled(true);  
		    	
		    	new AlertDialog.Builder(this).setView(webview).setPositiveButton("OK", new DialogInterface.OnClickListener() {  	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		    	}).show();
	    	return true;
	    	
	    	case MENU_HIST:
	    		Log.d("Menu", "Select Menu Hist");
		    	String strHistoryHtml;
		    	if (Locale.JAPAN.equals(Locale.getDefault())) {
		    		strHistoryHtml = getTemplate("history.html");
		    	}
		    	else{
		    		strHistoryHtml = getTemplate("history_en.html");
		    	}
		    	
		    	// HistoryDialog reads positions 2 to 7 of this list, so it must hold at least
		    	// eight values.
		    	ArrayList<String> array = mHistory.getHistoryValueArray();
		    	HistoryDialog historyDlg =new HistoryDialog(mContext,array);
		    	historyDlg.show();
	    	return true;

	    	case MENU_EXIT:
				Log.d("Menu", "Select Menu Exit");
				finish();
	    	return true;		    
	    }
	    // Any other item id is reported as not handled.
	    return false;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	switch (requestCode) {
    	case REQUEST_CODE_HIST:
    		break;
    		
    	}
    }
	
	/**
	 * Loads a whole asset as a UTF-8 string. The buffer is sized from available() and filled by
	 * one read call. An IOException, such as a missing file, is rethrown as a RuntimeException, so
	 * the menu action that asked for it stops with that error.
	 */
	private String getTemplate(String strFileName) {
    	String strTemplate = "";
    	
    	try {
    		InputStream myInput = getAssets().open(strFileName);
    		byte[] buffer = new byte[myInput.available()];
    		myInput.read(buffer);
    		myInput.close();
    		strTemplate = new String(buffer, "utf-8");
    	}
    	catch (IOException e) {
    		throw new RuntimeException(e);
    	}
    	return strTemplate;
    }
	
}
