package com.melrora;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view added to the carousel together with where the carousel last placed it. Items sort
 * back to front, so the item nearest the viewer comes last.
 */
public final class CarouselItem extends FrameLayout implements Comparable<CarouselItem> {
	/** Position in the carousel's item list. */
	public int index;
	/** Degrees round the ring, 0 at the front. */
	public float angle;
	public float offsetX;
	public float offsetY;
	/** Negative in front, positive at the back. */
	public float depth;
	public float scale;
	public float alpha;
	public boolean drawn;
	/** True while the carousel passes a touch on to this item. */
	public boolean dispatching;
	public Matrix matrix;
	public ItemClickListener onClickListener;

	public CarouselItem(Context context, View view) {
		super(context);
		addView(view);
	}

	@Override
	public int compareTo(CarouselItem other) {
		return Float.compare(other.depth, depth);
	}
}
