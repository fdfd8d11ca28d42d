package app.listeners;

import com.torrezo.client.OnAirPlayActivity;

/** Starts the focus handling of OnAirPlayActivity on focus and clears its pending callbacks when focus is lost. */
public final class OnAirFocusListener implements android.view.View.OnFocusChangeListener {
    public final com.torrezo.client.OnAirPlayActivity activity;

    public OnAirFocusListener(com.torrezo.client.OnAirPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean isFocused) {
        if (isFocused) {
            OnAirPlayActivity.fetchRemoteData(activity);
        } else {
            // Passing null removes every pending callback and message of this handler, not only
            // the ones posted on focus.
            activity.handler.removeCallbacksAndMessages(null);
        }
    }
}
