/*
 * Retrofit callback for one page of archive EPG entries for the live TV stalker activity. Each
 * non-empty page is added to the activity's epgEntries. While the server's totalItems is above the
 * number collected, it asks fetchEpgForDate for the next index. Otherwise it closes the loading
 * dialog and opens the time-shift program dialog with all the entries. An empty page, an exception
 * or a network failure also closes the loading dialog.
 */
package app.listeners;

import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;

import java.util.List;

public final class EpgArchiveCallback implements Callback<EpgTable> {
    public final LiveTvStalkerActivity activity;
    public final int index;
    public final List list;
    public final EpgWeekJsData data;

    public EpgArchiveCallback(int index, LiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        this.activity = activity;
        this.index = index;
        this.list = list;
        this.data = data;
    }

    @Override
    public final void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            if (response.body().js.data != null && response.body().js.data.size() > 0) {
                activity.epgEntries.addAll(response.body().js.data);
                // For example, totalItems of 45 with 30 entries gathered requests index + 1, and
                // once 45 are gathered the dialog opens. The same data and list go unchanged to
                // the next request.
                if (response.body().js.totalItems > activity.epgEntries.size()) {
                    LiveTvStalkerActivity.fetchEpgForDate(index + 1, activity, data, list);
                } else {
                    PortalUtils.dismissLoadingDialog();
                    new TimeShiftProgramDialog(activity, list, activity.epgEntries, data, activity.lastChannel).show();
                }
            } else {
                PortalUtils.dismissLoadingDialog();
                // A missing or empty data list ends the chain with a toast instead of the dialog.
                Toast.makeText(activity, "No Archive Available....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<EpgTable> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
