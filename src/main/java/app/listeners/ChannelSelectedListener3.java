/*
 * Reacts to a channel being highlighted in a ModernLiveTvActivity list by updating the activity's
 * shared state and views. It records the position, refreshes a QR code for the channel's stream
 * URL, loads the channel icon, updates the position counter and toggles the archive indicators.
 * Every per-channel read goes through the activity's visibleChannels list, so position must index
 * into that list. Any exception, such as an index out of range, is logged and leaves the remaining
 * views as they were.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class ChannelSelectedListener3 implements AdapterView.OnItemSelectedListener {
    public final ModernLiveTvActivity activity;

    public ChannelSelectedListener3(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The index is stored first, so the counter text below and other activity code see the
            // new selection.
            this.activity.selectedChannelIndex = position;
            this.activity.loadQrCode(this.activity.getStreamUrl(this.activity.visibleChannels.get(position)));
            // A channel with a null or empty icon loads the placeholder drawable directly instead
            // of a URL. The same drawable also serves as the loading and error image in both
            // branches.
            if (this.activity.visibleChannels.get(position).getStreamIcon() == null || this.activity.visibleChannels.get(position).getStreamIcon().isEmpty()) {
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.activity).load(R.drawable.placefinal2).placeholder(R.drawable.placefinal2)).error(R.drawable.placefinal2)).into(this.activity.channelIconImage);
            } else {
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.activity).load(this.activity.visibleChannels.get(position).getStreamIcon()).placeholder(R.drawable.placefinal2)).error(R.drawable.placefinal2)).into(this.activity.channelIconImage);
            }
            // Category indices 0 to 2 count against visibleChannels, and any other index counts
            // the channels of the named category from M3uChannelManager. For example, the third
            // channel of 40 shows "( 3 / 40 )".
            if (this.activity.selectedCategoryIndex == 0 || this.activity.selectedCategoryIndex == 1 || this.activity.selectedCategoryIndex == 2) {
                this.activity.channelsCountText.setText("( " + (this.activity.selectedChannelIndex + 1) + " / " + this.activity.visibleChannels.size() + " )");
            } else {
                this.activity.channelsCountText.setText("( " + (this.activity.selectedChannelIndex + 1) + " / " + M3uChannelManager.getNamedCategory(this.activity.categoryNames.get(this.activity.selectedCategoryIndex)).getChannels().size() + " )");
            }
            // The archive icons are touched only when the layout has timeshiftClockImage. A tv
            // archive value of "0" hides both the clock and the EPG icon; the value is read from
            // currentChannel, which this listener does not set.
            if (this.activity.timeshiftClockImage != null) {
                if (this.activity.currentChannel.getTvArchive().equals("0")) {
                    this.activity.timeshiftClockImage.setVisibility(View.INVISIBLE);
                } else {
                    this.activity.timeshiftClockImage.setVisibility(View.VISIBLE);
                }
                this.activity.epgIconImage.setVisibility(this.activity.currentChannel.getTvArchive().equals("0") ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
