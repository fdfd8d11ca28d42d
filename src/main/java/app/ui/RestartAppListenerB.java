/*
 * Result callback for FeaturesFocusViewHolder whose success path shuts the app down through
 * killProcess on its own pid, finishAffinity on the activity and System.exit(0). Its failure path
 * does nothing.
 */
package app.ui;

import android.os.Process;

import app.api.ResultCallback;

public final class RestartAppListenerB implements ResultCallback {
    public final FeaturesFocusViewHolder owner;

    public RestartAppListenerB(FeaturesFocusViewHolder featuresFocusViewHolder) {
        this.owner = featuresFocusViewHolder;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.owner.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
