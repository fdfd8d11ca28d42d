package app.multiscreen.listeners;

import android.widget.Toast;

import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.settings.PortalUtils;

/**
 * Receives the week's EPG days and starts the paged programme fetch at page 1 for the day marked
 * as today.
 */
public final class StalkerEpgWeekCallback implements ia.d<EpgWeekJs> {
    public final stalker_multiscreen screen;

    public StalkerEpgWeekCallback(stalker_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public final void d(ia.b_2<EpgWeekJs> call, ia.b0_2<EpgWeekJs> response) {
        try {
            if (response.b()) {
                // Start loading the programme table from today's entry of the week.
                for (int i = 0; i < response.b.js.size(); i++) {
                    if (response.b.js.get(i).today == 1) {
                        // Only the first entry with today == 1 is used. If no entry has it, the
                        // callback ends without another request.
                        stalker_multiscreen.fetchEpgWeek(1, response.b.js.get(i), screen, response.b.js);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the response only closes the loading dialog.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void g(ia.b_2<EpgWeekJs> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(screen, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
