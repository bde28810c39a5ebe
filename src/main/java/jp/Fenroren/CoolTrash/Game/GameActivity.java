/*
 * Hosts a game round. It builds a full-screen GameView with an ad layer over it and forwards
 * lifecycle events to the view: destroy on onDestroy, reStart on onRestart. It also offers methods
 * the game can call: leaderboard score submission, the dashboard, bonus toasts and a Twitter flow.
 * The Twitter flow runs across tweet() and onActivityResult: if not logged in it opens login with
 * request code 1, and a successful result saves the token and shows the tweet dialog. The back key
 * asks for confirmation while the view's mGameOver flag is false.
 */
package jp.Fenroren.CoolTrash.Game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;
import java.io.InputStream;

import jp.Fenroren.CoolTrash.R;
import jp.Fenroren.CoolTrash.util.History;
import jp.Fenroren.Twitter.CustomToast;
import jp.Fenroren.Twitter.OrangeTwitter;
import jp.Fenroren.Twitter.TweetDialog;

public class GameActivity extends Activity{

	/**
	 * Created in onCreate and used by onDestroy, onRestart and onKeyDown, so those methods assume
	 * onCreate has run.
	 */
	private GameView gv = null;

	
	//各画面サイズ
	public float dispW = 0.0f;
	/**
	 * Filled by initWindowInfo from the display metrics, with the height reduced by 80 pixels: an
	 * 800-pixel screen gives 720.
	 */
	public float dispH = 0.0f;
    
	private Context mContext;
	/**
	 * Built in tweet(). onActivityResult dismisses or shows it, so that callback expects tweet()
	 * to have run first.
	 */
	private TweetDialog mTweetDlg = null;
	
	//Ad*Twitter
	private OrangeTwitter mOt;
	
	//OpenFeint
	static final String gameName = "CoolTrash";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";
		
	private History mHistory;
	
    //OptionsMenu用の番号定数
	public static final int MENU_HELP = 0;
	public static final int MENU_EXIT = 1;
    	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        
        //ウィンドウ設定
        initWindowInfo();
         
        // initWindowInfo runs above before any content is set, because requestWindowFeature must
        // come before setContentView. It also fills dispW and dispH before the view is built.
        gv = new GameView(this);
		setContentView(gv);

	    //広告の呼び出し
	    View view = getLayoutInflater().inflate(R.layout.ads_adlantis, null);
	    // Laid over the game view at full width and height rather than replacing it.
	    addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
    
