/*
 * Loads a channel's archive programme table page by page and shows it in a time-shift dialog once
 * all rows have arrived. Each response appends its rows to the activity's shared epgData. While
 * the server's totalItems is larger than the number of rows collected, fetchEpgTable requests the
 * next page and a new callback continues. The loading dialog is dismissed at every end:
 * completion, an empty page, an exception or a network failure.
 */
package app.listeners;

import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.ModernLiveTvStalkerActivity;

import java.util.List;

import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;

public final class ArchiveLoadCallback implements Callback<EpgTable> {
    private final ModernLiveTvStalkerActivity activity;
    /**
     * Page number of the request this callback answers; the next request uses index + 1.
     */
    private final int index;
    private final List list;
    private final EpgWeekJsData data;

    public ArchiveLoadCallback(int index, EpgWeekJsData data, ModernLiveTvStalkerActivity activity, List list) {
        this.activity = activity;
        this.index = index;
        this.list = list;
        this.data = data;
    }

    @Override
    public void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            // A null or empty page stops paging and shows the no-archive toast instead of the
            // dialog.
            if (response.body().js.data != null && response.body().js.data.size() > 0) {
                activity.epgData.addAll(response.body().js.data);
                // Keep requesting pages until every archive item has been loaded
                if (response.body().js.totalItems > activity.epgData.size()) {
                    // epgData counts rows from all pages. With totalItems 25 and 10 rows per page,
                    // pages 1 and 2 each trigger another request, and page 3 brings the count to
                    // 25 and opens the dialog.
                    ModernLiveTvStalkerActivity.fetchEpgTable(index + 1, data, activity, list);
                    return;
                }
                PortalUtils.dismissLoadingDialog();
                new TimeShiftProgramDialog(activity, list, activity.epgData, data, activity.selectedChannel).show();
                return;
            }
            PortalUtils.dismissLoadingDialog();
            Toast.makeText(activity, "No Archive Available....", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            PortalUtils.dismissLoadingDialog();
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<EpgTable> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
