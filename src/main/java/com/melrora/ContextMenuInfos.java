package com.melrora;

import android.view.ContextMenu;
import android.view.View;

/** Context menu information of the carousel. */
public final class ContextMenuInfos {

	/** The item a context menu was opened for: its view, adapter position and row id. */
	public static final class CarouselContextMenuInfo implements ContextMenu.ContextMenuInfo {
		public View targetView;
		public int position;
		public long id;
	}
}
