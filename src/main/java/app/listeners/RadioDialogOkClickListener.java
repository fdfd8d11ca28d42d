package app.listeners;

import android.view.View;

import com.torrezo.client.RadioPlayerActivity;

public final class RadioDialogOkClickListener implements View.OnClickListener {
    public final RadioPlayerActivity activity;

    public RadioDialogOkClickListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // OK on the no-network dialog only closes it.
        try {
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
