package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * On focus, highlights the parental-lock button and shows the privacy layout. featuresHolder is
 * placed into the lock container.
 */
public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.parentalLockButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.privacyTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.privacyLayout.setVisibility(View.VISIBLE);
            androidx.fragment.app.z_2 fm = activity.B();
            androidx.fragment.app.a_2 ft = ViewHelpers.createTransaction(fm, fm);
            ft.e(R.id.onair_lock_container, activity.featuresHolder);
            ft.g();
        } else {
            // Losing focus only clears the lock button's highlight. The privacy layout stays
            // visible.
            SettingActivity.parentalLockButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
