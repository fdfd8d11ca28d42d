package app.settings;

import android.widget.Toast;

import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the archive programmes of the date picked in the time-shift dialog. Pages are added
 * to the dialog's list until totalItems are loaded; the list is then shown and loading ends.
 */
public final class StalkerResumeStore implements Callback<EpgTable> {
    public final int pageNumber;
    public final EpgWeekJsData date;
    public final TimeShiftProgramDialog dialog;

    public StalkerResumeStore(int pageNumber, EpgWeekJsData date, TimeShiftProgramDialog dialog) {
        this.pageNumber = pageNumber;
        this.date = date;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
        try {
            if (response.body().js.data != null && response.body().js.data.size() > 0) {
                dialog.programs.addAll(response.body().js.data);
                if (response.body().js.totalItems > dialog.programs.size()) {
                    TimeShiftProgramDialog.loadPrograms(pageNumber + 1, date, dialog);
                    return;
                }
                dialog.selectedDate = date;
                dialog.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(dialog.context, "No Archive Available....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.loading = false;
        PortalUtils.dismissLoadingDialog();
    }

    @Override
    public final void onFailure(Call<EpgTable> call, Throwable t) {
        dialog.loading = false;
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(dialog.context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
