package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.LocalMedia.LocalMediaActivity;

/**
 * Home key listener of the local media screen: a home-key press ends the whole app process, a
 * recent-apps press is ignored.
 */
public final class ActivityEventListener implements ResultCallback {
    public final LocalMediaActivity activity;

    public ActivityEventListener(LocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
