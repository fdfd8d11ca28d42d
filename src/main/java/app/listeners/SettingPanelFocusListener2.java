/*
 * Focus handler for the radio-style entry in the settings side menu. Gaining focus highlights the
 * entry, dims the top interface button and shows only the radio style panel by hiding the series
 * and menu style panels. Losing focus clears the entry's background.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingPanelFocusListener2 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingPanelFocusListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // radioStyleButton and interfaceTopButton are static fields on SettingActivity, read
        // through the class rather than the instance.
        View radioStyleButton2 = SettingActivity.radioStyleButton;
        if (hasFocus) {
            radioStyleButton2.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.seriesStyleLayout.setVisibility(View.GONE);
            activity.menuStyleLayout.setVisibility(View.GONE);
            activity.radioStyleLayout.setVisibility(View.VISIBLE);
        } else {
            radioStyleButton2.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
