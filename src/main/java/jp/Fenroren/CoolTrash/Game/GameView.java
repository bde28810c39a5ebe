/*
 * Runs a one-player card game on a SurfaceView: five face-up cards sit over five buttons, and a
 * card may go to the center pile only while it shares a suit or rank with the card already there,
 * after which the next card of the shuffled 52 takes its slot. A thread started in surfaceCreated
 * redraws the whole frame in a loop, advances each discard animation one step per frame,
 * recomputes the payout from the discard count and sets mGameOver once no button is usable. A
 * touch marks a button clicked, or reshows the game-over dialog once the game is over. A Handler
 * carries game over and bonus hands back to the UI thread. Two dialogs bracket each round: the
 * start dialog takes the bet, and the game-over dialog pays out medals and then restarts through
 * initGameData or ends the activity.
 */
package jp.Fenroren.CoolTrash.Game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import jp.Fenroren.CoolTrash.R;
import jp.Fenroren.CoolTrash.util.BitmapUtil;
import jp.Fenroren.CoolTrash.util.Graphics;
import jp.Fenroren.CoolTrash.util.History;

//メインゲーム画面　Vでカードを絞り込んだりするところ
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	// ゲーム画面の定数
	private static final int FOUR_OF_A_KIND = 25;//フォーカード
	/**
	 * With FOUR_OF_A_KIND above, these are the per-hand bases that calcBonus multiplies; they are
	 * not the msg.what codes, which run 1 to 5.
	 */
	private static final int FLUSH = 5;//フラッシュ
	private static final int FULL_HOUSE = 10;//フルハウス
	private static final int STRAIGHT_FLUSH = 100;//ストレートフラッシュ
	private static final int ROYAL_FLUSH = 500;//ロイアルストレートフラッシュ
	/**
	 * Card ids run 0 to 51; id / 13 gives the suit row (0 spade, 1 clover, 2 heart, 3 diamond, as
	 * loaded in loadCardsImg) and id % 13 the rank column, where 0 is the ace as in TEMPLATE_STR.
	 */
	private static final int TOTAL_CARD_NUM = 52;//カードの枚数
	
	private static final int BUTTON_SIZE_W = 72;//ボタンサイズ幅
	private static final int BUTTON_SIZE_H = 72;//ボタンサイズ高さ
	private static final int CARD_H = 550;//カードのY座標
	// オリジナルのサイズ
	private static final int WSIZE = 500;//メイン画面サイズ幅
	/**
	 * All positions here are in this 500 by 800 design space; drawing and hit tests multiply x by
	 * wscale and y by hscale, e.g. on a 1080-wide display wscale is 2.16 and CARD1_W lands near x
	 * 60.
	 */
	private static final int HSIZE = 800;//メイン画面サイズ高さ
	
	//画面の中心x y
	private static final int CENTER_X = 208;
	/**
	 * Where the center pile card is drawn; the discard animation in drawCard moves each slot's
	 * card to within a few units of this point in five steps.
	 */
	private static final int CENTER_Y = 408;
	// カードのX座標
	private static final int CARD1_W = 28;
	private static final int CARD2_W = 118;
	private static final int CARD3_W = 208;
	private static final int CARD4_W = 298;
	private static final int CARD5_W = 388;
	// ボタンの座標
	private static final int BUTTON1_W = 34;
	private static final int BUTTON2_W = 124;
	private static final int BUTTON3_W = 214;
	private static final int BUTTON4_W = 304;
	private static final int BUTTON5_W = 394;
	/**
	 * Each button sits 6 units right of its card, e.g. BUTTON1_W 34 against CARD1_W 28, and spans
	 * BUTTON_SIZE_W by BUTTON_SIZE_H down from BUTTON_H.
	 */
	private static final int BUTTON_H = 700;
	
	//スコアボード　Aからキングの間の絵画を表す文字列
	private static final String[] TEMPLATE_STR = { "A", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "  J", " Q", "  K " };
	//スコアボードの払い戻しテーブル
	private static final int[] PAY_BACK_RANGE = {8, 10, 13, 16, 19, 22, 25, 28, 31, 34, 37, 40, 43, 46, 49};
	
	//ゲーム画面のbitmap
	private Bitmap mBg;//背景
	private Bitmap mButton;//ボタンボーダー
	private Bitmap mButtonClick;//クリックしたボタン
	/**
	 * Indexed by suit row in the same order as the card id blocks, so drawSupportBox draws logo j
	 * beside the row of ids j*13 to j*13+12.
	 */
	private Bitmap[] mCardLogo = new Bitmap[4];//トランプカードのアイコン
	//スレッド
	private Thread mThread;
	//コンテキスト
	private Context mContext;
	//ゲーム画面の描画
	private Graphics mGraphics;
	//リソース
	private Resources mRes;
	//ユーザーデータ 保存用
	private SharedPreferences mPref;

	// ゲームのローカル変数
	//ゲーム画面のサーフェイス
	private SurfaceHolder mHolder;

	//ゲームオーダーのダイアログ
	private GameOverDialog mGameODlg;
	//ゲームがスタートする時のダイアログ
	private GameStartDialog mGameSDlg;
	//ゲームオーダー
	public boolean mGameOver = false;
	//ゲームオーダーダイアログが表示できたか
	private boolean mIsShowedGODlg = false;
	//スレッドのループ判定
	private boolean mIsLoop = true;
	//得点を計算できたか
	private boolean mIsCalced = false;
	//ボタンの状態 [ボタン][0:状態　1:カードの移動回数] （０：普通 1：クリック　2:使用不可）
	private int[][] mBtStatus = {{0,0},{0,0},{0,0},{0,0},{0,0}};//ボタンの状態をカード枚数分している
	//カード画像のマップ　カードに割り振るＩＤ－＿＿＿カード画像
	private HashMap<Integer, Bitmap> mCardMap = new HashMap<Integer, Bitmap>();

	//場に並ぶ５枚のカードの、mCardBox内の位置
	private int[] drawCardIDs = {0, 1, 2, 3, 4};
	//場から一番上のカードの基本ID　捨てられる前に最後に見えるカード
	private int drawCardIDPut = 100;
	//配ったカードの最後の位置
	private int mPutNum = 4;
	//ゲームでかけたメダル数
	public int mBetNum = 0;
	//現在のメダル数
	public int mHaveMedal = 0;
	//払い戻しメダル数
	private int mPayMedal = 0;
	//Royal Straight Flush
	private int mBonusRF=0;
	//Four of a Kind
	private int mBonusFOK=0;
	//Straight Flush
	private int mBonusSF=0;
	//Full House
	private int mBonusFH=0;
	//Flush
	private int mBonusFL=0;
	
	//インナーデバイスの画面サイズ
	private float width = 0;
	private float height = 0;
	//画像表示の倍率
	private float wscale = 0;
	/**
	 * Set in initSystemInfo; loadImage also uses them, so no image may be loaded before they are
	 * set.
	 */
	private float hscale = 0;

	//UIスレッドへの通知用ハンドラ
	private Handler handler;
	
	//カードの配列
	private Integer[] mCardBox = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
			24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
			51};
	//捨てられたカードのフラグ
	private boolean[] mTrashCard = new boolean[TOTAL_CARD_NUM];
	
	//ユーザーの記録
	public History mhistory;

	//ゲーム画面のコンストラクタ
	public GameView(Context context) {
		// The order matters: initSystemInfo sets mRes and the scale factors that loadImage needs,
		// and loadCardsImg must run while mCardBox still holds 0 to 51 in order, so each card id
		// is keyed to its own image before shuffleCards permutes the positions.
		super(context);
		
		mContext = context;

		// The context is cast to Activity here and to GameActivity in the handler and
		// initSystemInfo, so this view must be created by a GameActivity.
		mhistory = new History((Activity) mContext);
		mhistory.setStartTime();
		
		
		//スレッドのHandler
		handler = new Handler() {
			// Runs on the thread that built the view, so the drawing thread posts here instead of
			// touching dialogs itself; what 0 is game over, and 1 to 5 are the bonusValue codes
			// from checkBonus, passed on to showBonusToast.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//ゲームオーバーのとき
				case 0:
					// ゲームオーダーダイアログの表示判定
					mIsShowedGODlg = true;
					//払い戻しメダル数＋Bonus
					int iNum = mPayMedal + calcBonus();
					// The recorded high score is payout plus bonus, the same sum the game-over
					// dismiss listener adds to mHaveMedal; mPayMedal is whatever drawScoreBox
					// computed on the last frame.
					mhistory.setHighScore(iNum);
					// mPutNum - 4 is the number of cards discarded this round, because mPutNum
					// starts at 4, the position of the last card dealt.
					mGameODlg.setData(mBetNum, iNum, mPutNum-4, mBonusRF,
							mBonusSF, mBonusFOK, mBonusFH, mBonusFL);
					mGameODlg.show();
					break;
				//使い方として、Toastによりボーナスをゲット表示する
				default:
					((GameActivity)mContext).showBonusToast(msg.what);
					break;
				}
			}
		};

		//ユーザーの情報をロード
		initSystemInfo();
		//ゲームに必要な画像をロード
		loadSystemImg();
		loadCardsImg();
		//カードの配列を混ぜる
		shuffleCards(50);

		//ユーザーのメダル数チェック
		if(mHaveMedal <= 0)
			mHaveMedal += 10;
		//ダイアログを表示
		mGameSDlg.setMedal(mHaveMedal);
		// The round begins only when this dialog is dismissed with start clicked; its listener in
		// initSystemInfo deducts the bet.
		mGameSDlg.show();

	}

	 public GameView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  
		//スレッドのHandler
			handler = new Handler() {
				// Same message handling as in the other constructor.
				public void handleMessage(Message msg) {
					switch (msg.what) {
					//ゲームオーバーのとき
					case 0:
						// ゲームオーダーダイアログの表示判定
						mIsShowedGODlg = true;
						//払い戻しメダル数＋Bonus
						int iNum = mPayMedal + calcBonus();
						mhistory.setHighScore(iNum);
						mGameODlg.setData(mBetNum, iNum, mPutNum-4, mBonusRF,
								mBonusSF, mBonusFOK, mBonusFH, mBonusFL);
						mGameODlg.show();
						break;
					//使い方として、Toastによりボーナスをゲット表示する
					default:
						((GameActivity)mContext).showBonusToast(msg.what);
						break;
					}
				}
			};
	 }
	
	//サーフェイスの作成前　スレッドを作成
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made on every surface creation, but run exits at once unless mIsLoop is
		// true, so after surfaceDestroyed has cleared it, reStart must be called before the
		// surface comes back.
		mThread = new Thread(this);
		if (mThread != null)
			mThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}

	@Override
	//サーフェイスの作成を破棄　ユーザーデータを保存する　スレッドを終了する
	public void surfaceDestroyed(SurfaceHolder holder) {
		// セーブ
		SharedPreferences.Editor ed = mPref.edit();
		// Only the medal count is saved here under UserData; round statistics go to ScoreData
		// through saveScoreData.
		ed.putInt("Medal", mHaveMedal);
		ed.commit();
		if (mThread != null) {
			// Keeps clearing mIsLoop until the drawing thread has left run, so no frame is drawn
			// on this surface after this method returns.
			while (mThread.isAlive()) {
				mIsLoop = false;
			}
			mThread = null;
		}
	}

	//スレッドの処理関数
	@Override
	public void run() {
		// Each pass draws one full frame between lock and unlock: background, suit and rank board
		// and score box always, then cards and buttons only while the start dialog is hidden and
		// no game-over choice is pending, so discard animations pause meanwhile.
		while (mIsLoop) {
			mGraphics.lock();
			// 背景の描画
			if (mBg == null)
				mBg = loadImage(R.drawable.bg);
			// destroy sets mBg back to null, so a frame drawn after it reloads the background just
			// above.
			mGraphics.drawBitmap(mBg, 0, 0);
			// ゲームメイン画面
			//サポートボックスの描画
			drawSupportBox();
			//スコアボックの描画
			drawScoreBox();
			// ゲームオーダーダイアログの表示判定 表示してなくて彼判定をあれば
			if (!mIsShowedGODlg && mGameOver) {
				// ハンドラを触る ゲームオーダーダイアログをハンドラを経由で処理する
				handler.sendEmptyMessage(0);
			}
			//ゲームオーバーダイアログの操作がなく、且つスタートダイアログが表示されてないとき、カードとボタンを描画
			else if (mGameODlg.iClickType == -1 && !mGameSDlg.isShowing()) {
				//カードの描画
				drawCard();
				//ボタンの描画
				drawButton();
			}

			mGraphics.unlock();
			// Evaluated after the frame, so it sees the button states drawCard and drawButton have
			// just written; the touch handler reads this flag too.
			mGameOver = IsGameOver();
		}

	}

	//スレッドの再始動関数
	public void reStart() {
		// Only sets the flag and starts no thread; the next surfaceCreated starts one.
		if (!mIsLoop)
			mIsLoop = true;
	}

	//プレイヤーのタッチイベント判定関数
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Only a press is handled: the first button whose box holds the point is marked clicked
		// (1) unless it is unusable (2), and the drawing thread then animates and discards that
		// card. Once the game is over any press reshows the game-over dialog.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//ゲームオーバーじゃなければ　タッチされたボタンを特定し、クリックされたボタンの状態を変える　クリックの時
			if (!mGameOver) {
				if (checkClickedButton(0, event.getX(),
						event.getY())) {
					if (mBtStatus[0][0] != 2)
						mBtStatus[0][0] = 1;
				} else if (checkClickedButton(1, event.getX(),
						event.getY())) {
					if (mBtStatus[1][0] != 2)
						mBtStatus[1][0] = 1;
				} else if (checkClickedButton(2, event.getX(),
						event.getY())) {
					if (mBtStatus[2][0] != 2)
						mBtStatus[2][0] = 1;
				} else if (checkClickedButton(3, event.getX(),
						event.getY())) {
					if (mBtStatus[3][0] != 2)
						mBtStatus[3][0] = 1;
				} else if (checkClickedButton(4, event.getX(),
						event.getY())) {
					if (mBtStatus[4][0] != 2)
						mBtStatus[4][0] = 1;
				}
			} else {
					mGameODlg.show();
			}
		}
		return super.onTouchEvent(event);
	}

	//システムパラメータの初期化関数
	private void initSystemInfo() {
		mRes = mContext.getResources();
		mPref = mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		// The Insted flag selects between a returning player, whose saved medals are restored with
		// a gift of 10 when at or below zero, and a first run, which starts with 100.
		if (mPref.getBoolean("Insted", false)) {
			// 記録されてる所持メダル数を取得する
			mHaveMedal = mPref.getInt("Medal", 0);
			//所持メダルが0以下ならプレゼント
			if(mHaveMedal <= 0)
				mHaveMedal += 10;
		} else {
			// 初期ポイント
			mHaveMedal = 100;
		}
		//Surfaceviewを初期化
		mHolder = getHolder();
		mHolder.addCallback(this);
		//インナーデバイスの画面サイズ
		width = ((GameActivity)mContext).dispW;
		// The display size comes from GameActivity; the scale factors below map the 500 by 800
		// design space onto it.
		height = ((GameActivity)mContext).dispH;
		// Surfaceviewを透明にする
		mHolder.setFormat(PixelFormat.TRANSPARENT);

		//GraphicserのCanvasを初期化
		mGraphics = new Graphics(mHolder);

		//インナーデバイスに合わせた描画解像度
		wscale = width/WSIZE;
		hscale = height/HSIZE;
		// Dialog
		//ゲームオーダーダイアログを初期化
		mGameODlg = new GameOverDialog(mContext);
		mGameODlg
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					//ゲームオーバーダイアログが閉じられた後の処理
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dialog can close more than once per round, since cases 2 and 3 leave
						// the game over and a touch reshows it; mIsCalced lets payout and bonus
						// reach mHaveMedal only once, and only case 0 clears it.
						if (!mIsCalced) {
							// 所持金を計算する
							mIsCalced = true;
							mHaveMedal += mPayMedal + calcBonus();
						}
						switch (mGameODlg.iClickType) {
						case 0:// もう一度チャレンジ
							// データをセーブする
							// saveScoreData reads mPutNum, mPayMedal and the bonus counters, so it
							// must run before initGameData and the clearing below reset them.
							saveScoreData();
							//ゲームの初期化とせつめいダイアログを表示
							initGameData();
							// mGameOver and mIsShowedGODlg are reset together so the next game
							// over posts the dialog again.
							mGameOver = false;
							mIsShowedGODlg = false;
							//各スコアの初期化
							mBonusRF = mBonusSF = mBonusFOK = mBonusFH = mBonusFL = 0;
							mPayMedal = 0;
							// 所持メダルが0の時にまた新たにプレゼントする
							if(mHaveMedal <= 0)
								mHaveMedal += 10;
							mGameSDlg.setMedal(mHaveMedal);
							// Cleared before the start dialog opens, so the next round's winnings
							// are added once when its game-over dialog closes.
							mIsCalced = false;
							mGameSDlg.show();
							break;
						case 1:// ゲームを終わる
							saveScoreData();
							// Stops the drawing loop before the activity finishes.
							mIsLoop = false;
							((GameActivity) mContext).finish();
							break;
						//スコアを更新してダッシュボードを開く
						case 2:
							((GameActivity) mContext).upDateScoreData(0,
									mHaveMedal);
							((GameActivity) mContext).upDateScoreData(1,
									mPayMedal);
							((GameActivity) mContext).openDashBoard();
							break;
							//ツイッター
						case 3:
							((GameActivity)mContext).tweet();
							break;
						case -1:
							break;
						default:
							break;
						}
						// Reset after every choice: run draws cards and buttons only while
						// iClickType is -1.
						mGameODlg.iClickType = -1;
					}
				});

		//ゲームスタートダイアログの初期化
		mGameSDlg = new GameStartDialog(mContext, mhistory);
		//ゲームスタートダイアログ
		mGameSDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			//スタートがクリックされたとき かけたメダル数を反映し 各スコアを初期化
			// スタートじゃなければ　finishする
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cleared at once so a later dismiss without pressing start ends the activity
				// instead of starting another round.
				if (mGameSDlg.IsClickedStart) {
					mGameSDlg.IsClickedStart = false;
					mBetNum = mGameSDlg.mBetNum;
					// The bet leaves mHaveMedal when the round starts; winnings come back only
					// when the game-over dialog closes.
					mHaveMedal -= mBetNum;

					mGameOver = false;
					
					// The opening five cards can already form a bonus hand, so they are scored
					// here; later hands are scored in drawCard after each discard.
					checkBonus();
				} else {
					mIsLoop = false;
					((GameActivity) mContext).finish();
				}
			}
		});
	}

	//ゲーム初期化関数
	private void initGameData() {
		//カードを混ぜる
		shuffleCards(50);
		//カードの状態を初期化
		for (int i = 0; i < 5; i++) {
			// カードの配列の中に０，１，２，３，４
			drawCardIDs[i] = i;
			// Both the state and the animation step are cleared, so every slot starts usable and
			// unmoved, showing position i of the freshly shuffled mCardBox.
			mBtStatus[i][0] = 0;
			mBtStatus[i][1] = 0;
		}
		
		// Clearing every trash flag makes drawSupportBox list all 52 cards again; mPutNum 4 with
		// drawCardIDPut 100 below means five cards dealt and an empty center pile.
		for(int i=0;i<mTrashCard.length;i++) 
			mTrashCard[i] = false;
		
		// クリアのカード全部
		mPutNum = 4;
		//場のカード
		drawCardIDPut = 100;
	}

	//ユーザーデータを保存する関数
	private void saveScoreData() {
		// Keeps records in a ScoreData store apart from UserData: the best single payout, a
		// Parfect flag once all 52 cards were discarded, and running totals of payout and of each
		// bonus hand, each read, added to and written back in one commit.
		SharedPreferences pref = mContext.getSharedPreferences(
				"ScoreData", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		// 記録を更新する
		if (mPayMedal > pref.getInt("MaxPayMedal", 0))
			// mPayMedalを保存する
			ed.putInt("MaxPayMedal", mPayMedal);

		// パーフェクトを保存
		if (mPutNum - 4 >= TOTAL_CARD_NUM)
			// パーフェクトなら1にする
			ed.putInt("Parfect", 1);

		// 払い戻しメダルの累計を保存
		int tmp = pref.getInt("TotalPayMedal", 0);
		tmp += mPayMedal;
		ed.putInt("TotalPayMedal", tmp);
		//ロイヤルフラッシュ
		tmp = pref.getInt("ROYAL_FLASH", 0);
		tmp += mBonusRF;
		ed.putInt("ROYAL_FLASH", tmp);
		//ストレートフラッシュ
		tmp = pref.getInt("STRAIGHT_FLASH", 0);
		tmp += mBonusSF;
		ed.putInt("STRAIGHT_FLASH", tmp);
		//４枚数字が同じもの
		tmp = pref.getInt("FOK", 0);
		tmp += mBonusFOK;
		ed.putInt("FOK", tmp);
		//３枚数字が同じ且つ２枚数字が同じもの
		tmp = pref.getInt("FULL_HOUSE", 0);
		tmp += mBonusFH;
		ed.putInt("FULL_HOUSE", tmp);
		//同じマークの５枚
		tmp = pref.getInt("FLASH", 0);
		tmp += mBonusFL;
		ed.putInt("FLASH", tmp);

		ed.commit();
	}

	//システム画像をロード
	private void loadSystemImg() {
		// BG
		mBg = loadImage(R.drawable.bg);
		// ボタン
		mButton = loadImage(R.drawable.button);
		mButtonClick = loadImage(R.drawable.button_click);
		// カード図案
		mCardLogo[0] = loadImage(R.drawable.spadelogo);
		mCardLogo[1] = loadImage(R.drawable.cloverlogo);
		mCardLogo[2] = loadImage(R.drawable.heartlogo);
		mCardLogo[3] = loadImage(R.drawable.diamondlogo);
	}

	//カード画像をロード
	private void loadCardsImg() {
		// スペード
		mCardMap.put(mCardBox[0], loadImage(R.drawable.spade1));
		// This runs before the first shuffle, so mCardBox[k] is k here and id k gets the image for
		// suit k / 13 and rank k % 13 + 1.
		mCardMap.put(mCardBox[1], loadImage(R.drawable.spade2));
		mCardMap.put(mCardBox[2], loadImage(R.drawable.spade3));
		mCardMap.put(mCardBox[3], loadImage(R.drawable.spade4));
		mCardMap.put(mCardBox[4], loadImage(R.drawable.spade5));
		mCardMap.put(mCardBox[5], loadImage(R.drawable.spade6));
		mCardMap.put(mCardBox[6], loadImage(R.drawable.spade7));
		mCardMap.put(mCardBox[7], loadImage(R.drawable.spade8));
		mCardMap.put(mCardBox[8], loadImage(R.drawable.spade9));
		mCardMap.put(mCardBox[9], loadImage(R.drawable.spade10));
		mCardMap.put(mCardBox[10], loadImage(R.drawable.spade11));
		mCardMap.put(mCardBox[11], loadImage(R.drawable.spade12));
		mCardMap.put(mCardBox[12], loadImage(R.drawable.spade13));
		// クローバー
		mCardMap.put(mCardBox[13], loadImage(R.drawable.clover1));
		mCardMap.put(mCardBox[14], loadImage(R.drawable.clover2));
		mCardMap.put(mCardBox[15], loadImage(R.drawable.clover3));
		mCardMap.put(mCardBox[16], loadImage(R.drawable.clover4));
		mCardMap.put(mCardBox[17], loadImage(R.drawable.clover5));
		mCardMap.put(mCardBox[18], loadImage(R.drawable.clover6));
		mCardMap.put(mCardBox[19], loadImage(R.drawable.clover7));
		mCardMap.put(mCardBox[20], loadImage(R.drawable.clover8));
		mCardMap.put(mCardBox[21], loadImage(R.drawable.clover9));
		mCardMap.put(mCardBox[22], loadImage(R.drawable.clover10));
		mCardMap.put(mCardBox[23], loadImage(R.drawable.clover11));
		mCardMap.put(mCardBox[24], loadImage(R.drawable.clover12));
		mCardMap.put(mCardBox[25], loadImage(R.drawable.clover13));
		// ハート
		mCardMap.put(mCardBox[26], loadImage(R.drawable.heart1));
		mCardMap.put(mCardBox[27], loadImage(R.drawable.heart2));
		mCardMap.put(mCardBox[28], loadImage(R.drawable.heart3));
		mCardMap.put(mCardBox[29], loadImage(R.drawable.heart4));
		mCardMap.put(mCardBox[30], loadImage(R.drawable.heart5));
		mCardMap.put(mCardBox[31], loadImage(R.drawable.heart6));
		mCardMap.put(mCardBox[32], loadImage(R.drawable.heart7));
		mCardMap.put(mCardBox[33], loadImage(R.drawable.heart8));
		mCardMap.put(mCardBox[34], loadImage(R.drawable.heart9));
		mCardMap.put(mCardBox[35], loadImage(R.drawable.heart10));
		mCardMap.put(mCardBox[36], loadImage(R.drawable.heart11));
		mCardMap.put(mCardBox[37], loadImage(R.drawable.heart12));
		mCardMap.put(mCardBox[38], loadImage(R.drawable.heart13));
		// ダイアモンド
		mCardMap.put(mCardBox[39], loadImage(R.drawable.diamond1));
		mCardMap.put(mCardBox[40], loadImage(R.drawable.diamond2));
		mCardMap.put(mCardBox[41], loadImage(R.drawable.diamond3));
		mCardMap.put(mCardBox[42], loadImage(R.drawable.diamond4));
		mCardMap.put(mCardBox[43], loadImage(R.drawable.diamond5));
		mCardMap.put(mCardBox[44], loadImage(R.drawable.diamond6));
		mCardMap.put(mCardBox[45], loadImage(R.drawable.diamond7));
		mCardMap.put(mCardBox[46], loadImage(R.drawable.diamond8));
		mCardMap.put(mCardBox[47], loadImage(R.drawable.diamond9));
		mCardMap.put(mCardBox[48], loadImage(R.drawable.diamond10));
		mCardMap.put(mCardBox[49], loadImage(R.drawable.diamond11));
		mCardMap.put(mCardBox[50], loadImage(R.drawable.diamond12));
		mCardMap.put(mCardBox[51], loadImage(R.drawable.diamond13));
	}

	//ゲームオーバー判定関数
	// ボタンの状態を比べ　５枚全部が２（使用不可）ならゲームオーバー
	private boolean IsGameOver()
	{
		// Status 2 comes from drawButton when a card matches neither suit nor rank of the center
		// card, or from drawCard when a slot's next position is past the deck; any slot below 2
		// keeps the game going.
		boolean bRet = true;
		for (int i = 0; i < mBtStatus.length; i++) {
			if (mBtStatus[i][0] < 2) {
				bRet = false;
				break;
			}
		}
		return bRet;
	}

	//カードのバッグをShufful
	// カードのIDをシャッフル 近いところとシャッフル、少しずつ　更に全体のランダムシャッフル
	private void shuffleCards(int iNum) {
		// Shuffles positions, not ids: ten swaps inside each block of 13 positions, then iNum
		// swaps across all 52. Swaps only exchange values, so mCardBox stays a permutation of 0 to
		// 51, which mCardMap lookups and destroy rely on; a swap that picks the same position
		// twice changes nothing.
		Random rand = new Random();

		// マークごとに入れ替える
		for (int i = 0; i < 10; i++) {
			//スペード
			int iPos1 = rand.nextInt(13);
			int iPos2 = rand.nextInt(13);
			int iTmp = mCardBox[iPos1];
			mCardBox[iPos1] = mCardBox[iPos2];
			mCardBox[iPos2] = iTmp;
			//クローバー
			iPos1 = rand.nextInt(13) + 13;
			iPos2 = rand.nextInt(13) + 13;
			iTmp = mCardBox[iPos1];
			mCardBox[iPos1] = mCardBox[iPos2];
			mCardBox[iPos2] = iTmp;
			//ハート
			iPos1 = rand.nextInt(13) + 26;
			iPos2 = rand.nextInt(13) + 26;
			iTmp = mCardBox[iPos1];
			mCardBox[iPos1] = mCardBox[iPos2];
			mCardBox[iPos2] = iTmp;
			//ダイアモンド
			iPos1 = rand.nextInt(13) + 39;
			iPos2 = rand.nextInt(13) + 39;
			iTmp = mCardBox[iPos1];
			mCardBox[iPos1] = mCardBox[iPos2];
			mCardBox[iPos2] = iTmp;
		}
		// もう一回ランダム取り出し
		for (int i = 0; i < iNum; i++) {
			int iPos1 = rand.nextInt(TOTAL_CARD_NUM);
			int iPos2 = rand.nextInt(TOTAL_CARD_NUM);
			int iTmp = mCardBox[iPos1];
			mCardBox[iPos1] = mCardBox[iPos2];
			mCardBox[iPos2] = iTmp;
		}
	}

	//カード描画関数　カードの移動とかカードを捨てることをやっている・
	private void drawCard() {
		//対象カードの場所　左ダウン右ダウンＹを考慮にした配り座標
		int _width = 0;
		// Draws the five slots and completes discards; a slot whose position is past 51 has no
		// card and is marked unusable.
		int dx = 0;
		//場のカードから今ある５枚のカードをそれぞれによって描画する
		for (int i = 0; i < 5; i++) {
			// Each step moves a card dx right and 28 up, so after 5 steps slot 0 is at x 28 + 5 *
			// 35 = 203 and y 550 - 140 = 410, close to the center pile at 208, 408; the other
			// slots land at 208, 208, 208 and 213.
			switch (i) {
			case 0:
				dx = 35;//cardの移動幅をゆっくり変更する　毎回の一定値dxで左へ移動、下へ移動しながら
				_width = CARD1_W;
				break;
			case 1:
				dx = 18;
				_width = CARD2_W;
				break;
			case 2:
				dx = 0 ;
				_width = CARD3_W;
				break;
			case 3:
				dx = -18;
				_width = CARD4_W;
				break;
			case 4:
				dx = -35;
				_width = CARD5_W;
				break;
			default:
				break;
			}
			// drawCardIDs holds positions in mCardBox, so the image is looked up by the card id
			// stored there.
			if (drawCardIDs[i] < TOTAL_CARD_NUM) {
				mGraphics.drawBitmap(mCardMap.get(mCardBox[drawCardIDs[i]]),
								(_width + mBtStatus[i][1] * dx) * wscale,
								(CARD_H - mBtStatus[i][1] * 28) * hscale);
				//捨てるボタンを押した時の捨て処理　ただ場のカードの番号を更新するだけ　カードの捨ては一枚だけ
				if(mBtStatus[i][0] == 1 && mBtStatus[i][1] == 5)
				{
					// The step count reaches 5 after five drawButton frames, and the card has just
					// been drawn at its last step. Here it becomes the center card, its id is
					// marked trashed, and the slot takes the next undealt position; with mPutNum
					// 4, the first discard refills the slot from position 5.
					mBtStatus[i][0] = 0;
					mBtStatus[i][1] = 0;
					drawCardIDPut = drawCardIDs[i];
					mTrashCard[mCardBox[drawCardIDs[i]]] = true;
					
					mPutNum++;
					drawCardIDs[i] = mPutNum;
					
					// The new five cards are scored right away, so each discard can count one
					// bonus hand.
					checkBonus();
				}
			} 
			else if (drawCardIDs[i] >= TOTAL_CARD_NUM) {
				// Once the deck is spent a slot stays at 2, because drawButton skips slots past 51
				// and cannot set it back to 0.
				mBtStatus[i][0] = 2;
			}
		}
		
		// drawCardIDPut of 100 before the first discard leaves the center empty.
		if(drawCardIDPut < TOTAL_CARD_NUM)
		{
			mGraphics.drawBitmap(mCardMap.get(mCardBox[drawCardIDPut]), CENTER_X * wscale, CENTER_Y * hscale);
		}
	}

	//サポートボックスを描画
	private void drawSupportBox() {
		// Draws a 4 by 13 board of every card, one suit per row and one rank label per column,
		// with discarded cards left blank. Cells in the center card's row or column turn red; e.g.
		// center id 28 is row 2, column 2, the heart 3.
		mGraphics.setFontSize(24*wscale);
		//場のカードID（数字とマーク）
		int putCardID = drawCardIDPut;
		// putCardID -1 means no center card yet, so nothing turns red.
		if(putCardID < TOTAL_CARD_NUM)
			putCardID = mCardBox[putCardID];
		else
			putCardID = -1;

		for (int j = 0; j < 4; j++) {
			mGraphics.drawBitmap(mCardLogo[j], 25*wscale, (25 + 36 * j)*hscale);
			for (int i = 0; i < TEMPLATE_STR.length; i++) {
				String tmp = "";
				//捨てられてるカードじゃなければ文字列を描画する
				if (!mTrashCard[j*13 + i]) {
					tmp += TEMPLATE_STR[i];
				}
				// White is set again for every cell, as a red cell would otherwise leave the color
				// red for the next one.
				mGraphics.setColor(Color.WHITE);
				//マークか数字が場のカードと同じなら色を赤にする
				if (putCardID != -1) {
					if (putCardID / 13 == j)
						mGraphics.setColor(Color.RED);
					else if(putCardID % 13 == i)
						mGraphics.setColor(Color.RED);
				}
				// Column i sits at x 76 + 30 i and row j at y 15 + 36 (j + 1), beside the logo
				// drawn at y 25 + 36 j.
				mGraphics.drawString(tmp, (76 + i
						* 30)*wscale, (15 + (j + 1) * 36)*hscale);
			}
		}
	}

	//スコアボードを描画
	private void drawScoreBox() {
		// Besides drawing, this sets mPayMedal from the current score every frame, so the
		// game-over handler and dialog listener read the payout of the last frame. The rate chart
		// shows the current band in red with the bands above it.
		mGraphics.setColor(Color.WHITE);
		mGraphics.setFontSize(34*wscale);
		mGraphics.drawString("SCORE", 26*wscale, 230*hscale);
		mGraphics.drawString(" PAYS ", 28*wscale, 310*hscale);
		mGraphics.drawString("RATE CHART",180*wscale, 230*hscale);
		// The score is the discard count; a single digit gets a leading space to line up with two.
		String stScore = String.valueOf(mPutNum-4);
		switch (stScore.length()) {
		case 0:
			stScore = " " + stScore;
			break;
		case 1:
			stScore = " " + stScore;
			break;
		case 2:
			break;
		case 3:
			stScore =" 0";
			break;
		default:
			stScore = " " + stScore;
			break;
		}
		mGraphics.drawString(stScore, 58*wscale, 270*hscale);
		
		// tmp is -1 below 8 discards, 0 to 14 for a band of PAY_BACK_RANGE, or 15 past the last
		// band, which only a score of 52 reaches.
		int tmp = checkInsideRange();
		if(tmp <= 12)
		{
			if(tmp != -1){
				// Band k pays (k + 1) * 2 * bet: a score of 14 falls in band 2 (13 to 15), so a
				// bet of 3 pays 3 * 2 * 3 = 18.
				mPayMedal = ((tmp+1)*2)*mBetNum;
				mGraphics.drawString(""+mPayMedal, 58*wscale, 350*hscale);
			}
			else
			{
				// Below 8 discards nothing is shown as paid and mPayMedal is not written.
				mGraphics.drawString(" 0 ", 58*wscale, 350*hscale);				
			}
			
			mGraphics.setFontSize(22*wscale);
			if(tmp != -1)
			{
				// With band k current, rows for bands k + 2 and k + 1 come first, then band k
				// after the switch to red; for 14 discards at a bet of 3 that reads 19 - 21 PAY
				// 30, 16 - 18 PAY 24, then 13 - 15 PAY 18.
				mGraphics.drawString( PAY_BACK_RANGE[tmp+2]+" - "+(PAY_BACK_RANGE[tmp+2]+2)+" SCORE " + " PAY  "+""+(tmp+3)*2*mBetNum, 180*wscale, 260*hscale);
				mGraphics.drawString( PAY_BACK_RANGE[tmp+1]+" - "+(PAY_BACK_RANGE[tmp+1]+2)+" SCORE " + " PAY  "+""+(tmp+2)*2*mBetNum, 180*wscale, 300*hscale);
				mGraphics.setColor(Color.RED);
			}
			else{
				// With no band yet, the first three bands are shown, all white.
				tmp = 0;
				mGraphics.drawString( PAY_BACK_RANGE[tmp+2]+" - "+(PAY_BACK_RANGE[tmp+2]+2)+" SCORE " + " PAY  "+""+(tmp+3)*2*mBetNum, 180*wscale, 260*hscale);
				mGraphics.drawString( PAY_BACK_RANGE[tmp+1]+" - "+(PAY_BACK_RANGE[tmp+1]+2)+" SCORE " + " PAY  "+""+(tmp+2)*2*mBetNum, 180*wscale, 300*hscale);
			}
			mGraphics.drawString( PAY_BACK_RANGE[tmp]+" - "+(PAY_BACK_RANGE[tmp]+2)+" SCORE " + " PAY  "+""+(tmp+1)*2*mBetNum, 180*wscale, 340*hscale);
		}
		else if(tmp == 13)
		{
			// Band 13 (46 to 48) has only one band above it, so the top row shows the perfect
			// payout of bet * 1000.
			mPayMedal = ((tmp+1)*2)*mBetNum;
			mGraphics.drawString(""+mPayMedal, 58*wscale, 350*hscale);
			mGraphics.setFontSize(22*wscale);
			mGraphics.drawString("PERFECT SCORE " + " PAY  "+""+(mBetNum*1000), 180*wscale, 260*hscale);
			mGraphics.drawString( PAY_BACK_RANGE[tmp+1]+" - "+(PAY_BACK_RANGE[tmp+1]+2)+" SCORE " + " PAY  "+""+(tmp+2)*2*mBetNum, 180*wscale, 300*hscale);
			mGraphics.setColor(Color.RED);
			mGraphics.drawString( PAY_BACK_RANGE[tmp]+" - "+(PAY_BACK_RANGE[tmp]+2)+" SCORE " + " PAY  "+""+(tmp+1)*2*mBetNum, 180*wscale, 340*hscale);
		}
		else if(tmp == 14)
		{
			
			// Band 14 (49 to 51) is the last, so only the perfect row and this band are shown.
			mPayMedal = ((tmp+1)*2)*mBetNum;
			mGraphics.drawString(""+mPayMedal, 58*wscale, 350*hscale);
			mGraphics.setFontSize(22*wscale);
			mGraphics.drawString("PERFECT SCORE " + " PAY  "+""+(mBetNum*1000), 180*wscale, 280*hscale);
			mGraphics.setColor(Color.RED);
			mGraphics.drawString( PAY_BACK_RANGE[tmp]+" - "+(PAY_BACK_RANGE[tmp]+2)+" SCORE " + " PAY  "+""+(tmp+1)*2*mBetNum, 180*wscale, 320*hscale);
		}
		else
		{
			// All 52 cards discarded: the payout jumps to 1000 times the bet.
			mPayMedal = mBetNum*1000;
			mGraphics.drawString(""+mPayMedal, 38*wscale, 350*hscale);
			mGraphics.setFontSize(22*wscale);
			mGraphics.setColor(Color.RED);
			mGraphics.drawString("PERFECT SCORE " + " PAY  "+""+(mBetNum*1000), 180*wscale, 300*hscale);
		}
	}

	//ボタンを描画
	private void drawButton() {
		// Rechecks every slot against the center card each frame and draws the buttons; for a
		// clicked slot it also advances the animation step that drawCard reads on the next frame.
		int _width = 0;
		for (int i = 0; i < 5; i++) {
			//同じ数字、同じマークの判定　見せられてるカードと来てるカードに対して　どちらも違えばボタンを使用不可にする
			if (drawCardIDPut < TOTAL_CARD_NUM && drawCardIDs[i] < TOTAL_CARD_NUM) {
				boolean bDraw = false;
				// Suit is id / 13 and rank id % 13, so a slot is usable when either matches;
				// before the first discard the check is skipped and all five stay usable.
				int _cardSuit = mCardBox[drawCardIDPut] / 13;
				if (_cardSuit == mCardBox[drawCardIDs[i]] / 13)
					bDraw = true;
				int _cardNum = mCardBox[drawCardIDPut] % 13;
				if (_cardNum == mCardBox[drawCardIDs[i]] % 13)
					bDraw = true;
				// onTouchEvent holds the same lock, so a touch can't land between the check and
				// the write and be overwritten.
				synchronized (this) {
					// A match sets the button back to 0 only when it is not already clicked, so a
					// running animation keeps going.
					if (!bDraw)
						mBtStatus[i][0]  = 2;
					else if(mBtStatus[i][0] != 1)
						mBtStatus[i][0]  = 0;
				}
			}

			switch (i) {
			case 0:
				_width = BUTTON1_W;
				break;
			case 1:
				_width = BUTTON2_W;
				break;
			case 2:
				_width = BUTTON3_W;
				break;
			case 3:
				_width = BUTTON4_W;
				break;
			case 4:
				_width = BUTTON5_W;
				break;
			default:
				break;
			}
			if (mBtStatus[i][0]  == 0) {
				mGraphics.drawBitmap(mButton, _width*wscale, BUTTON_H*hscale);
			} else if (mBtStatus[i][0]  == 1) {
				mGraphics.drawBitmap(mButtonClick, _width*wscale, BUTTON_H*hscale);
				// One step per frame while clicked; drawCard finishes the discard when this
				// reaches 5.
				mBtStatus[i][1]++;
			} else if (mBtStatus[i][0]  == 2) {
				// Unusable buttons reuse the clicked image, so they show as pressed.
				mGraphics.drawBitmap(mButtonClick, _width*wscale, BUTTON_H*hscale);
			}

		}
	}
	
	//ボーナスを計算
	private int calcBonus()
	{
		// Each hand pays its base plus (payout * base) / 10, per hit, in integer division: payout
		// 20 with one flush gives 5 + 100 / 10 = 15, and two full houses add 2 * (10 + 20) = 60.
		int iRet = 0;
		iRet += mBonusRF*ROYAL_FLUSH + ((mPayMedal*ROYAL_FLUSH)/10)*mBonusRF;
		iRet += mBonusSF*STRAIGHT_FLUSH + ((mPayMedal*STRAIGHT_FLUSH)/10)*mBonusSF;
		iRet += mBonusFOK*FOUR_OF_A_KIND + ((mPayMedal*FOUR_OF_A_KIND)/10)*mBonusFOK;
		iRet += mBonusFH*FULL_HOUSE + ((mPayMedal*FULL_HOUSE)/10)*mBonusFH;
		iRet += mBonusFL*FLUSH + ((mPayMedal*FLUSH)/10)*mBonusFL;
		return iRet;
	}

	//払い戻しテーブルの判定 払い戻しの計算はトランプのカードを数えることによる
	private int checkInsideRange()
	{
		//入出しているカードが8枚以上か
		if(mPutNum - 4 < 8)
			return -1;
		// Bands run from PAY_BACK_RANGE[k] to PAY_BACK_RANGE[k] + 2 and the first match wins, so a
		// score of 10, inside both 8 to 10 and 10 to 12, returns 0. No match leaves iRet at the
		// array length, 15, which drawScoreBox treats as a perfect score.
		int iRet = 0;
		for(; iRet < PAY_BACK_RANGE.length; iRet++)
		{
			//配列のなかの判定
			if(mPutNum-4>=PAY_BACK_RANGE[iRet] && mPutNum-4<= PAY_BACK_RANGE[iRet]+2)	
				return iRet;
		}
		return iRet;
	}
	
	//どのボタンがクリックされたか
	private boolean checkClickedButton(int btnID, float px, float py) {
		// An id outside 0 to 4 leaves _b at 0 and tests a box at the left edge.
		boolean bRet = false;
		int _b = 0;

		switch (btnID) {
		case 0:
			_b = BUTTON1_W;
			break;
		case 1:
			_b = BUTTON2_W;
			break;
		case 2:
			_b = BUTTON3_W;
			break;
		case 3:
			_b = BUTTON4_W;
			break;
		case 4:
			_b = BUTTON5_W;
			break;
		default:
			break;
		}

		// Bounds are strict and in design units before scaling: for button 0, 34 < x < 106 and 700
		// < y < 772. The x edge comes from BUTTON1_W to BUTTON5_W, where drawButton draws them.
		if (_b*wscale < px && px < (_b + BUTTON_SIZE_W)*wscale && BUTTON_H*hscale < py
				&& py < (BUTTON_H + BUTTON_SIZE_H)*hscale) {
			bRet = true;
		}
		return bRet;
	}

	//ボーナス判定
	private void checkBonus() {
		
		// Runs only while mPutNum is below 52, which keeps each drawCardIDs entry a valid
		// position; once the deck runs out no hand is scored.
		if (mPutNum < TOTAL_CARD_NUM)
		{
			//カードの数字とマークを調べたい
			int card1 = mCardBox[drawCardIDs[0]];
			int card2 = mCardBox[drawCardIDs[1]];
			int card3 = mCardBox[drawCardIDs[2]];
			int card4 = mCardBox[drawCardIDs[3]];
			int card5 = mCardBox[drawCardIDs[4]];
			
			int suit1 = card1 / 13;
			int bonusValue = 0;
			//カードの数字を配列にいれ、整理する
			int iTmp[] = new int[5];
			// Ranks are remapped so the ace is high: id % 13 of 0 (ace) becomes 13 while 1 to 12,
			// the 2 to king, stay, so ten to ace sorts as 9 10 11 12 13.
			iTmp[0] = card1 % 13 == 0?13:(card1 % 13 );
			iTmp[1] = card2 % 13 == 0?13:(card2 % 13 );
			iTmp[2] = card3 % 13 == 0?13:(card3 % 13 );
			iTmp[3] = card4 % 13 == 0?13:(card4 % 13 );
			iTmp[4] = card5 % 13 == 0?13:(card5 % 13 );

			Arrays.sort(iTmp);
			//場５枚カードのチェック
			//フラッシュの判定
			if (suit1 == card2 / 13 && suit1 == card3 / 13 && suit1 == card4 / 13
					&& suit1 == card5 / 13) {
				boolean bHasBonus = false;
				int _band = 0;
				// Five cards of one suit have distinct ranks, so a straight is four values rising
				// from _band plus a fifth; _band 9 gives 9 to 13, ten to ace, and _band 1 with 13
				// on top is ace to five.
				for(_band = 1;_band < 10; _band++)
				{
					//ストレートの判定 
					if(iTmp[0] == _band && iTmp[1] == _band + 1 && iTmp[2] == _band + 2 && iTmp[3] == _band + 3)
					{
						//５枚目も連続しているか
						if(iTmp[4] == _band + 4)
							bHasBonus = true;
						else if(iTmp[4] == 13 && _band == 1)
						{	
							//Aを含むストレート
							bHasBonus = true;
						}
						else
							continue;
						// break keeps _band at the matched start, which the royal test reads; a
						// failed fifth card continues, and with no match _band ends at 10 and the
						// hand counts as a plain flush.
						break;
					}
				}
				if(bHasBonus)
				{
					//同じ数字、同じマークの連続数字//ロイヤルストレートフラッシュ
					if(_band == 9)
					{
						bonusValue = 1;
					}
					//ストレートフラッシュ
					else
						bonusValue = 2;
				}
				else
					bonusValue = 5;
			}
			//カードの数字でチェック
			else if (iTmp[1] == iTmp[2]
					&& iTmp[3] == iTmp[2] && (iTmp[0] == iTmp[2] || iTmp[4] == iTmp[2])) {
				// Sorted, four cards of any rank fill the middle three places and one end. Four of a
				// kind must be caught here, as both full-house tests below need the sorted values to
				// split 2+3 or 3+2.
				bonusValue = 3;
			}
			else if (iTmp[0] == iTmp[1] && iTmp[2] == iTmp[3]
					&& iTmp[2] == iTmp[4])
				bonusValue = 4;
			else if (iTmp[0] == iTmp[1] && iTmp[0] == iTmp[2]
					&& iTmp[3] == iTmp[4])
				bonusValue = 4;
			
			// Each hit is counted for this round and in History, then sent as msg.what so the UI
			// thread shows its toast; 0 never comes from here, since the handler reads 0 as game
			// over.
			switch(bonusValue) {
			case 1://ロイヤルストレートフラッシュ
				mBonusRF++;
				mhistory.incRoyal();
				handler.sendEmptyMessage(1);
				break;
			case 2://ストレートフラッシュ
				mBonusSF++;
				mhistory.incStraight();
				handler.sendEmptyMessage(2);
				break;
			case 3://フォーカード
				mBonusFOK++;
				mhistory.incFour();
				handler.sendEmptyMessage(3);
				break;
			case 4://フルハウス
				mBonusFH++;
				mhistory.incFull();
				handler.sendEmptyMessage(4);
				break;
			case 5://フラッシュ
				mBonusFL++;
				mhistory.incFlush();
				handler.sendEmptyMessage(5);
				break;
			default:
				break;
			}
		}
	}

	//サーフェイスのなかの画像を解放する
	public void destroy() {
		//Graphicsの描画が終わるまで待ってから、画像を開放する
		while (mGraphics.IsLocking())
			sleep(100);

		// destroy first polls every 100 ms until the drawing thread has released the canvas. Card
		// bitmaps are found through mCardBox, which as a permutation of 0 to 51 reaches each key
		// of mCardMap once.
		for (int i = 0; i < TOTAL_CARD_NUM; i++) {
			Bitmap bm = mCardMap.get(mCardBox[i]);
			bm.recycle();
			mCardMap.remove(mCardBox[i]);
		}
		
		if (mButton != null) {
			mButton.recycle();
			mButton = null;
		}
		
		if (mButtonClick != null) {
			mButtonClick.recycle();
			mButtonClick = null;
		}

		if (mBg != null) {
			mBg.recycle();
			mBg = null;
		}

		for (int i = 0; i < mCardLogo.length; i++) {
			if (mCardLogo[i] != null) {
				mCardLogo[i].recycle();
				mCardLogo[i] = null;
			}
		}
	}

	//処理を一定時間待つ
	private static void sleep(long milTime) {
		// Interruption or any other exception just ends the wait early.
		try {
			Thread.sleep(milTime);
		} catch (Exception e) {
		}
	}

	//画像をロードした後、画面サイズに合わせてリサイズする
	private Bitmap loadImage(int id) {
		//ロードした画像を画面に映す時から実際にロードする画像のサイズが違う場合、画像をdecodeした後にresizeが必要である
		Bitmap tmp = BitmapFactory.decodeResource(mRes, id);
		// Images are scaled by the same factors as positions, so they keep their size relative to
		// the 500 by 800 layout.
		return BitmapUtil.resizeBitmap(tmp, tmp.getWidth() * wscale,
				tmp.getHeight() * hscale);
	}
}
