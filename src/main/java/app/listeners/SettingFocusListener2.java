/*
 * When the stalker login button gains focus, swaps the stalker portal fragment into the portals
 * container, shows the portals panel, container and notes, highlights the button and renders the
 * MAC QR code. Losing focus only clears the button background.
 */
package app.listeners;

import android.view.View;

import app.login.PortalHelper;
import app.ui.PortalLoginFragment;
import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener2 implements View.OnFocusChangeListener {
    private final SettingActivity activity;

    public SettingFocusListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            // replace() removes whatever fragment the container held before adding the stalker
            // portal fragment.
            transaction.replace(R.id.portals_container, activity.stalkerPortalFragment);
            transaction.commit();
            activity.showPortalsPanel();
            SettingActivity.stalkerLoginButton.setBackgroundResource(R.drawable.logins_btn_focus);
            activity.portalsContainer.setVisibility(View.VISIBLE);
            activity.notesText.setVisibility(View.VISIBLE);
            // qrCodeView is a static field of the fragment class, so it refers to whichever
            // instance last assigned it.
            PortalHelper.showMacQr(activity, PortalLoginFragment.qrCodeView);
        } else {
            SettingActivity.stalkerLoginButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }

}
