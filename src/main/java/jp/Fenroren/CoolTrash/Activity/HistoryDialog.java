/*
 * Shows a dialog with play-history values. The constructor inflates the history layout, keeps the
 * caller's string list and fills six text views from it right away, so the list must be complete
 * before the dialog is built. The close button dismisses it.
 */
package jp.Fenroren.CoolTrash.Activity;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import jp.Fenroren.CoolTrash.R;

public class HistoryDialog extends Dialog implements View.OnClickListener{
	private Button btClose;
	private ArrayList<String> mArrayHistData;
	
	private static final String[] JS_KEY = {"degree", "time", "total",  "royal", "Straight", "four", "fullhouse", "flush"};
	private WebView  webview;
	            	
    public HistoryDialog (Context context, ArrayList<String> data) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.history);
		
		Log.d("Menu", "Select Menu A");
		// The list is kept as given, not copied, and is read once by setData below.
		mArrayHistData=data;
		
		btClose = (Button)findViewById(R.id.btClose);
		btClose.setOnClickListener(this);
     	
    	setData();	
	}
	
	/**
	 * Copies list positions 2 to 7 into TextView3 to TextView8 in order, so position 2 goes to
	 * TextView3 and position 7 to TextView8. The list needs at least eight entries, or get()
	 * throws IndexOutOfBoundsException. Positions 0 and 1 are not shown here.
	 */
	private void setData()
	{
		TextView tv; 
		
		tv= (TextView)findViewById(R.id.TextView3);	
		tv.setText(mArrayHistData.get(2));
		
		tv=(TextView) findViewById(R.id.TextView4);	
		tv.setText(mArrayHistData.get(3));
		
		tv=(TextView) findViewById(R.id.TextView5);	
		tv.setText(mArrayHistData.get(4));
		
		tv=(TextView) findViewById(R.id.TextView6);	
		tv.setText(mArrayHistData.get(5));
		
		tv=(TextView) findViewById(R.id.TextView7);	
		tv.setText(mArrayHistData.get(6));
		
		tv=(TextView) findViewById(R.id.TextView8);	
		tv.setText(mArrayHistData.get(7));
	}

	@Override
	public void onClick(View v) {
		// Only the close button is wired to this listener, so other views never reach it.
		if (v == btClose) {
			dismiss();
		}
	}
}
