/*
 * Runnable posted on a Handler that starts loading tutorials for a TutorialsFragment. It shows the
 * loading animation, resets the fragment's tutorial list to an empty one, and enqueues a
 * getTutorials request on a client built for PortalUtils.apiBaseUrl. TutorialsCallback handles the
 * reply. If building or enqueuing the request throws, the message is logged and shown in a toast
 * and the animation is hidden.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.api.OnAirApi;
import app.settings.PortalUtils;

public final class TutorialsLoadTask implements Runnable {
    public final TutorialsFragment owner;
    public final Handler handler;

    @Override
    public final void run() {
        TutorialsFragment playerHolder = this.owner;
        int defaultPosition = TutorialsFragment.DEFAULT_POSITION;
        try {
            playerHolder.animationView.setVisibility(View.VISIBLE);
            playerHolder.tutorials = new ArrayList<>();
            PortalUtils.createClient(
                    PortalUtils.apiBaseUrl
            )
                    .create(OnAirApi.class)
                    .getTutorials()
                    .enqueue(new TutorialsCallback(playerHolder));
        } catch (Exception e) {
            e.getMessage();
            Log.d("TUTORIALS", "Exception: " + e.getMessage());
            Toast.makeText(playerHolder.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            playerHolder.animationView.setVisibility(View.GONE);
        }
        // This runs whether or not the request was enqueued. It drops any pending posts of this
        // same runnable on the handler, so a duplicate post does not start a second load.
        this.handler.removeCallbacks(this);
    }

    public TutorialsLoadTask(TutorialsFragment playerHolder, Handler handler) {
        this.owner = playerHolder;
        this.handler = handler;
    }
}
