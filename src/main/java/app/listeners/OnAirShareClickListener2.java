/*
 * Click handler that opens the catch-up player for the shared on-air item. It copies the
 * activity's stream URL, logo, description, duration and title into the intent and tags the item
 * as "vod" in the "OnAir Share" category.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.OnAirShareActivity;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

public final class OnAirShareClickListener2 implements View.OnClickListener {
    private final OnAirShareActivity activity;


    public OnAirShareClickListener2(OnAirShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent playerStart = new Intent(activity, CatchupNewPlayerActivity.class);
        playerStart.putExtra("url", activity.streamUrl);
        playerStart.putExtra("logo", activity.imageUrl);
        playerStart.putExtra("description", activity.description);
        playerStart.putExtra("duration", activity.duration);
        playerStart.putExtra("name", activity.videoTitle);
        // The title is sent under both name and orgName.
        playerStart.putExtra("orgName", activity.videoTitle);
        playerStart.putExtra("vodOrSeries", "vod");
        playerStart.putExtra("chCategory", "OnAir Share");
        // The season and episode names are passed in the program start and end time slots.
        playerStart.putExtra("selProgramStartTime", activity.seasonName);
        playerStart.putExtra("selProgramEndTime", activity.episodeName);
        activity.startActivity(playerStart);
    }

}
