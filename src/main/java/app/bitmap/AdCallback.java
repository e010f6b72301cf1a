/*
 * Tracks one keyed, weighted bitmap, its known size and a set of weakly held listeners that are
 * told whether loading succeeded. Bitmap and size accessors lock on the instance, while listener
 * methods lock on the listener set, so the two groups never block each other. A size can be set
 * before any bitmap exists, and hasSize reports it once both dimensions leave -1.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class AdCallback {
	public AdCallback(String name, float weight) {
		super();
		this.key = name;
		this.weight = weight;
	}

	public String key;
	public float weight;
	public Bitmap bitmap;
	public int width = -1, height = -1;
	public HashSet<WeakReference<BitmapListener>> listeners = new HashSet<WeakReference<BitmapListener>>();

	public synchronized void recycleBitmap() {
		if (bitmap == null)
			return;
		bitmap.recycle();
		bitmap = null;
	}

	public synchronized boolean hasSize() {
		return (width != -1 && height != -1);
	}
	public synchronized int getHeight() {
		return height;
	}
	public void addListener(BitmapListener ad) {
		synchronized(listeners) {
			// WeakReference does not override equals, so the set alone would not stop duplicates;
			// this loop compares referents by identity instead.
			for(WeakReference<BitmapListener> ref : listeners)
				if (ref.get() == ad) return;
			listeners.add(new WeakReference<BitmapListener>(ad));
		}
	}
	public synchronized int getWidth() {
		return width;
	}
	public synchronized Bitmap getBitmap() {
		return bitmap;
	}
	public synchronized void setBitmap(Bitmap bmp) {
		bitmap = bmp;
        // A null bitmap leaves the last width and height in place, so hasSize keeps its earlier
        // answer.
        if (bmp != null) {
			width = bmp.getWidth();
			height = bmp.getHeight();
		}
	}
	// Drops listeners that have been garbage collected and returns how many remain.
	public int pruneListeners() {
		synchronized(listeners) {
			HashSet<WeakReference<BitmapListener>> toKeep = new HashSet<WeakReference<BitmapListener>>();
			for(WeakReference<BitmapListener> ref : listeners) {
				if (ref.get() != null) {
					toKeep.add(ref);
				}
			}
			listeners.clear();
			listeners.addAll(toKeep);
			return listeners.size();
		}
	}
	public void notifyListeners(boolean success) {
		synchronized(listeners) {
			for(WeakReference<BitmapListener> ref : listeners) {
				BitmapListener obj = ref.get();
				if (obj != null) {
					// update runs while the set is locked, so other threads cannot add or prune
					// listeners until every callback returns.
					obj.update(key, weight, success);
				}
			}
		}
	}
	public synchronized void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
