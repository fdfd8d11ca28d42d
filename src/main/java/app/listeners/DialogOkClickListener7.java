package app.listeners;

import android.view.View;

import com.torrezo.client.StartActivity;

/**
 * OK button of the "no network" dialog: closes the host's network dialog if it is showing. Any
 * exception is printed.
 */
public final class DialogOkClickListener7 implements View.OnClickListener {
    public final StartActivity activity;

    public DialogOkClickListener7(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