    //Twitterへのダイアログ・ログイン
    public void tweet(){
		/* OAuthを使ったTwitterへのアクセス準備 */
		mOt=new OrangeTwitter(this);
    	// A request token is fetched only when not already connected. Each call to tweet() makes a
    	// new OrangeTwitter instance.
    	mOt.createTwitter();
    	if(!mOt.IsConnected())mOt.getRequestToken();

    	// Posts the text, shows a success or failure toast, then closes the dialog and clears its
    	// text so the next opening starts empty.
    	TweetDialog.OnTweetListener l = new TweetDialog.OnTweetListener() {
			@Override
			public void onClickTweet(String text) {
				if(mOt.tweet(text)){
					Toast.makeText(mContext, R.string.toast_tweet, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(mContext, R.string.toast_no_tweet, Toast.LENGTH_LONG).show();
				}
				mTweetDlg.dismiss();
				mTweetDlg.setText("");
			}
		};
		//ツイートダイアログの生成
		mTweetDlg = new TweetDialog(mContext, l);

    	
	    	/* 未ログインならログイン、ログイン済みならツイートダイアログを表示 */
			if(!mOt.IsConnected()){
				// Request code 1 is the value onActivityResult checks to tell a return from the
				// login screen.
				mOt.loginTwitter(1);
			}else{
				mTweetDlg.show();
			}
			
		
    
   }
    
    /**
     * Types 1 to 5 each map to one bonus image. Any other value shows no toast.
     */
    public void showBonusToast(int type){
   	 
   	 if(type==1){new CustomToast(mContext,R.drawable.bonus_rf);}
   	 else if(type==2){new CustomToast(mContext,R.drawable.bonus_sf);}
   	 else if(type==3){new CustomToast(mContext,R.drawable.bonus_kof);}
   	 else if(type==4){new CustomToast(mContext,R.drawable.bonus_fh);}
   	 else if(type==5){new CustomToast(mContext,R.drawable.bonus_fl);}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    
    	// A result of OK with request code 1 saves the access token, then shows the tweet dialog
    	// if saving worked or dismisses it if not. Any other result code dismisses the dialog,
    	// whatever the request code.
    	if (resultCode == RESULT_OK) {
			/* OAuth認証画面から戻ってきた場合 */
			if (requestCode == 1) {
				/* アクセストークンを保存して、ツイートダイアログを表示する */
				if (mOt.saveAccessToken(data)) {
					mTweetDlg.show();
				} else {
					mTweetDlg.dismiss();
				}
			}
		}else {
			/* ツイートダイアログを閉じる */
			mTweetDlg.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// The game view is torn down before the activity's own teardown.
		gv.destroy();
	
		super.onDestroy();
	}    
	
	/**
	 * Must run before setContentView, since it calls requestWindowFeature. It also sets
	 * full-screen and translucent window flags and records the screen size.
	 */
	private void initWindowInfo() {
        //フルスクリーン
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setFormat(PixelFormat.TRANSLUCENT);
    	
    	//ウィンドウサイズ
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
       
		dispW = metrics.widthPixels;
		dispH = metrics.heightPixels-80;
	}

	@Override
	public void onRestart() {
		super.onRestart();	
		gv.reStart();
	}
		
	public void openDashBoard(){
		Dashboard.open();
	}
	
	/**
	 * Initializes the leaderboard library on each call and then submits the score. Mode 0 and mode
	 * 1 each select their own leaderboard id.
	 */
	public void upDateScoreData(int mode, int score){
    	
    	OpenFeintSettings settings = new OpenFeintSettings(
    								      gameName, 
    								      gameKey,
    								      gameSecret,
    								      gameID);
    	
    	OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
    	
    	Score s = new Score(score, null);
    	String mode_id="";
    	
    	switch(mode){
    		case 0:
    			mode_id="948666";
    			break;
    		case 1:
    		   	mode_id="948686";
    			break;

    	}
    	
    	Leaderboard l = new Leaderboard(mode_id);
    	s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				
			}
			
			@Override
			public void onFailure(String exceptionMessage) {
				
			}
		});
    	
    	
	}
	
	
	//バックキー停止時の処理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the game is running, Back opens a confirm dialog: Yes finishes the activity, No
		// only closes the dialog, and the key is reported as not handled. After game over, or for
		// other keys, the default handling applies.
		boolean bRet=true;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(!gv.mGameOver ) {
				new AlertDialog.Builder( this )
				.setTitle(R.string.dlg_title_end)
				.setMessage(R.string.dlg_msg_end)
				.setPositiveButton(R.string.text_yes,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 finish();
					} })
				.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
							            }
						        }
				).show(); 
				bRet = false;
			} else {
				bRet = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		
		return bRet;
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, MENU_HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
	    menu.add(0, MENU_EXIT, 0, R.string.menu_exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Help shows help.html in a WebView dialog, with relative links resolved from the assets
	 * folder. Exit finishes only this activity. Any other id returns false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		switch (item.getItemId()) {
	    	case MENU_HELP:
	    		Log.d("Menu", "Select Menu A");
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

	    	case MENU_EXIT:
				Log.d("Menu", "Select Menu Exit");
				finish();
	    		return true;
	    }
	    return false;
	}

	/**
	 * Same asset loader as the title screen: the buffer is sized from available() and filled by
	 * one read, and an IOException becomes a RuntimeException.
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
