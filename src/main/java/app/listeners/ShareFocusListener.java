/*
 * Restyles the on-air share card on focus changes. Focused, it uses the focus backgrounds, the
 * plain share icons and black for the divider and all texts. Unfocused, it uses the unfocus
 * backgrounds, the "_s" icon variants and the transparent60 color. Any exception during restyling
 * is shown to the user as a short toast carrying its message.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torrezo.client.OnAirShareActivity;
import com.torrezo.client.R;

public final class ShareFocusListener implements View.OnFocusChangeListener {
    public final OnAirShareActivity activity;

    public ShareFocusListener(OnAirShareActivity onAirShareActivity) {
        this.activity = onAirShareActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i;
        try {
            if (hasFocus) {
                this.activity.movieLayout.setBackgroundResource(R.drawable.onair_play_focus);
                this.activity.youtubePoster.setBackgroundResource(R.drawable.focus_border);
                this.activity.shareMacIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_id_icon));
                this.activity.movieDurationIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_duration_icon));
                this.activity.movieExpireIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_expire_icon));
                this.activity.movieDivider.setBackgroundColor(this.activity.getColor(R.color.black));
                // i records this branch's color so that the description, styled after the if/else,
                // gets the same color as the other texts.
                i = R.color.black;
                // Text colors come from getResources().getColor, while the divider uses the
                // Context's getColor; both resolve the same color resource.
                this.activity.videoTitleText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.typeText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.macAddressText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.movieDurationText.setTextColor(this.activity.getResources().getColor(R.color.black));
            } else {
                this.activity.movieLayout.setBackgroundResource(R.drawable.onair_play_unfocus);
                this.activity.youtubePoster.setBackgroundResource(R.drawable.unfocus_border);
                this.activity.shareMacIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_id_icon_s));
                this.activity.movieDurationIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_duration_icon_s));
                this.activity.movieExpireIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_expire_icon_s));
                this.activity.movieDivider.setBackgroundColor(this.activity.getColor(R.color.transparent60));
                i = R.color.transparent60;
                this.activity.videoTitleText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
                this.activity.typeText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
                this.activity.macAddressText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
                this.activity.movieDurationText.setTextColor(this.activity.getResources().getColor(R.color.transparent60));
            }
            // Example: when focused, i is R.color.black, so the description turns black like the
            // title, type, MAC and duration texts.
            this.activity.movieDescriptionText.setTextColor(this.activity.getResources().getColor(i));
        } catch (Exception e) {
            // Views restyled before a failure keep their new look, because nothing is rolled back.
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
