/*
 * Updates the live TV screen when a channel row is selected. It records the index, loads a QR code
 * for the channel's stream URL and shows the channel icon or a fallback drawable. It then
 * refreshes the position counter and sets the archive icons. Channel data comes from
 * visibleChannels at the selected position, and any exception is only printed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;

public final class FormalItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final FormalLiveTvActivity activity;

    public FormalItemSelectListener(FormalLiveTvActivity formalLiveTvActivity) {
        activity = formalLiveTvActivity;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            activity.selectedChannelIndex = i;
            activity.loadQrCode(activity.streamUrl(activity.visibleChannels.get(i)));
            // A null or empty icon URL loads the bundled placeholder directly instead of asking
            // Glide to load an empty address.
            if (activity.visibleChannels.get(i).getStreamIcon() == null || activity.visibleChannels.get(i).getStreamIcon().isEmpty()) {
                Glide.with(activity).load(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(activity.channelIcon);
            } else {
                Glide.with(activity).load(activity.visibleChannels.get(i).getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(activity.channelIcon);
            }
            // For the first three categories the total is the size of the visible list. For any
            // other category it is the channel count of the category found by name in
            // M3uChannelManager, giving e.g. "( 3 / 120 )".
            if (activity.selectedCategoryIndex == 0 || activity.selectedCategoryIndex == 1 || activity.selectedCategoryIndex == 2) {
                TextView textView = activity.channelsCount;
                StringBuilder sb = new StringBuilder();
                sb.append("( ");
                sb.append(activity.selectedChannelIndex + 1);
                sb.append(" / ");
                sb.append(activity.visibleChannels.size());
                sb.append(" )");
                textView.setText(sb.toString());
            } else {
                TextView textView2 = activity.channelsCount;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("( ");
                sb2.append(activity.selectedChannelIndex + 1);
                sb2.append(" / ");
                sb2.append(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size());
                sb2.append(" )");
                textView2.setText(sb2.toString());
            }
            // Skipped when the activity has no timeshift image. An archive flag of "0" hides both
            // icons and any other value shows them; the flag is read from currentChannel, not from
            // the list entry at the selected index.
            if (activity.timeshiftClockImg != null) {
                if (activity.currentChannel.getTvArchive().equals("0")) {
                    activity.timeshiftClockImg.setVisibility(View.INVISIBLE);
                    activity.epgIcon.setVisibility(View.INVISIBLE);
                } else {
                    activity.timeshiftClockImg.setVisibility(View.VISIBLE);
                    activity.epgIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
