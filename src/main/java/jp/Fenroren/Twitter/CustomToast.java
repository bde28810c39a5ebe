package jp.Fenroren.Twitter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import jp.Fenroren.CoolTrash.R;

public class CustomToast{
	/**
	 * context must be an Activity because its LayoutInflater is used. The toast showing the given
	 * image resource appears as soon as the object is built.
	 */
	public CustomToast(Context context, int res_id){ 		
		// Get the Activity's LayoutInflater
		LayoutInflater inflater =   ((Activity) context).getLayoutInflater(); 
		// Inflate the layout by ID
		View view = inflater.inflate(R.layout.custom_toast, null); 

		// Get the imageview from layout
		ImageView imageview = (ImageView)view.findViewById(R.id.imageview); 
		// Set an icon
		imageview.setImageResource(res_id); 
		// Create a Toast
		Toast mToast = new Toast(context);
		// Set show duration 
		mToast.setDuration(Toast.LENGTH_SHORT); 
		// Slot the icon you had defined
		mToast.setView(view);
		// Show the toast  
		mToast.show();
        }
}
