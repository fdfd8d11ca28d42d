/*
 * Handles one page of a day's programme table for the Stalker multiscreen, appending its entries
 * to the screen's shared epgTableData list. While the reported total exceeds what has been
 * gathered, it calls requestEpgTable for the next page with the same day and week list. Once
 * everything is in, it closes the loading dialog and opens a TimeShiftProgramDialog with the week,
 * the programmes, the day and the selected channel. Empty pages, exceptions and failures close the
 * loading dialog instead.
 */
package app.multiscreen.listeners;

import android.widget.Toast;

import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StalkerEpgTableCallback implements Callback<EpgTable> {
    /**
     * The page this response answers; the next request uses page + 1.
     */
    public final int page;
    /**
     * The week's day entries, passed on unchanged to each further request and to the dialog.
     */
    public final List items;
    public final stalker_multiscreen screen;
    /**
     * The day whose programmes are being paged.
     */
    public final EpgWeekJsData week;

    public StalkerEpgTableCallback(int i, EpgWeekJsData epgWeekJsData, stalker_multiscreen stalkerMultiscreen, List list) {
        this.screen = stalkerMultiscreen;
        this.page = i;
        this.items = list;
        this.week = epgWeekJsData;
    }

    @Override
    public final void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            // A missing or empty data list ends paging with a toast, even on a later page. A null
            // body makes this line throw, and the exception goes to the catch.
            if (response.body().js.data == null || response.body().js.data.size() <= 0) {
                PortalUtils.dismissLoadingDialog();
                Toast.makeText(this.screen, "No Archive Available....", Toast.LENGTH_SHORT).show();
                return;
            }
            // The size check below counts this list, so entries left in it from an earlier load
            // also count toward totalItems.
            this.screen.epgTableData.addAll(response.body().js.data);
            // Keep paging until every programme of the day has been collected.
            if (response.body().js.totalItems > this.screen.epgTableData.size()) {
                // For example, with totalItems 25 and 10 items per page, sizes 10 and 20 request
                // pages 2 and 3, and at 25 the dialog opens.
                stalker_multiscreen.requestEpgTable(this.page + 1, this.week, this.screen, this.items);
            } else {
                PortalUtils.dismissLoadingDialog();
                new TimeShiftProgramDialog(this.screen, this.items, this.screen.epgTableData, this.week, this.screen.selectedChannel).show();
            }
        } catch (Exception e) {
            // Any exception still closes the loading dialog so it is not left on screen; the error
            // is only printed.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<EpgTable> call, Throwable th) {
        // On a network or conversion failure the dialog is closed and the throwable's message is
        // shown.
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(this.screen, th.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
