package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

public final class ResumeTextCallback3 implements f3.d {

    public final series_season_activity activity;

    public ResumeTextCallback3(series_season_activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Switches the primary button label to the resume string.
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
