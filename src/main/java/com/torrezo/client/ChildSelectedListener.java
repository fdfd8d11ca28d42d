/*
 * Selection listener for the top-movies grid that takes no action when a child is selected.
 */
package com.torrezo.client;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

public final class ChildSelectedListener implements OnChildSelectedListener {
    @Override
    public final void onChildSelected(ViewGroup parent, View view, int i, long id) {

    }
}
