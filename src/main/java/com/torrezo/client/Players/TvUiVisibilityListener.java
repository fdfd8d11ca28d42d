/*
 * Listener for system UI visibility changes; its only callback has an empty body.
 */
package com.torrezo.client.Players;

import android.view.View;

public class TvUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public void onSystemUiVisibilityChange(int visibility) {

    }
}
