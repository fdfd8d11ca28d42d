package app.listeners;

import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

/**
 * Used as both listener types. The d and g methods both call loadSeriesInfo regardless of outcome,
 * and a sets the resume label.
 */
public final class ResumeDialogListener2 implements f3.d, ia.d {
    public final PremiumMoviesStalker stalker;

    public ResumeDialogListener2(PremiumMoviesStalker premiumMoviesStalker) {
        this.stalker = premiumMoviesStalker;
    }

    @Override
    public void a() {
        this.stalker.extraButton.setText(this.stalker.getString(R.string.dialog_resume));
    }

    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        PremiumMoviesStalker.loadSeriesInfo(this.stalker);
    }

    @Override
    public void g(ia.b_2 call, Throwable throwable) {
        PremiumMoviesStalker.loadSeriesInfo(this.stalker);
    }
}
