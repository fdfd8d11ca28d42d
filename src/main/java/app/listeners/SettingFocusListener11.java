/*
 * Focus handler for the settings screen's interface tab button. Gaining focus highlights the
 * button and shows only the interface left-hand button group, hiding the portals, groups, live TV
 * and defaults panels. Losing focus only makes the button background transparent and leaves the
 * panels as they are.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener11 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View topButton = SettingActivity.interfaceTopButton;
        if (hasFocus) {
            topButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
            SettingActivity.portalsLeftButtonsLayout.setVisibility(View.GONE);
            this.activity.liveTvLayout.setVisibility(View.GONE);
            this.activity.defaultsLayout.setVisibility(View.GONE);
            SettingActivity.groupsLeftButtonsLayout.setVisibility(View.GONE);
            return;
        }
        topButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
    }

    public SettingFocusListener11(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
