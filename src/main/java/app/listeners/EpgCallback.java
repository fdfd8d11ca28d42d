/*
 * Collects EPG entries for a channel one request at a time. Each response appends its data to the
 * activity's epgEntries. While the server's totalItems is larger than what has been collected, the
 * next request goes out through FormalLiveTvStalkerActivity.loadEpgForDay with position + 1. Once
 * every item is in, the loading dialog is dismissed and a TimeShiftProgramDialog opens on the
 * collected entries. Empty data, failures and exceptions all dismiss the loading dialog.
 */
package app.listeners;

import android.widget.Toast;

import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EpgCallback implements Callback<EpgTable> {
    public final FormalLiveTvStalkerActivity activity;
    public final EpgWeekJsData data;
    public final List list;
    public final int position;

    public EpgCallback(int position, FormalLiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        this.activity = activity;
        this.position = position;
        this.list = list;
        this.data = data;
    }

    @Override
    public final void onFailure(Call<EpgTable> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(this.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            // An empty response ends the chain with the no-archive toast, even if earlier
            // responses already added entries.
            if (response.body().js.data == null || response.body().js.data.size() <= 0) {
                PortalUtils.dismissLoadingDialog();
                Toast.makeText(this.activity, "No Archive Available....", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.epgEntries.addAll(response.body().js.data);
            // Example: totalItems 25 with 10 entries collected means another request; at 25 the
            // dialog opens. epgEntries is not cleared here, so entries from an earlier load stay
            // unless cleared elsewhere.
            if (response.body().js.totalItems.intValue() > this.activity.epgEntries.size()) {
                FormalLiveTvStalkerActivity.loadEpgForDay(this.position + 1, this.activity, this.data, this.list);
                return;
            }
            PortalUtils.dismissLoadingDialog();
            new TimeShiftProgramDialog(this.activity, this.list, this.activity.epgEntries, this.data, this.activity.playingChannel).show();
        } catch (Exception ex) {
            PortalUtils.dismissLoadingDialog();
            ex.printStackTrace();
        }
    }
}
