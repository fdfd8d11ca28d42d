package com.melrora;

import android.util.SparseArray;
import android.view.View;

/**
 * Children taken off the carousel during a layout, kept by adapter position so the next layout can
 * put them back instead of asking the adapter again.
 */
public final class RecycleBin {
	public final SparseArray<View> views = new SparseArray<>();

	public final void clear() {
		views.clear();
	}
}
