/*
 * Owns one bitmap of fixed width, height and config, allocated on construction and exposed through
 * the listener getters. recycle frees and nulls it, and createBitmap allocates only when none is
 * held, so the two can alternate.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.ui.screen.listener.AdEventListener;

public class BitmapHolder implements AdEventListener {
	public Bitmap b;
	public int width, height;
	public Bitmap.Config c;
    public BitmapHolder(int width, int height, Bitmap.Config c) {
    	this.width = width;
    	this.height = height;
    	this.c = c;
    	createBitmap();
	}
	@Override
	public synchronized int getHeight() {
		return height;
	}
	@Override
	public synchronized int getWidth() {
		return width;
	}
	@Override
	public synchronized Bitmap getBitmap() {
		return b;
	}
	public synchronized void createBitmap() {
		if (b != null) return;
		b = Bitmap.createBitmap(width, height, c);
	}
	public synchronized void recycle() {
		if (b != null) {
			b.recycle();
			b = null;
		}
	}
}
