/*
 * Shows a themed dialog with a text box limited to three lines and a tweet button; a button click
 * hands the current text to the OnTweetListener given at construction, and setText prefills the
 * box.
 */
package jp.Fenroren.Twitter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.Fenroren.CoolTrash.R;

public class TweetDialog extends Dialog implements View.OnClickListener, TwitterRelated{
	
	private OnTweetListener mListener;		
	private EditText editText;
	private Button tweetbutton;
	
	public TweetDialog(Context context, OnTweetListener l) {
		super(context, R.style.Theme_CustomDialog);			
		setContentView(R.layout.tweet_dialog);			
		mListener = l;
		
		editText = (EditText)findViewById(R.id.editText1);
		editText.setMaxLines(3);
		editText.setSelection(0);
		tweetbutton = (Button)findViewById(R.id.tweet);
		tweetbutton.setOnClickListener(this);
	}
	
	public interface OnTweetListener
	{
		public void onClickTweet(String str);
	}

	@Override
	public void onClick(View v) {
		// Only the tweet button's clicks reach the listener, with the text as typed, empty
		// included.
		if(tweetbutton == v){
			mListener.onClickTweet(editText.getText().toString());
		}
	}
	
	public void setText(String str)
	{
		editText.setText(str);
	}
}
