package app.listeners;

import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadResumeListener;

/**
 * Used as both listener types. The onResponse and onFailure methods both call loadSeriesInfo regardless of outcome,
 * and onPause sets the resume label.
 */
public final class ResumeDialogListener2 implements DownloadResumeListener, Callback {
    public final PremiumMoviesStalker stalker;

    public ResumeDialogListener2(PremiumMoviesStalker premiumMoviesStalker) {
        this.stalker = premiumMoviesStalker;
    }

    @Override
    public void onPause() {
        this.stalker.extraButton.setText(this.stalker.getString(R.string.dialog_resume));
    }

    @Override
    public void onResponse(Call call, Response response) {
        PremiumMoviesStalker.loadSeriesInfo(this.stalker);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        PremiumMoviesStalker.loadSeriesInfo(this.stalker);
    }
}
