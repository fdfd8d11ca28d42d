/*
 * On click, closes the dialog and sends the chosen M3U series episode's details to
 * DownloadManager.saveInfo. The three EditText values are joined and passed through
 * PortalUtils.formatMacAddress. A stream URL is built from PortalUtils values plus the episode id
 * and container extension. A second MAC-style value comes from the device, or from the edited MAC
 * id setting when the current MAC id equals R.string.mac_id_5. Episode and series details are
 * logged, then sent with one-based season and episode labels.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SaveSeriesInfoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    public final SeriesNormalDetailsM3u m3u;
    public final EditText text;
    public final EditText text1;
    public final EditText text2;

    public SaveSeriesInfoClickListener(SeriesNormalDetailsM3u seriesNormalDetailsM3u, Dialog dialog2, EditText editText, EditText editText2, EditText editText3, int i) {
        this.m3u = seriesNormalDetailsM3u;
        this.dialog = dialog2;
        this.text = editText;
        this.text1 = editText2;
        this.text2 = editText3;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog2 = this.dialog;
        if (dialog2.isShowing()) {
            this.dialog.dismiss();
        }
        // Fields are joined in constructor order with no separator before formatting.
        StringBuilder sb = new StringBuilder();
        sb.append(this.text.getText().toString());
        sb.append(this.text1.getText().toString());
        sb.append(this.text2.getText().toString());
        String format = PortalUtils.formatMacAddress(sb.toString());
        // URL shape: stalkerDeviceId, "series/", user id, "/", serial, "/", episode id, ".",
        // extension; index must be a valid position in episodes.
        String str = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.m3u.episodes.get(this.index).getId() + "." + this.m3u.episodes.get(this.index).getContainer_extension();
        // readMacAddress must return at least 17 characters; characters 8 to 16 are upper-cased
        // and appended to macPrefix.
        String s = PortalUtils.macPrefix + PortalUtils.readMacAddress(this.m3u).substring(8, 17).toUpperCase();
        String currentMacId = SettingsStore.getCurrentMacId(this.m3u);
        SeriesNormalDetailsM3u seriesNormalDetailsM3u = this.m3u;
        String s2 = currentMacId.equals(seriesNormalDetailsM3u.getString(R.string.mac_id_5)) ? SettingsStore.getEditMacId(this.m3u) : s;
        String name = this.m3u.episodes.get(this.index).getName();
        String tmdbId = this.m3u.series.getTmdbId();
        String duration = this.m3u.episodes.get(this.index).getDuration();
        String cover = this.m3u.episodes.get(this.index).getCover();
        String plot = this.m3u.episodes.get(this.index).getPlot();
        String rating = this.m3u.series.getRating();
        int i = this.m3u.seasonIndex;
        int i2 = this.index;
        StringBuilder newBuilder = AppHelpers.newBuilder(" Season ");
        // The zero-based indexes get 1 added, so seasonIndex 0 and index 2 give season 1 and
        // episode 3.
        newBuilder.append(i + 1);
        String sb2 = newBuilder.toString();
        StringBuilder newBuilder2 = AppHelpers.newBuilder("Episode ");
        newBuilder2.append(i2 + 1);
        String sb3 = newBuilder2.toString();
        StringBuilder logBuilder = AppHelpers.newBuilderWithStrings("onClick: mac = ", format, "_ smac = ", s2, "_ title = ");
        logBuilder.append(name);
        logBuilder.append(" _ ID = ");
        logBuilder.append(tmdbId);
        logBuilder.append(" _ duration = ");
        logBuilder.append(duration);
        logBuilder.append(" _ imageUrl = ");
        logBuilder.append(cover);
        logBuilder.append(" _ rating = ");
        logBuilder.append(rating);
        logBuilder.append(" _ description = ");
        logBuilder.append(plot);
        Log.d("SAVEINFOAPI", logBuilder.toString());
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), str, "SAVEINFOAPI_");
        // The media type sent is the literal "series", and the activity is passed as the first
        // argument.
        DownloadManager.saveInfo(seriesNormalDetailsM3u, format, s2, name, str, tmdbId, duration, cover, rating, plot, "series", sb2, sb3);
    }
}
