/*
 * Receives the week of EPG days for the Stalker multiscreen and starts table paging at page 1 for
 * the first day whose today flag is 1. When paging starts, the loading dialog stays up, since the
 * table callback closes it later. Every other outcome closes it here.
 */
package app.multiscreen.listeners;

import android.widget.Toast;

import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StalkerEpgWeekCallback implements Callback<EpgWeekJs> {
    public final stalker_multiscreen screen;

    public StalkerEpgWeekCallback(stalker_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
        try {
            if (response.isSuccessful()) {
                // Start loading the programme table from today's entry of the week.
                for (int i = 0; i < response.body().js.size(); i++) {
                    if (response.body().js.get(i).today == 1) {
                        // The whole week list is passed along so the later dialog gets every day.
                        // The return skips the dismiss below, so the dialog stays up while pages
                        // load.
                        stalker_multiscreen.requestEpgTable(1, response.body().js.get(i), screen, response.body().js);
                        return;
                    }
                }
            }
            // Reached on an unsuccessful response or when no day has today set to 1, so the dialog
            // closes with no message.
            PortalUtils.dismissLoadingDialog();
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<EpgWeekJs> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(screen, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
