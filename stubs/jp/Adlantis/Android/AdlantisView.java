/*
 * Stand-in for the Adlantis ad SDK's ad view: a plain bar that shows no ad. Touches on it reach
 * the listeners that the app sets, as on the real view.
 */
package jp.Adlantis.Android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdlantisView extends View {
	public AdlantisView(Context context) {
		this(context, null);
	}

	public AdlantisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}
}
