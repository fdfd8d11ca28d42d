/*
 * Retrofit callback for a stream link request from the TV guide; a null body is ignored. For live
 * play, it strips "ffmpeg" from the returned command, rebuilds the TV guide's player and starts
 * the stream there. For catchup, it reads the selected EPG program and starts
 * CatchupNewPlayerActivity with the link and program details as extras. Failures are only logged.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Players.CatchupNewPlayerActivity;
import com.torrezo.client.TvGuideStalker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProgramLinkCallback implements Callback<GetLink> {
public final TvGuideStalker stalker;
public final boolean catchup;
public ProgramLinkCallback(TvGuideStalker stalker, boolean catchup) {
this.stalker = stalker;
this.catchup = catchup;
}
@Override
public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
if (response.body() == null) {
return;
}
if (!catchup) {
// show the top frame and start player flow
stalker.topFrame.setVisibility(View.VISIBLE);
// Every "ffmpeg" occurrence is removed and the surrounding spaces trimmed, turning the command
// into the URL given to the player.
String url = response.body().js.cmd
.replaceAll("ffmpeg", "")
.trim();
try {
stalker.initPlayer();
stalker.player.stop();
// Detaching and then reattaching the player makes the view rebind to it after stop, before the new
// source is prepared.
stalker.playerView.setPlayer(null);
stalker.playerView.setPlayer(stalker.player);
stalker.player.prepare(PortalUtils.createMediaSource2(stalker, url));
stalker.player.setPlayWhenReady(true);
// A new TvGuidePlayerListener is added on each live response that reaches this point.
stalker.player.addListener(
new TvGuidePlayerListener(stalker)
);
} catch (Exception e) {
e.printStackTrace();
}
} else {
// catchup branch: read program data from stalker.epg and launch CatchupNewPlayerActivity
String catchupUrl = response.body().js.cmd
.replaceAll("ffmpeg", "")
.trim();
String catchupDescr = stalker.epg.programs.get(stalker.selectedIndex).descr;
int catchupDuration = stalker.epg.programs.get(stalker.selectedIndex).duration;
String catchupName = stalker.epg.programs.get(stalker.selectedIndex).name;
String progStart = stalker.epg.programs.get(stalker.selectedIndex).t_time_24;
String progEnd = stalker.epg.programs.get(stalker.selectedIndex).t_time_to_24;
// The display name joins name, start and end with no separator, while orgName carries the bare
// name.
String orgNameAndStartEnd = catchupName + progStart + progEnd;
Intent intent = new Intent(stalker, CatchupNewPlayerActivity.class);
intent.putExtra("url", catchupUrl);
intent.putExtra("logo", stalker.channel.getLogo());
intent.putExtra("description", catchupDescr);
intent.putExtra("duration", catchupDuration);
intent.putExtra("name", orgNameAndStartEnd);
intent.putExtra("orgName", catchupName);
intent.putExtra("vodOrSeries", "vod");
intent.putExtra("chCategory", stalker.category);
intent.putExtra("selProgramStartTime", progStart);
intent.putExtra("selProgramEndTime", progEnd);
stalker.startActivity(intent);
}
}
@Override
public final void onFailure(Call<GetLink> call, Throwable throwable) {
Log.e("error", String.valueOf(throwable.getMessage()));
}
}
