/*
 * Gives the view it was built with the roundback foreground while it has focus, and clears the
 * foreground to null when focus leaves. TrailerPresenter attaches one of these to each trailer
 * card.
 */
package app.cast;

import android.view.View;

import com.torrezo.client.R;

public final class RoundbackFocusListener implements View.OnFocusChangeListener {
    public final View view;

    public RoundbackFocusListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        this.view.setForeground(hasFocus ? this.view.getContext().getDrawable(R.drawable.roundback) : null);
    }
}
