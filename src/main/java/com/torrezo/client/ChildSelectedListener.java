package com.torrezo.client;

import android.view.View;

import androidx.leanback.widget.OnChildSelectedListener;

/**
 * Child selection callback for the top movies grid; it does nothing.
 */
public final class ChildSelectedListener implements OnChildSelectedListener {
    @Override
    public final void l(View view, int i) {

    }
}
