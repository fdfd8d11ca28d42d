package com.melrora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public abstract class BaseCarouselView extends AdapterView<Adapter> {
	public final RecycleBin recycleBin = new RecycleBin();

	public BaseCarouselView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
