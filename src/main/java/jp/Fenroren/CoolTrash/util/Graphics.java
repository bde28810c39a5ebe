package jp.Fenroren.CoolTrash.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Draws one frame at a time on a SurfaceHolder's canvas. Every draw between lock and unlock goes
 * to the locked canvas through one Paint, and IsLocking is true while that canvas is held. While
 * the holder gives no canvas (no surface yet), nothing is locked and the draws do nothing.
 */
public class Graphics {
	private SurfaceHolder mHolder;
	private Paint mPaint = new Paint();
	private Canvas mCanvas;
	//ロック中か　destroyが描画の終わりを待つ
	private volatile boolean mIsLocking = false;

	public Graphics(SurfaceHolder holder) {
		mHolder = holder;
		mPaint.setAntiAlias(true);
	}

	//キャンバスをロック
	public void lock() {
		mCanvas = mHolder.lockCanvas();
		mIsLocking = mCanvas != null;
	}

	//キャンバスを画面に反映してロック解除
	public void unlock() {
		if (mCanvas != null) {
			mHolder.unlockCanvasAndPost(mCanvas);
			mCanvas = null;
		}
		mIsLocking = false;
	}

	public boolean IsLocking() {
		return mIsLocking;
	}

	public void drawBitmap(Bitmap bitmap, float x, float y) {
		if (mCanvas != null)
			mCanvas.drawBitmap(bitmap, x, y, mPaint);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setFontSize(float size) {
		mPaint.setTextSize(size);
	}

	public void drawString(String str, float x, float y) {
		if (mCanvas != null)
			mCanvas.drawText(str, x, y, mPaint);
	}
}
