/*
 * Provides geometry helpers over a BitMatrix of set and unset cells: nudging a point outward,
 * stepping part-way between two points, checking bounds, and counting colour changes along a
 * straight line. The two static methods work only on ResultPoint values, while isInBounds and
 * countTransitions read the grid held by the instance. The constructor declares NotFoundException
 * and builds a Detector on the same grid.
 */
package app.geometry;

import com.google.zxing.common.BitMatrix;

import app.barcode.detector.Detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class MapPathHelper {
	public final BitMatrix grid;
	public final Detector lineTracer;

	
	public MapPathHelper(BitMatrix grid) throws NotFoundException {
		this.grid = grid;
		this.lineTracer = new Detector(this.grid);
	}

	/**
	 * Moves the point one unit further away from (centerX, centerY) on each axis.
	 */
	public static ResultPoint nudgeAwayFrom(final ResultPoint point, final float centerX, final float centerY) {
		// A coordinate equal to the centre is not less than it, so it moves up by one. Point (5,5)
		// with centre (5,8) becomes (6,4).
		final float x = point.getX() < centerX ? point.getX() - 1.0f : point.getX() + 1.0f;
		final float y = point.getY() < centerY ? point.getY() - 1.0f : point.getY() + 1.0f;
		return new ResultPoint(x, y);
	}

	/**
	 * Moves from left towards right by 1 / (pieces + 1) of the distance between them.
	 */
	public static ResultPoint interpolate(final ResultPoint left, final ResultPoint right, final int pieces) {
		// pieces 0 returns right itself and pieces 1 gives the midpoint. Left (0,0), right (9,3)
		// and pieces 2 give (3,1).
		final float x = left.getX() + ((right.getX() - left.getX()) / (pieces + 1));
		final float y = left.getY() + ((right.getY() - left.getY()) / (pieces + 1));
		return new ResultPoint(x, y);
	}

	public final boolean isInBounds(final ResultPoint point) {
		// Coordinates are floats compared without rounding, so x 9.5 on a grid 10 wide counts as
		// inside.
		return point.getX() >= 0 && point.getX() < grid.getWidth() && point.getY() > 0 && point.getY() < grid.getHeight();
	}

	/**
	 * Counts how often the colour changes along the line between the two points.
	 */
	public final int countTransitions(final ResultPoint a, final ResultPoint b) {
		// The casts truncate toward zero, so 3.9 samples cell 3.
		int startX = (int) a.getX();
		int startY = (int) a.getY();
		int endX = (int) b.getX();
		int endY = (int) b.getY();

		// Swapping the axes for a steep line makes the loop always step along the longer axis, one
		// cell per step.
		final boolean steep = Math.abs(endY - startY) > Math.abs(endX - startX);
		if (steep) {
		    // 描述关于斜线对称的点
			int temp = startX;
			startX = startY;
			startY = temp;
			temp = endX;
			endX = endY;
			endY = temp;
		}

		final int dx = Math.abs(endX - startX);
		final int dy = Math.abs(endY - startY);
		// The error term starts at minus half the run. Whenever adding dy makes it positive, y
		// moves one cell and dx is subtracted.
		int error = -dx / 2;
		final int xstep = startX < endX ? 1 : -1;
		final int ystep = startY < endY ? 1 : -1;
		int transitions = 0;

		// The start cell only sets the starting colour and never counts as a transition.
		boolean lastMapColourWasTarget = grid.get(steep ? startY : startX, steep ? startX : startY);
		// The loop stops before endX, so the end cell is never sampled. From (0,0) to (4,0) over
		// cells unset, set, set, unset, set, it reads x 0 to 3 and returns 2.
		for (int x = startX, y = startY; x != endX; x += xstep) {
			final boolean isCurrentMapColourTarget = grid.get(steep ? y : x, steep ? x : y);
			if (isCurrentMapColourTarget != lastMapColourWasTarget) {
				transitions++;
				lastMapColourWasTarget = isCurrentMapColourTarget;
			}
			error += dy;
			if (error > 0) {
				// Leaves the loop instead of moving y past the end row.
				if (y == endY) {
				    break;
                }
				y += ystep;
				error -= dx;
			}
		}
		return transitions;
	}
}
