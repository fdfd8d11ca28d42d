/*
 * Click handler that opens the catchup player for the current video of the on-air share screen. It
 * copies the video's stream URL, logo, description, duration and title into intent extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.OnAirShareActivity;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

public final class OnAirShareClickListener implements View.OnClickListener {

    public final OnAirShareActivity activity;

    public OnAirShareClickListener(OnAirShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent vodIntent = new Intent(activity, CatchupNewPlayerActivity.class);
        vodIntent.putExtra("url", activity.streamUrl);
        vodIntent.putExtra("logo", activity.imageUrl);
        vodIntent.putExtra("description", activity.description);
        vodIntent.putExtra("duration", activity.duration);
        vodIntent.putExtra("name", activity.videoTitle);
        vodIntent.putExtra("orgName", activity.videoTitle);
        // Fixed extras mark the item as VOD in the "OnAir Share" category, with an empty start
        // time and "Movie" as the end-time value; the title is sent as both name and orgName.
        vodIntent.putExtra("vodOrSeries", "vod");
        vodIntent.putExtra("chCategory", "OnAir Share");
        vodIntent.putExtra("selProgramStartTime", "");
        vodIntent.putExtra("selProgramEndTime", "Movie");
        activity.startActivity(vodIntent);
    }
}
