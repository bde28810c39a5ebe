/*
 * End-of-round dialog. The caller fills the result text views through setData, and a button press
 * records which action was picked in iClickType and then dismisses the dialog. The caller reads
 * that field after dismissal to decide what to do next.
 */
package jp.Fenroren.CoolTrash.Game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.Fenroren.CoolTrash.R;

public class GameOverDialog extends Dialog implements View.OnClickListener{
	//ボタン
	private Button btRestart;
	private Button btRanking;
	private Button btTwitter;

	/**
	 * Stays at -1 until a button is pressed, so a dialog closed another way, such as with Back,
	 * still reads -1. The value 1 is never assigned.
	 */
	public int iClickType = -1; // 0:リスタート 2:ランキング 3:Twitter
	
	private TextView tvBet;
	private TextView tvPay;
	private TextView tvScore;
	private TextView tvRF;
	private TextView tvSF;
	private TextView tvFOK;
	private TextView tvFH;
	private TextView tvFL;
	
	public GameOverDialog (Context context) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.gameover_dialog);
        
		btRestart = (Button)findViewById(R.id.btRestart);
		btRestart.setOnClickListener(this);
		
		btRanking = (Button)findViewById(R.id.btRanking);
		btRanking.setOnClickListener(this);
		
		btTwitter = (Button)findViewById(R.id.btTwitter);
		btTwitter.setOnClickListener(this);
		
		tvBet = (TextView)findViewById(R.id.tvBet);
		tvPay= (TextView)findViewById(R.id.tvPay);
		tvScore = (TextView)findViewById(R.id.tvScore);
		tvRF = (TextView)findViewById(R.id.tvRF);
		tvSF = (TextView)findViewById(R.id.tvSF);
		tvFOK = (TextView)findViewById(R.id.tvFOK);
		tvFH = (TextView)findViewById(R.id.tvFH);
		tvFL = (TextView)findViewById(R.id.tvFL);
	}
	
	//リザルトの中身をセット
	public void setData(int Bet, int Pay, int Score, int RF, int SF, int FOK, int FH, int FL){
		// Every value is printed as a plain decimal number. Only the payout gets a suffix.
		tvBet.setText(String.valueOf(Bet));
		// 25 shows as "25 Medal Get".
		tvPay.setText(String.valueOf(Pay) +" Medal Get");
		tvScore.setText(String.valueOf(Score));
		tvRF.setText(String.valueOf(RF));
		tvSF.setText(String.valueOf(SF));
		tvFOK.setText(String.valueOf(FOK));
		tvFH.setText(String.valueOf(FH));
		tvFL.setText(String.valueOf(FL));
	}
	
	@Override
	public void onClick(View v) {
		
		// The field is set before dismiss() below, so code reacting to the dismissal already sees
		// the choice. A click on any other view still dismisses and leaves the field unchanged.
		if (v == btRestart) {
			iClickType = 0;
		}
		else if (v == btRanking) {
			iClickType = 2;
		}
		else if (v == btTwitter) {		
			iClickType = 3;
		}		
		dismiss();
	}
}
