/*
 * Arranges child views on a virtual ring and turns touch gestures into rotation of that ring. Each
 * item holds an angle in degrees, with 0 at the front. addView only adds CarouselItem wrappers to
 * the items list, which ItemAdapter reads as well. layoutChildren attaches those items, spreads
 * them evenly from scrollPosition, and positionChild derives each item's offset, depth, scale and
 * alpha from its angle. Drags call rotateItems directly, while flings, taps and snaps post
 * FlingRunnable, which ends in snapToNearest to bring the nearest item to 0 and select it. Drawing
 * order, the static transformation and touch dispatch all read the values positionChild stores.
 */
package com.melrora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarouselView extends BaseCarouselView implements GestureDetector.OnGestureListener {
	public static final int    DEFAULT_POSITION = 0;
	public              ItemAdapter adapter;
	public              CarouselAttributes attributes;
	public              ViewCoefficient    coefficient;
	public              FlingRunnable      flinger        = new FlingRunnable();
	public              GestureDetector    gestureDetector;
	/**
	 * Width of the band that items move across; layoutChildren replaces this default on each
	 * layout.
	 */
	public              int                itemWidth      = 100;
	/**
	 * When false, onTouchEvent stops feeding the gesture detector for the rest of the touch.
	 */
	public              boolean            gestureEnabled;
	public              boolean            drawingPanelsEnabled = false;
	/**
	 * Cleared on every touch event so layout passes during a drag keep the dragged angles instead
	 * of recomputing them from scrollPosition.
	 */
	public              boolean            updateChildrenEnabled = true;
	public              View               selectedChild;
	/**
	 * Item index under the last down event; matching it against the selected position decides
	 * between a click and a scroll to that item.
	 */
	public              int                pressedPosition;
	/**
	 * Set by onSingleTapUp on the front item; onTouchEvent delivers the click unless the front
	 * child consumed the event.
	 */
	public              boolean            pendingClick;
	public              boolean            flingCancelled;
	/**
	 * Set by onFling and cleared when that touch ends, so the fling's up event skips the snap.
	 */
	public              boolean flinging = false;
	public ContextMenuInfos.CarouselContextMenuInfo contextMenuInfo;
	public ArrayList      items;
	public ItemClickListener clickListener = new ItemClickListener();

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		attributes = new CarouselAttributes(getContext(), attrs);
		setChildrenDrawingOrderEnabled(true);
		coefficient = getViewCoefficient();

		gestureDetector = new GestureDetector(getContext(), this);
		gestureEnabled = true;
		setStaticTransformationsEnabled(true);

		items = new ArrayList<>();
		adapter = new ItemAdapter(items);
		setAdapter(adapter);

		// items is still empty here, so getCount() is 0 and this resolves to DEFAULT_POSITION
		// whatever initialPosition holds.
		setNextSelectedPositionInt((attributes.initialPosition < 0 || attributes.initialPosition >= adapter.getCount())
				   ? DEFAULT_POSITION : attributes.initialPosition);
	}

	@Override
	public final void addView(View view) {
		if (view == null)
			throw new NullPointerException("Child view cannot be null.");
		if (clickListener == null)
			throw new NullPointerException("Child view cannot be null.");
		// The view is only wrapped and queued; setupChild attaches it during the next layout, and
		// its index equals its place in items.
		CarouselItem item = new CarouselItem(getContext(), view);
		item.index = items.size();
		item.dispatching = false;
		item.onClickListener = clickListener;
		items.add(item);
	}

	@Override
	public final int getChildDrawingOrder(int particlesCount, int i) {
		// The framework calls this once per drawing slot i. The call for slot 0 clears every drawn
		// flag, and each call returns the index of the first item in CarouselItem's natural order
		// not yet handed out.
		ArrayList<CarouselItem> drawnOrder = new ArrayList<>();
		for (int j = 0; j < particlesCount; j++) {
			CarouselItem child = (CarouselItem) getAdapter().getView(j, null, null);
			if (i == 0) child.drawn = false;
			drawnOrder.add((CarouselItem) getAdapter().getView(j, null, null));
		}
		Collections.sort(drawnOrder);
		for (CarouselItem child : drawnOrder) {
			if (!child.drawn) {
				child.drawn = true;
				return child.index;
			}
		}
		return 0;
	}

	@Override
	public final boolean getChildStaticTransformation(View child, Transformation t) {

		CarouselItem childd = (CarouselItem) child;

		float scale = childd.scale;
		// Shift that keeps a scaled child centred: width 200 and scale 0.5 give (1 - 0.5) * 100 =
		// 50.
		float value = (1.0F - scale) * (childd.getWidth() / 2.0F);
		float centerX = this.getWidth() / 2.0F;
		float x_new = (float) (childd.offsetX + childd.getWidth() / 2 - centerX);
		// Adds spread proportional to the child centre's distance from the view centre; a centred
		// child gets none.
		value = x_new * this.coefficient.scale + value;
		Matrix transformMatrix = t.getMatrix();
		transformMatrix.setTranslate(childd.offsetX + value, childd.offsetY);
		transformMatrix.preScale(scale, scale);
		// Kept so drawChildWithAlpha can redraw the child with the same matrix.
		childd.matrix = new Matrix(transformMatrix);
		return true;
	}

	/**
	 * Paints the child's cached bitmap with the matrix stored by getChildStaticTransformation and
	 * alpha scaled to 0-255, so a transformation must have been computed first.
	 */
	public static void drawChildWithAlpha(Canvas canvas, View child) {
		child.setDrawingCacheEnabled(true);

		Bitmap childBitmap = child.getDrawingCache();

		CarouselItem childd = (CarouselItem) child;
		Paint childPaint = new Paint();
		childPaint.setAlpha((int) (childd.alpha * 255));

		canvas.drawBitmap(childBitmap, childd.matrix, childPaint);
		child.setDrawingCacheEnabled(false);
	}

	@Override
	public final void layoutChildren() {
		if (this.dataChanged)
			this.handleDataChanged();
		if (getCount() == 0) {
			this.handleEmpty();
		} else {
			if (nextPosition >= 0) {
				setSelectedPositionInt(nextPosition);
			}
			CarouselItem child;

			final int firstPosition = 0;

			int childCount = getChildCount();

			RecycleBin recycleBin = super.recycleBin;

			int index;

			// Put the current children into the recycle bin by their position.
			for (index = 0; index < childCount; index++) {
				recycleBin.views.put(firstPosition + index, getChildAt(index));
			}

			itemWidth = getMeasuredWidth();
			View child_ = (CarouselItem) getAdapter().getView(0, null, null);

			// The first item has width 0 until it has been laid out, so the first pass uses the
			// full measured width; after that the band is at most twice the item width.
			if (child_.getWidth() > 0) {
				itemWidth = Math.min(getMeasuredWidth(), child_.getWidth() * 2);
			}

			// Turns the ring so the item at scrollPosition sits at 0: with 4 items and
			// scrollPosition 1, item 0 gets -90, item 1 gets 0 and item 2 gets 90.
			float angleUnit = 360.0f / getAdapter().getCount();
			float angleOffset = scrollPosition * angleUnit;

			for (int i = 0; i < getAdapter().getCount(); i++) {
				float angle = (angleUnit * i - angleOffset);

				// To 0-360
				if (angle < 0.0f) {
					// One wrap suffices because scrollPosition is below the count, keeping the raw
					// angle above -360.
					angle += 360;
				}

				// A reused child is removed from the bin so that no later position can take it
				// again.
				if (dataChanged) {
					child = (CarouselItem) adapter.getView(i, null, this);
					index = child.index;
				} else {
					View recycled = recycleBin.views.get(i);
					if (recycled != null) {
						recycleBin.views.delete(i);
					}
					child = (CarouselItem) recycled;
					if (child != null) {
						index = child.index;
					} else {
						child = (CarouselItem) adapter.getView(i, null, this);
						index = child.index;
					}
				}
				setupChild(child, index, angle);
			}
			recycleBin.clear();

			setNextSelectedPositionInt(scrollPosition);
			updateSelection();

			needsLayout = false;

			updateSelectedChild();
		}
	}

	public final void setupChild(CarouselItem child, int position, float angle) {
		// Only the first layout attaches the item; later passes re-measure and re-lay it out.
		if (child.getParent() == null) {
			addViewInLayout(child, -1, generateDefaultLayoutParams());
		}

		final boolean selected = position == scrollPosition;
		child.setSelected(selected);

		final int w = child.getMeasuredWidth();
		final int h = child.getMeasuredHeight();
		child.measure(w, h);

		child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

		// Skipped during a touch, so the item keeps the angle and placement set by the drag.
		if (updateChildrenEnabled) {
			child.angle = angle;
			positionChild(child, angle);
		}
	}

	public final void positionChild(CarouselItem child, float angle) {
		// With a view 800 wide, a band of 400 and an item of 200, centerX is 200 and x runs from
		// 200 at angle 90 through 300 at 0 to 400 at 270.
		int centerX = (getWidth() - itemWidth) / 2;
		int translationRadius = itemWidth - child.getWidth();
		float radians = (float) Math.toRadians(angle);
		// Depth is -radius/2 at the front and +radius/2 at 180; radius/2 is integer division.
		float depth = translationRadius / 2 * -((float) Math.cos(radians));

		// Scale is 1 at the front and about 0.43 at 90, and the 0.4 floor takes over towards 180.
		float scale = Math.max(0.4f, 1.0f - Math.min(1.0f, (float) Math.sin(radians / 2) * 0.8f));

		float x = translationRadius / 2 * (1 - (float) Math.sin(radians)) + (float) centerX;
		// Front items move down and back items up by 0.3 of their depth, and smaller items shift
		// further upward.
		float y = (float) ((getHeight() - child.getHeight()) / 2) + depth * -0.3f - (1 - scale) * (child.getHeight() / 4);

		child.offsetX = x;
		child.offsetY = y;
		child.depth = depth;
		child.scale = scale;
		// Alpha is 1 at the front and falls towards 0 at 180 before the alphaStrength floor
		// applies.
		child.alpha = (float) Math.max(Math.pow(1.0 - Math.sin(Math.toRadians(angle / 2.0f)), 2), attributes.alphaStrength / 255.0);
		child.setAlpha(child.alpha);
	}

	public final int getPositionAt(MotionEvent e) {
		final int x = (int) e.getX();
		final int y = (int) e.getY();

		ArrayList<CarouselItem> children = this.findChildrenAt(x, y);
		Collections.sort(children);

		int position;
		// The last hit item in natural order wins; a press that hits no item counts as a press on
		// the selected position.
		if (children.size() != 0) {
			final CarouselItem child = children.get(children.size() - 1);
			position = child.index;
		} else {
			position = scrollPosition;
		}

		if (position >= 0) {
			getChildAt(position);
		}

		return position;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Stops a running fling or snap so the ring halts under the finger.
		removeCallbacks(flinger);
		flinger.scrollState.finished = true;
		pressedPosition = this.getPositionAt(e);
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
								 float velocityY) {
		// Set even for zero velocity, so the ending up event skips the snap either way.
		flinging = true;
		float mVelocityX = velocityX;
		FlingRunnable fling = flinger;
		final int initialVelocity = (int) mVelocityX;

		// The cap is maxFlingVelocity divided by the item count, so it shrinks as items are added.
		if (initialVelocity != 0) {
			// Limit the velocity by the number of items
			float velocity = getCount() != 0
					? (int) (initialVelocity > 0
					? Math.min(initialVelocity, attributes.maxFlingVelocity / getCount())
					: Math.max(initialVelocity, -attributes.maxFlingVelocity / getCount()))
					: 0;

			// Remove any pending flings
			removeCallbacks(fling);
			fling.lastAngle = 0.0f;
			ScrollState scrollState = fling.scrollState;
			scrollState.state = 1;
			scrollState.finished = false;
			scrollState.velocity = velocity;
			// A velocity of 1000 gives sqrt(1000 * 0.1 / 240) * 250, about 161 ms.
			scrollState.duration = (int) (Math.sqrt(Math.abs(velocity) * 0.1f / 240.0f) * 250.0);
			scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
			post(fling);
		}

		return true;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		int mHeight = getHeight();
		this.layoutChildren();
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								  float distanceY) {
		float ydist = e2.getY() - e1.getY();
		float xdist = e2.getX() - e1.getX();
		// Only a mostly horizontal drag rotates. The front child gets a cancel copy, and the
		// parent may not intercept. The pixel step is clamped, truncated and applied as degrees.
		if (Math.abs(xdist) > Math.abs(ydist)) {
			gestureEnabled = true;
			MotionEvent cancelEvent = MotionEvent.obtain(e1);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
			dispatchToSelectedChild(cancelEvent);
			getParent().requestDisallowInterceptTouchEvent(true);
			rotateItems((int) (distanceX > 0 ? Math.min(distanceX, attributes.maxScrollDistance)
					: Math.max(distanceX, -attributes.maxScrollDistance)));
		} else if (Math.abs(ydist) > 150) {
			gestureEnabled = false;
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// A tap on the front item only marks a pending click; a tap on any other item scrolls that
		// item to the front.
		if (getSelectedItemPosition() == pressedPosition) {
			List childCount = this.findChildrenAt(
				  (int) e.getX(), (int) e.getY());

			if (childCount.size() != 0) {
				pendingClick = true;
				return true;
			}
		} else {
			setSelection(e);
		}
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (!isEnabled()) {

			return false;
		}

		// Needed because onDown is not reached while gestureEnabled is false.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			pressedPosition = this.getPositionAt(e);
		}
		if (gestureEnabled)
		gestureDetector.onTouchEvent(e);
		// After a fling this stays false until a later touch ends without one.
		updateChildrenEnabled = false;

		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!flinging) {
				gestureEnabled = true;
				boolean flingerStopping = flinger.scrollState.finished;

				// A running motion snaps by itself when it ends, so the snap here only happens
				// when none is running.
				if (flingerStopping) {
					this.snapToNearest();
				}
				updateChildrenEnabled = true;
			} else {
				flinging = false;
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}

		// dispatchToSelectedChild moves e into the child's coordinates, so e is not read after
		// this.
		if (getSelectedItemPosition() == pressedPosition) {
			if (this.dispatchToSelectedChild(e)) {
				pendingClick = false;
				return true;
			}

			if (pendingClick) {
				CarouselItem child = (CarouselItem) items.get(pressedPosition);
				child.onClickListener.onClick(this.getSelectedView());
				pendingClick = false;
			}
		}

		return true;
	}

	public final void snapToNearest() {
		// Folds angles above 180 to their distance from 360 to find the nearest item. An item at
		// 350 gives left -10 and startScroll(10), turning every item by +10.
		if (getChildCount() == 0 || selectedChild == null) {
			return;
		}
		int scrollRange = 0;
		float minLeft = 180;
		for (int i = 0; i < getAdapter().getCount(); i++) {
			CarouselItem child = (CarouselItem) getAdapter().getView(i, null, null);
			float left = child.angle;
			if (left > 180) left = 360 - left;
			if (left < minLeft) {
				minLeft = left;
				scrollRange = i;
			}
		}

		CarouselItem child = (CarouselItem) getAdapter().getView(scrollRange, null, null);
		float left = child.angle;
		if (left > 180) left = -(360 - left);

		// Within one degree the item counts as arrived and becomes the selection, ending the snap
		// chain.
		if (Math.abs(left) > 1) {
			flinger.startScroll(-left);
		} else {
			setSelectedPositionInt(child.index);
			updateSelection();
			invalidate();
		}


	}

	/**
	 * Takes the shorter way: an item at 270 turns by +90 and one at 90 by -90.
	 */
	public final void scrollToPosition(int position) {
		CarouselItem child = (CarouselItem) adapter.getView(position, null, null);
		if (child == null) {
			return;
		}
		float angle = child.angle;
		if (angle == 0.0f) {
			return;
		}
		float delta = angle > 180 ? 360 - angle : -angle;
		flinger.startScroll(delta);
	}

	/**
	 * Wraps each angle into 0 to 360 inclusive; snapToNearest treats 360 like 0.
	 */
	public final void rotateItems(float delta) {
		if (getChildCount() == 0) {
			return;
		}

		float minLeft = 1e+9f;
		int scrollRang = scrollPosition;
		for (int i = 0; i < getAdapter().getCount(); i++) {
			CarouselItem child = (CarouselItem) getAdapter().getView(i, null, null);
			float angle = child.angle + delta;
			while (angle > 360) angle = angle - 360;
			while (angle < 0) angle = angle + 360;

			child.angle = angle;
			positionChild(child, angle);


			// minLeft is set only from item 0. A later item becomes the candidate only when it is
			// nearer to 0 than both item 0 and the current candidate, whose stored angle is
			// already rotated only if its index is below i.
			if (minLeft == 1e+9f) {
				minLeft = Math.min(angle, 360 - angle);
			} else {
				float leftNew = Math.min(angle, 360 - angle);

				CarouselItem other = (CarouselItem) getAdapter().getView(scrollRang, null, null);
				float left2 = other.angle;
				float left2New = Math.min(left2, 360 - left2);

				if (leftNew < minLeft && leftNew < left2New) {
					scrollRang = i;
				}
			}
		}

		setSelectedPositionInt(scrollRang);
		recycleBin.clear();
		invalidate();

	}

	@Override
	public final boolean showContextMenuForChild(View originalView) {
		// Find the child of this carousel that contains the view
		View child = originalView;
		boolean attached = true;
		try {
			View parent;
			// A parent that is not a View throws ClassCastException, which marks the view as
			// outside this carousel.
			while (!(parent = (View) child.getParent()).equals(this)) {
				child = parent;
			}
		} catch (ClassCastException e) {
			attached = false;
		}

		int longPressPosition = -1;
		if (attached) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (getChildAt(i).equals(child)) {
					longPressPosition = i;
					break;
				}
			}
		}
		if (longPressPosition < 0) {
			return false;
		}

		final long longPressId = adapter.getItemId(longPressPosition);
		return showContextMenuForPosition(longPressPosition, longPressId);
	}

	@Override
	public final boolean showContextMenu() {
		if (isPressed() && scrollPosition >= 0) {
			getChildAt(scrollPosition);
			long id = selectedId;
			return showContextMenuForPosition(scrollPosition, id);
		}
		return false;
	}

	public final boolean showContextMenuForPosition(int position, long id) {
		contextMenuInfo = new ContextMenuInfos.CarouselContextMenuInfo();
		// The info is created before the parent chain is asked, so getContextMenuInfo returns it
		// while the menu is built.
		boolean handled = super.showContextMenuForChild(this);
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	@Override
	public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof ViewGroup.LayoutParams;
	}

	@Override
	public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ViewGroup.LayoutParams(this.getContext(), attrs);
	}

	@Override
	public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new ViewGroup.LayoutParams(p);
	}


	/*
			Dispatch
		*/

	public final boolean dispatchToSelectedChild(MotionEvent e) {

		// Don't dispatch if we do not have any scrolling
		// dimensions.
		if (scrollRange == 0) {
			return false;
		}

		// Routing needs a non-zero scrollRange and a selected view; the item's dispatching flag is
		// raised only during the call.
		CarouselItem child = (CarouselItem) getSelectedView();

		if (child == null) {
			return false;
		}
		child.dispatching = true;

		// Shifts the event in place by the child's offsets; 213 is DisplayMetrics.DENSITY_TV,
		// where the absolute vertical offset is used.
		int device = this.getResources().getDisplayMetrics().densityDpi;
		if (device == 213) {
			e.setLocation(e.getX() - (int) child.offsetX, e.getY() - Math.abs(child.offsetY));
		} else {
			e.setLocation(e.getX() - (int) child.offsetX, e.getY() - child.offsetY);
		}

		boolean outcome = child.dispatchTouchEvent(e);
		child.dispatching = false;

		return outcome;
	}

	/**
	 * Empty so ViewGroup does not spread the selected state to every child.
	 */
	@Override
	public final void dispatchSetSelected(boolean b) {
		// intentionally left blank
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);

		// Children are hidden in panel mode and painted as bitmaps, with the selected one last so
		// it is on top; child index and item position are treated as equal.
		if (drawingPanelsEnabled) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (i != getSelectedItemPosition()) {
					drawChildWithAlpha(canvas, child);
				}
			}

			View selectedChild = getChildAt(getSelectedItemPosition());
			if (selectedChild != null)
				drawChildWithAlpha(canvas, selectedChild);
		}
	}

	private void setSelection(final MotionEvent e) {
		// Ignored while a motion runs, so a tap cannot start a second scroll.
		if (flinger.scrollState.finished && getSelectedItemPosition() != pressedPosition) {
			scrollToPosition(pressedPosition);
		}
	}


	private ViewCoefficient getViewCoefficient() {
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		// 0.4 at 240 dpi and 0.8 at 480 dpi.
		float defaultScale = densityDpi / 240.0f;
		return new ViewCoefficient(defaultScale * 0.4f);
	}

	private void setCarouselDrawingPanelsEnabled(boolean enable) {
		drawingPanelsEnabled = enable;
		for (int i = 0; i < getChildCount(); i++) {
			View view = this.getChildAt(i);
			// Hidden because draw paints their bitmaps instead.
			view.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
			view.invalidate();
		}
	}

	@Override
	public final int computeHorizontalScrollExtent() {
		return 1;
	}

	@Override
	public final int computeHorizontalScrollOffset() {
		return scrollPosition;
	}

	@Override
	public final int computeHorizontalScrollRange() {
		return scrollRange;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent e) {
		// Sends the key to this view's own callbacks such as onKeyDown, bypassing children and
		// long-press tracking.
		return e.dispatch(this, null, null);
	}

	@Override
	public final void onFocusChanged(boolean gainFocus, int direction, Rect
		  previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Focus moves on to the front child.
		if (gainFocus && selectedChild != null) {
			selectedChild.requestFocus(direction);
		}
	}

	@Override
	public final void onLongPress(MotionEvent arg0) {
		if (pressedPosition < 0) {
			return;
		}

		this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		long id = this.getItemIdAt(pressedPosition);
		showContextMenuForPosition(pressedPosition, id);
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {
		// intentionally left blank
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	public final void refresh() {
		// Notifies observers, then hands the same adapter to setAdapter again.
		ItemAdapter oldAdapter = this.adapter;
		oldAdapter.notifyDataSetChanged();
		this.setAdapter(oldAdapter);
	}


	public static final class ViewCoefficient {
		public final float scale;

		public ViewCoefficient(float scale) {
			this.scale = scale;
		}


	}

	public final class FlingRunnable implements Runnable {
		/**
		 * Shared with onDown, onFling and onTouchEvent, which use its finished flag to stop or
		 * test a motion.
		 */
		public ScrollState scrollState = new ScrollState();
		/**
		 * Each frame rotates items by lastAngle minus the new angle, so the ring turns against the
		 * sign of currentAngle.
		 */
		public float lastAngle;


		private CarouselView getCarousel() {
			return CarouselView.this;
		}

		@Override
		public final void run() {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).invalidate();
			}
			// With nothing to rotate, the motion ends at once.
			final int count = this.getCarousel().getChildCount();
			if (count == 0) {
				this.scrollState.finished = true;
				this.getCarousel().snapToNearest();
				return;
			}
			this.getCarousel().flingCancelled = false;

			boolean more = false;
			if (!scrollState.finished) {
				long systemClock = AnimationUtils.currentAnimationTimeMillis();
				long timePassed = systemClock - scrollState.startTime;
				long duration = scrollState.duration;

				if (timePassed < duration) {
					final float u;
					switch (scrollState.state) {
						case 0:
							// Linear: moves by distance over duration, rounded to whole degrees.
							u = (float) (timePassed) / duration;
							scrollState.currentAngle =
								  scrollState.startAngle
										+ Math.round(scrollState.distance * u);
							break;
						case 1:
							// Decelerating, with u in seconds: velocity 1000 at 0.1 s gives 5 -
							// 1.2, rounded to 4.
							u = (float) timePassed / 1000.0f;
							scrollState.currentAngle =
								  scrollState.startAngle
										+ Math.round(
								  scrollState.velocity * 0.05f * u
										 - 240.0f * u * u / 2.0f);
							break;
					}
					more = true;
				} else {
					scrollState.finished = true;
				}
			}

			final float angle = this.scrollState.currentAngle;
			// Once time has run out, currentAngle keeps the previous value, so delta is 0.
			final float delta = this.lastAngle - angle;

			this.getCarousel().rotateItems(delta);

			// The final snap may start a new linear scroll to finish alignment.
			if (more && !flingCancelled) {
				this.lastAngle = angle;
				post(this);
				return;
			}

			this.lastAngle = 0.0f;
			this.scrollState.finished = true;
			this.getCarousel().snapToNearest();
		}

		public final void startScroll(float angle) {
			// Steps under one degree are left to snapToNearest's arrival check.
			if (Math.abs(angle) < 1) {
				return;
			}

			removeCallbacks(this);
			this.lastAngle = 0.0f;
			scrollState.state = 0;
			scrollState.finished = false;
			scrollState.duration = this.getCarousel().attributes.scrollDuration;
			scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
			scrollState.startAngle = 0.0f;
			// Negated because run rotates by minus currentAngle, so the items turn by +angle in
			// total.
			scrollState.distance = -angle;
			post(this);
		}

	}

	/**
	 * Each item serves as its own view.
	 */
	public final class ItemAdapter extends BaseAdapter {
		public List<CarouselItem> items;

		public ItemAdapter(List items) {
			this.items = items;
		}

		@Override
		public final int getCount() {
			return this.items != null
				  ? this.items.size()
				  : 0;
		}

		@Override
		public final Object getItem(int position) {
			return this.items != null
				  ? this.items.get(position)
				  : null;
		}

		@Override
		public final long getItemId(int position) {
			// An empty or null list gives 0 for any position.
			return (this.items != null && this.items.size() != 0)
				  ? this.items.get(position).index
				  : 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Out of range returns convertView, which this carousel's callers pass as null.
			return (this.items != null && position >= 0 && position < this.items.size())
				  ? this.items.get(position)
				  : convertView;
		}
	}

	public void setCarouselScrollListener(ScrollListener scrollListener) {
	}

	@Override
	public void setSelectedPositionInt(int Item) {
		// Keeps the selected and next positions equal and moves the child marking with them.
		super.setSelectedPositionInt(Item);
		super.setNextSelectedPositionInt(Item);
		updateSelectedChild();
	}

	public final void updateSelectedChild() {
		final View oldSelectedChild = selectedChild;
		selectedChild = getChildAt(scrollPosition - 0);

		if (selectedChild == null) {
			return;
		}
		// The new child is marked before the old one is cleared, so only the front child stays
		// focusable.
		selectedChild.setSelected(true);

		selectedChild.setFocusable(true);
		if (hasFocus()) {
			selectedChild.requestFocus();
		}

		if (oldSelectedChild != null) {

			oldSelectedChild.setSelected(false);
			oldSelectedChild.setFocusable(false);
		}
	}

	public interface ScrollListener {
		public void onScrollStart();

		public void onScrollEnd();
	}
}
