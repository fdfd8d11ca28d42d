/*
 * When the watched view gains focus, gives the portals button its focused background and shows the
 * portals left-button panel. At the same time it hides the info, defaults and interface panels. On
 * focus loss it only makes the portals button background transparent. Some of these views are
 * static fields of SettingActivity and others belong to the instance.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusHighlightListener implements View.OnFocusChangeListener {
    private final SettingActivity activity;

    public SettingFocusHighlightListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.portalsLeftButtonsLayout.setVisibility(View.VISIBLE);
            activity.infoLeftButtonsLayout.setVisibility(View.GONE);
            activity.defaultsLayout.setVisibility(View.GONE);
            SettingActivity.interfaceLeftButtonsLayout.setVisibility(View.GONE);
        } else {
            SettingActivity.portalsButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
