/*
 * Click listener that ignores every click; it marks views clickable.
 */
package app.adapters;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
