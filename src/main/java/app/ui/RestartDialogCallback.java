/*
 * Serves the details fragment in two roles. As a success callback it ends the app: it kills the
 * current process, finishes the activity's task and exits the VM. As a cancel listener it resets
 * the fragment's download controls. Failure is ignored.
 */
package app.ui;

import com.torrezo.client.R;
import app.download.DownloadCancelListener;
import app.api.ResultCallback;

public final class RestartDialogCallback implements DownloadCancelListener, ResultCallback {
    public final MovieDetailsFragment2 fragment;

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.fragment.getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCancel() {
        // Cancel restores the start label, sets progress to 0, clears the status text, resets
        // selectedIndex to 0 and switches the bar back to determinate so it shows the empty
        // progress.
        this.fragment.primaryButton.setText(this.fragment.getString(R.string.dialog_start));
        this.fragment.loadingBar.setProgress(0);
        this.fragment.statusText.setText("");
        this.fragment.selectedIndex = 0;
        this.fragment.loadingBar.setIndeterminate(false);
    }

    public RestartDialogCallback(final MovieDetailsFragment2 fragment) {
        this.fragment = fragment;
    }
}
