package com.melrora;

/**
 * The state of one scroll or fling of the carousel. Angles are in degrees, times in ms.
 */
public final class ScrollState {
	/** 0 is a linear scroll over distance, 1 a fling that slows down from velocity. */
	public int state;
	/** Nothing is running until a scroll or fling starts. */
	public boolean finished = true;
	public long startTime;
	public long duration;
	public float startAngle;
	public float currentAngle;
	public float distance;
	public float velocity;
}
