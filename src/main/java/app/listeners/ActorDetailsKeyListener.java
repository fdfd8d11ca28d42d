package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.ActorDetailsPage;

public final class ActorDetailsKeyListener implements View.OnKeyListener {
    public final ActorDetailsPage activity;

    /**
     * On DPAD up key down, reads the selected position of the top movies list.
     * The event is never consumed.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                AdapterView<?> list = activity.topMoviesList;
                if (list != null) {
                    list.getSelectedItemPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always false, so even the DPAD up key still reaches the default focus handling.
        return false;
    }

    public ActorDetailsKeyListener(ActorDetailsPage activity) {
        super();
        this.activity = activity;
    }
}
