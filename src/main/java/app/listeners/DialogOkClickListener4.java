package app.listeners;

import android.view.View;

import com.torrezo.client.WelcomeOptionsPage;

/**
 * OK button of the "no network" dialog: closes the host's network dialog if it is showing. Any
 * exception is printed.
 */
public final class DialogOkClickListener4 implements View.OnClickListener {
    public final WelcomeOptionsPage activity;

    public DialogOkClickListener4(WelcomeOptionsPage activity) {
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
