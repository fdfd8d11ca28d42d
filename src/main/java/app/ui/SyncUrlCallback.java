/*
 * Retrofit callback for series info. A response stores its body, queues every known season in
 * pendingSeasons and starts loading with loadNextSeason; a failure shows the error as a toast.
 */
package app.ui;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SyncUrlCallback implements Callback<String> {
    public final SeriesDetailsFragment2 host;

    public SyncUrlCallback(SeriesDetailsFragment2 host) {
        this.host = host;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Retrofit gives a null body for unsuccessful responses, and it is stored as is.
            host.seriesInfoJson = response
                    .body();
            host.pendingSeasons.addAll(host.seasons);
            host.loadNextSeason();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        Toast.makeText(host.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
