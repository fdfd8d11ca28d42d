/*
 * Retrofit callback that fills the host fragment's tutorial grid and hides its loading animation
 * on each response or failure. A successful, non-empty result list is stored on the fragment and
 * wrapped in a new TutorialsAdapter. An empty or missing list gives a No Results toast. A failure
 * is logged through ErrorLogger and shown as a toast while the fragment still has a context.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.adapters.TutorialsAdapter;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ErrorLogger;

import com.torrezo.client.Models.TutorialsModel;
import com.torrezo.client.Models.TutorialsResultModel;

/** Loads the tutorial list into the grid. */
public final class TutorialsCallback implements Callback<TutorialsResultModel> {
    public final TutorialsFragment fragment;

    public TutorialsCallback(TutorialsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(Call<TutorialsResultModel> call, Response<TutorialsResultModel> response) {
        fragment.animationView.setVisibility(View.GONE);
        // An unsuccessful HTTP status only hides the animation and shows no message.
        if (response.isSuccessful()) {
            if (response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                fragment.tutorials = response.body().getResults();
                // Logs the first tutorial's URL; the list is known to be non-empty at this point.
                Log.d("T_Link", AppHelpers.newBuilder("onResponse: ").append(((TutorialsModel) response.body().getResults().get(0)).getUrl()).toString());
                fragment.tutorialsAdapter = new TutorialsAdapter(fragment.getContext(), fragment.tutorials);
                fragment.tutorialsGridView.setAdapter(fragment.tutorialsAdapter);
            } else {
                Toast.makeText(fragment.getContext(), "No Results Found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<TutorialsResultModel> call, Throwable t) {
        t.getMessage();
        ErrorLogger.logException(t, new StringBuilder().append("Exception: "), "TUTORIALS");
        // Without a context no toast is shown, and the animation is hidden either way.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
        }
        fragment.animationView.setVisibility(View.GONE);
    }
}
