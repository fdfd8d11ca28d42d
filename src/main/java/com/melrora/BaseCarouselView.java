package com.melrora;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Adapter view under the carousel: holds the adapter, the selected and the next selected position
 * with the selected row id, the item count and the recycle bin, and reports selection changes to
 * the item-selected listener. The carousel itself lays out, draws and rotates the items.
 */
public abstract class BaseCarouselView extends AdapterView<Adapter> {
	public Adapter baseAdapter;
	public final RecycleBin recycleBin = new RecycleBin();
	/** Set when the adapter or its data changed since the last layout. */
	public boolean dataChanged;
	public boolean needsLayout;
	/** The selected position: the item in front. */
	public int scrollPosition = INVALID_POSITION;
	/** The position the next layout selects. */
	public int nextPosition = INVALID_POSITION;
	public long selectedId = INVALID_ROW_ID;
	/** The number of items. */
	public int scrollRange;
	public int oldSelectedPosition = INVALID_POSITION;
	public final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			scrollRange = getCount();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			scrollRange = 0;
			requestLayout();
		}
	};

	public BaseCarouselView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Lays the children out for the current selection. */
	public abstract void layoutChildren();

	@Override
	public Adapter getAdapter() {
		return baseAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (baseAdapter != null) {
			baseAdapter.unregisterDataSetObserver(dataObserver);
		}
		baseAdapter = adapter;
		recycleBin.clear();
		removeAllViewsInLayout();
		dataChanged = true;
		scrollRange = getCount();
		if (baseAdapter != null) {
			baseAdapter.registerDataSetObserver(dataObserver);
			setSelectedPositionInt(scrollRange > 0 ? 0 : INVALID_POSITION);
			setNextSelectedPositionInt(scrollRange > 0 ? 0 : INVALID_POSITION);
		}
		requestLayout();
	}

	@Override
	public int getCount() {
		return baseAdapter != null ? baseAdapter.getCount() : 0;
	}

	@Override
	public View getSelectedView() {
		return scrollPosition >= 0 ? getChildAt(scrollPosition) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return scrollPosition;
	}

	@Override
	public long getSelectedItemId() {
		return selectedId;
	}

	@Override
	public void setSelection(int position) {
		setNextSelectedPositionInt(position);
		needsLayout = true;
		requestLayout();
		invalidate();
	}

	public void setSelectedPositionInt(int position) {
		scrollPosition = position;
		selectedId = getItemIdAt(position);
	}

	public void setNextSelectedPositionInt(int position) {
		nextPosition = position;
	}

	public final long getItemIdAt(int position) {
		return (baseAdapter == null || position < 0 || position >= baseAdapter.getCount()) ? INVALID_ROW_ID : baseAdapter.getItemId(position);
	}

	public final void handleDataChanged() {
		dataChanged = false;
		scrollRange = getCount();
		if (nextPosition >= scrollRange) {
			nextPosition = scrollRange - 1;
		}
		if (scrollPosition >= scrollRange) {
			setSelectedPositionInt(scrollRange - 1);
		}
	}

	public final void handleEmpty() {
		removeAllViewsInLayout();
		recycleBin.clear();
		dataChanged = false;
		scrollRange = 0;
		scrollPosition = INVALID_POSITION;
		nextPosition = INVALID_POSITION;
		selectedId = INVALID_ROW_ID;
		oldSelectedPosition = INVALID_POSITION;
		invalidate();
	}

	/** Tells the item-selected listener when the selected position changed since the last call. */
	public final void updateSelection() {
		if (scrollPosition == oldSelectedPosition) {
			return;
		}
		oldSelectedPosition = scrollPosition;
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener == null) {
			return;
		}
		if (scrollPosition >= 0) {
			listener.onItemSelected(this, getSelectedView(), scrollPosition, selectedId);
		} else {
			listener.onNothingSelected(this);
		}
	}

	/** The items whose drawn area contains the point. */
	public final ArrayList<CarouselItem> findChildrenAt(int x, int y) {
		ArrayList<CarouselItem> found = new ArrayList<>();
		Rect frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof CarouselItem && child.getVisibility() == VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					found.add((CarouselItem) child);
				}
			}
		}
		return found;
	}
}
