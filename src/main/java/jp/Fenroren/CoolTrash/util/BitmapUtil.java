/*
 * Scales a bitmap to a new size by stretching a BitmapDrawable over those bounds and drawing it
 * onto a new ARGB_4444 bitmap; fractional sizes are truncated to int.
 */
package jp.Fenroren.CoolTrash.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtil {
    public static Bitmap resizeBitmap(Bitmap bmp, float newWidth, float newHeight) {
        Bitmap result = Bitmap.createBitmap((int) newWidth, (int) newHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        drawable.setBounds(0, 0, (int) newWidth, (int) newHeight);
        drawable.draw(canvas);

        return result;
    }

}
