package com.melrora;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The carousel's behaviour settings. The layout declares no custom attributes, so these are the
 * defaults.
 */
public final class CarouselAttributes {
	/** The item selected first. */
	public int initialPosition = 0;
	/** Highest fling speed for the whole ring; each fling may use this divided by the item count. */
	public int maxFlingVelocity = 3600;
	/** Most degrees one scroll event rotates the ring. */
	public int maxScrollDistance = 30;
	/** Lowest alpha (of 255) an item at the back is drawn with. */
	public int alphaStrength = 100;
	/** How long snapping an item to the front takes, in ms. */
	public int scrollDuration = 200;

	public CarouselAttributes(Context context, AttributeSet attrs) {
	}
}
