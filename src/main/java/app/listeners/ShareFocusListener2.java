/*
 * Focus listener that restyles the series card on the share screen to follow focus. With focus,
 * the card and poster get focused backgrounds, the three info icons use their plain drawables, and
 * the divider and five text views turn black. Without focus, the unfocused backgrounds, the "_s"
 * icon variants and the transparent60 colour are used instead. Any exception is caught and its
 * message shown as a toast.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.OnAirShareActivity;
import com.torrezo.client.R;

public final class ShareFocusListener2 implements View.OnFocusChangeListener {

    public final OnAirShareActivity activity;

    public ShareFocusListener2(OnAirShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Returning here stops the unfocused styling below from overwriting the focused look.
            if (hasFocus) {
                this.activity.seriesLayout.setBackgroundResource(R.drawable.onair_play_focus);
                this.activity.seriesPoster.setBackgroundResource(R.drawable.focus_border);
                this.activity.shareIdIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_id_icon));
                this.activity.seriesDurationIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_duration_icon));
                this.activity.seriesExpireIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_expire_icon));
                // The divider colour is set as a background, while the title, season, MAC,
                // duration and description views get it as a text colour.
                this.activity.seriesDivider.setBackgroundColor(this.activity.getColor(R.color.black));
                this.activity.seriesTitleText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.seasonNameText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.macAddressSeries.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.seriesDurationText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.seriesDescriptionText.setTextColor(this.activity.getResources().getColor(R.color.black));
                return;
            }
            // The unfocused branch resets every view the focused branch changes, so a view added
            // to one branch needs a matching change in the other, or it keeps the wrong look.
            this.activity.seriesLayout.setBackgroundResource(R.drawable.onair_play_unfocus);
            this.activity.seriesPoster.setBackgroundResource(R.drawable.unfocus_border);
            this.activity.shareIdIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_id_icon_s));
            this.activity.seriesDurationIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_duration_icon_s));
            this.activity.seriesExpireIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_expire_icon_s));
            this.activity.seriesDivider.setBackgroundColor(this.activity.getColor(R.color.transparent60));
            this.activity.seriesTitleText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
            this.activity.seasonNameText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
            this.activity.macAddressSeries.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
            this.activity.seriesDurationText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
            this.activity.seriesDescriptionText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
        } catch (Exception e) {
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
