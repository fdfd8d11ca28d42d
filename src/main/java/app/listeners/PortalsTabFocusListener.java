package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * When the portals tab gains focus it hides the media layout, shows the portals container and
 * notes, and loads m3uPortalFragment there.
 */
public class PortalsTabFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public PortalsTabFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.loadMediaLayout.setVisibility(View.GONE);
            activity.portalsContainer.setVisibility(View.VISIBLE);
            activity.notesText.setVisibility(View.VISIBLE);
            androidx.fragment.app.FragmentManager fr = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction tr = ViewHelpers.createTransaction(fr, fr);
            tr.replace(R.id.portals_container, activity.m3uPortalFragment);
            tr.commit();
            activity.showPortalsPanel();
            SettingActivity.m3uLoginButton.setBackgroundResource(R.drawable.logins_btn_focus);
        } else {
            // On focus loss only the button background is reset, and the panels stay visible.
            SettingActivity.m3uLoginButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
