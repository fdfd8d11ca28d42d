/*
 * Retrofit callback for one page of a channel's EPG archive. It appends the page's programs to
 * stalker.epgPrograms2. While the server's total item count exceeds what has been gathered, it
 * asks ClassicLiveTvStalker.fetchChannelEpg for the next page with the same data and list. Once
 * all items are in, it closes the loading dialog and opens a TimeShiftProgramDialog with the
 * collected programs. An empty page, an exception or a network failure also closes the loading
 * dialog; the empty page and the failure show a toast.
 */
package app.listeners;

import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;
import app.util.ErrorLogger;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;

import java.util.List;

public final class EpgArchiveCallback2 implements Callback<EpgTable> {
    public final ClassicLiveTvStalker stalker;
    /**
     * Page index of this request; the follow-up request uses index + 1.
     */
    public final int index;
    public final List list;
    public final EpgWeekJsData data;

    public EpgArchiveCallback2(int classHead_index, ClassicLiveTvStalker classHead_liveTv, EpgWeekJsData classHead_data, List classHead_list) {
        this.stalker = classHead_liveTv;
        this.index = classHead_index;
        this.list = classHead_list;
        this.data = classHead_data;
    }

    @Override
    public final void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            if (response.body().js.data != null && response.body().js.data.size() > 0) {
                stalker.epgPrograms2.addAll(response.body().js.data);

                // keep loading pages until all items are collected
                if (response.body().js.totalItems.intValue() > stalker.epgPrograms2.size()) {
                    // Example: with totalItems 25 and 10 programs per page, the counts go 10, 20,
                    // 25, so three pages are fetched before the dialog opens. epgPrograms2 is not
                    // cleared here, so entries left from an earlier load count toward the total.
                    int nextIndex = index + 1;
                    ClassicLiveTvStalker.fetchChannelEpg(
                            nextIndex,
                            stalker,
                            data,
                            list
                    );
                } else {
                    PortalUtils.dismissLoadingDialog();
                    new TimeShiftProgramDialog(
                            stalker,
                            list,
                            stalker.epgPrograms2,
                            data,
                            stalker.currentChannel
                    ).show();
                }
            } else {
                // An empty or null page ends the paging even when earlier pages were collected,
                // and no program dialog is shown.
                PortalUtils.dismissLoadingDialog();
                Toast.makeText(stalker, "No Archive Available....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<EpgTable> call, Throwable throwable) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(stalker, throwable.getMessage() + " :  eRROR 2", Toast.LENGTH_SHORT).show();
        ErrorLogger.log(
                throwable,
                new StringBuilder().append("onFailure 2: "),
                "EPG_ERROR");
    }
}
