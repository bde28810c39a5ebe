/*
 * Pre-round dialog where the player picks a bet between 1 and a cap before starting. setMedal
 * stores the balance, sets the cap to the smaller of the balance and 100, and lowers the bet to
 * fit. The buttons then adjust mBetNum within those limits. Start sets IsClickedStart, adds one to
 * the shared History play count and dismisses, and the caller then reads mBetNum and
 * IsClickedStart.
 */
package jp.Fenroren.CoolTrash.Game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.Fenroren.CoolTrash.R;
import jp.Fenroren.CoolTrash.util.History;

public class GameStartDialog  extends Dialog implements View.OnClickListener{
	//ボタン
	private Button btStart;
	private Button btBetUp;
	private Button btBetDown;
	private Button btMax;
	
	//持っているメダル数
	private int mHaveMedal;
	
	//かけるメダルの数
	public int mBetNum = 1;
	
	//賭けることができるメダルの上限数
	private int mMaxBetMedal =100;
	
	public boolean IsClickedStart = false;   //スタートボタンが押されたかどうか
	private TextView tvBet;
	private History mhistory;
	
	
	
	/**
	*  コンストラクタ
	*/
	public GameStartDialog (Context context, History hist) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.gamestart_dialog);
		
		mhistory = hist;

        //ボタンを取得
		btStart = (Button)findViewById(R.id.btStart);
		btStart.setOnClickListener(this);
		
		btBetUp = (Button)findViewById(R.id.btBetUp);
		btBetUp.setOnClickListener(this);

		btBetDown = (Button)findViewById(R.id.btBetDown);
		btBetDown.setOnClickListener(this);
		
		btMax = (Button)findViewById(R.id.btMax);
		btMax.setOnClickListener(this);
		
		tvBet = (TextView)findViewById(R.id.tvBet);
	}
	
	
	//メダル取得時の処理。ダイアログ再表示時にメダルの更新を教えてあげる。
	public void setMedal(int haveMedal)
	{
		//既定は最大賭け数は１００　ただし持っているmedalが100以下の場合はmedal数に対応。
		mHaveMedal=haveMedal;
		
		// For example, a balance of 40 with a bet of 60 gives a cap of 40 and lowers the bet to
		// 40. The bet label only changes when the bet is clamped.
		if(haveMedal <100)mMaxBetMedal=haveMedal;
		else mMaxBetMedal =100;
		
		//かかっている数が持ってない数よりも大きければ、かかっている数を持ってる数に調整。
		if(mBetNum>mMaxBetMedal)
		{
			mBetNum=mMaxBetMedal;
			tvBet.setText(String.valueOf(mMaxBetMedal));
		}
		
		//所持メダル数のセット
		TextView tv; 
    	tv= (TextView)findViewById(R.id.tvHaveMedal);	
		tv.setText(String.valueOf(haveMedal));	
	}
	
	
	
	//ボタンが押されたときの処理
	@Override
	public void onClick(View v) 
	{
		//↑ボタン
		if(v == btBetUp)
		{
			// Up stops at the cap, and Down stops at 1.
			if(mBetNum < mMaxBetMedal)
			{
				mBetNum++;
				tvBet.setText(String.valueOf(mBetNum));
			}
		}
		//↓ボタン
		else if(v == btBetDown)
		{
			if(mBetNum >1)
			{
				mBetNum--;
				tvBet.setText(String.valueOf(mBetNum));
			}
		}
		//[MAX]ボタン
		else if(v == btMax)
		{
			// MAX uses the stored balance rather than the cap: 150 medals gives a bet of 100, 30
			// gives 30, and 0 gives 0.
			if(mHaveMedal >= 100){
				mBetNum = 100;
			}
			else{
				mBetNum=mHaveMedal;
			}
			tvBet.setText(String.valueOf(mBetNum));
		}
		//[START]ボタン
		else if(v == btStart)
		{
			// The flag and the play count are updated before dismissal, so a dismiss handler sees
			// the start already recorded.
			IsClickedStart = true;
			mhistory.incPlayCount();
			dismiss();
		}	
	}


	
}
