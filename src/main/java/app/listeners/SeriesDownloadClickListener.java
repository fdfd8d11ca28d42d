package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

/**
 * Handles one episode's download button. It either acts on the download already tracked in
 * activity.pendingIndex, or starts a new one and wires its callbacks to the activity's buttons,
 * progress bar and status text.
 */
public final class SeriesDownloadClickListener implements View.OnClickListener {
    public final series_season_formal_activity activity;
    public final String url;
    public final String fileName;
    public final String title;
    public final int episodeIndex;

    public SeriesDownloadClickListener(series_season_formal_activity activity, String url, String fileName, String title,
                                       int episodeIndex) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public final void onClick(View v) {
        try {
            // This state is checked before the button is disabled, so on this path the button
            // stays enabled.
            if (2 == b7.j_2.D(activity.pendingIndex)) {
                b7.j_2.N(activity.pendingIndex);
                return;
            }
            activity.primaryButton.setEnabled(false);
            activity.loadingBar.setIndeterminate(true);
            // Returning here leaves the button disabled and the bar indeterminate.
            if (3 == b7.j_2.D(activity.pendingIndex)) {
                b7.j_2.O(activity.pendingIndex);
                return;
            }
            // The same pendingValue and fileName are joined with "/" as the saved path once the
            // download completes.
            m3.e_2 request = new m3.e_2(url, activity.pendingValue, fileName);
            m3.a_2 task = new m3.a_2(request);
            task.m = new f3.f_2() {
                @Override
                public final void a() {
                    activity.loadingBar.setIndeterminate(false);
                    activity.primaryButton.setEnabled(true);
                    activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
                    activity.secondaryButton.setEnabled(true);
                }
            };

            task.n = new f3.d() {
                @Override
                public final void a() {
                    activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
                }
            };

            task.o = new f3.b_2() {
                @Override
                public final void onCancel() {
                    activity.primaryButton.setText(activity.getString(R.string.dialog_start));

                    activity.loadingBar.setProgress(0);
                    activity.statusView.setText(activity.getString(R.string.downloading));
                    activity.pendingIndex = 0;
                    activity.loadingBar.setIndeterminate(false);
                }
            };

            task.k = new f3.e_2() {
                @Override
                public final void b(f3.g_2 progress) {
                    // Stop when the total size in MB exceeds the available space in MB
                    if (progress.c / (1024 * 1024) > activity.pendingTime / (1024 * 1024)) {
                        b7.j_2.o(activity.pendingIndex);
                        Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Percentage from the done and total counts, e.g. 30 of 120 gives 25.
                        long completed = progress.b * 100 / progress.c;
                        activity.loadingBar.setProgress((int) completed);
                        AppHelpers.appendProgressLine(progress.b, progress.c, new StringBuilder().append(activity.getString(R.string.dialog_downloading)), activity.statusView);
                        activity.loadingBar.setIndeterminate(false);
                    }
                }
            };

            // task.d starts the download and its id goes into pendingIndex, which the branches
            // above read on the next click; cancel and error reset it to 0.
            activity.pendingIndex = task.d(new f3.c_2() {
                @Override
                public final void a() {
                    activity.primaryButton.setEnabled(false);

                    activity.primaryButton.setText(activity.getString(R.string.download_completed));

                    {
                        String releaseDate;
                        DownloadDatabase dl = new DownloadDatabase(activity);
                        // An empty release date is stored as "N/A", like the other missing fields.
                        if (!activity.episodeList.get(episodeIndex).getReleaseDate().isEmpty()) {
                            releaseDate = activity.episodeList.get(episodeIndex).getReleaseDate();
                        } else {
                            releaseDate = "N/A";
                        }

                        // A false return only shows a toast; the button stays disabled showing the
                        // completed text.
                        if (!dl.insertDownload(title, activity.episodeList.get(episodeIndex).getDuration(), "N/A", activity.episodeList.get(episodeIndex).getPlot(), activity.episodeList.get(episodeIndex).getCover(), "N/A", activity.pendingValue + "/" + fileName, releaseDate)) {
                            Toast.makeText(activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Download Completed....", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public final void b(f3.a_2 error) {
                    // Error restores the same state as cancel, and also clears the status text and
                    // re-enables the button.
                    activity.primaryButton.setText(activity.getString(R.string.dialog_start));

                    Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                    activity.statusView.setText("");
                    activity.loadingBar.setProgress(0);
                    activity.pendingIndex = 0;
                    activity.loadingBar.setIndeterminate(false);
                    activity.primaryButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
