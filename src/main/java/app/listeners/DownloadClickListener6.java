package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;

import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

/**
 * Starts a movie download and wires the screen's buttons, progress bar and title to its events.
 * The file goes to unusedLabel + "/" + fileName, which is also the path stored in the downloads
 * database.
 */
public final class DownloadClickListener6 implements View.OnClickListener {
    public final PremiumMoviesStalker activity;
    public final String url;
    public final String fileName;

    public DownloadClickListener6(PremiumMoviesStalker premiumMoviesStalker, String str, String str2) {
        this.activity = premiumMoviesStalker;
        this.url = str;
        this.fileName = str2;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Both checks on unusedCounter read the value kept from the previous start call. Each
            // returns without starting a new download, one before the button is disabled and one
            // after.
            if (2 == b7.j_2.D(activity.unusedCounter)) {
                b7.j_2.N(activity.unusedCounter);
                return;
            }
            // The button stays disabled during setup; the first callback below enables it again.
            activity.extraButton.setEnabled(false);
            activity.loadingBar.setIndeterminate(true);

            if (3 == b7.j_2.D(activity.unusedCounter)) {
                b7.j_2.O(activity.unusedCounter);
                return;
            }

            PremiumMoviesStalker downloadActivityInstance = activity;
            String str = url;
            String unused_path_ = downloadActivityInstance.unusedLabel;
            String unused_filename_ = fileName;
            m3.e_2 downloadRequest = new m3.e_2(str, unused_path_, unused_filename_);
            m3.a_2 downloadTask = new m3.a_2(downloadRequest);
            // Switches the button to pause and re-enables both buttons.
            downloadTask.m = new f3.f_2() {
                @Override
                public final void a() {
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                    DownloadClickListener6.this.activity.extraButton.setEnabled(true);
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_pause));
                    DownloadClickListener6.this.activity.extraButtonSecondary.setEnabled(true);
                }
            };
            // Switches the button label to resume.
            downloadTask.n = new f3.d() {
                @Override
                public final void a() {
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_resume));
                }
            };
            // Resets the screen to its start state and clears unusedCounter to 0.
            downloadTask.o = new f3.b_2() {
                @Override
                public final void onCancel() {
                    PremiumMoviesStalker toastActivity = DownloadClickListener6.this.activity;
                    toastActivity.extraButton.setText(toastActivity.getString(R.string.dialog_start));
                    DownloadClickListener6.this.activity.loadingBar.setProgress(0);
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    toastActivity1.titleText.setText(toastActivity1.getString(R.string.downloading));
                    DownloadClickListener6.this.activity.unusedCounter = 0;
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                }
            };
            downloadTask.k = new f3.e_2() {
                @Override
                public final void b(f3.g_2 downloadProgress) {
                    PremiumMoviesStalker premiumMoviesStalker = DownloadClickListener6.this.activity;
                    long j = downloadProgress.c;
                    AppCompatButton appCompatButton = PremiumMoviesStalker.playButton;
                    premiumMoviesStalker.getClass();
                    // Compares whole megabytes of 1,048,576 bytes, so a 3,000,000,000-byte total
                    // is 2861 MB. If it exceeds the unusedTimestamp figure, a toast reports low
                    // space and progress is not updated.
                    boolean z = j / 1048576 > premiumMoviesStalker.unusedTimestamp / 1048576;
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    if (z) {
                        b7.j_2.o(toastActivity1.unusedCounter);
                        Toast.makeText(DownloadClickListener6.this.activity, "Cannot download due to low space.", 0).show();
                        return;
                    }
                    // Percent done: 50 MB of 200 MB gives 25.
                    toastActivity1.loadingBar.setProgress((int) ((downloadProgress.b * 100) / downloadProgress.c));
                    StringBuilder progressBuilder = new StringBuilder(DownloadClickListener6.this.activity.getString(R.string.dialog_downloading));
                    long currentBytes = downloadProgress.b;
                    AppHelpers.appendProgressLine(currentBytes, downloadProgress.c, progressBuilder, DownloadClickListener6.this.activity.titleText);
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                }
            };
            // The returned value is kept in unusedCounter and read by the checks at the top of the
            // next click.
            activity.unusedCounter = downloadTask.d(new f3.c_2() {
                @Override
                public final void a() {
                    DownloadClickListener6.this.activity.extraButton.setEnabled(false);
                    PremiumMoviesStalker str = DownloadClickListener6.this.activity;
                    str.extraButton.setText(str.getString(R.string.download_completed));
                    PremiumMoviesStalker source = DownloadClickListener6.this.activity;
                    DownloadDatabase test = new DownloadDatabase(DownloadClickListener6.this.activity);
                    // Records the finished download. This needs pendingNames to hold at least one
                    // entry and selectedMovie and playbackMovie to be set. A false result only
                    // shows a toast.
                    if (!test.insertDownload(source.selectedMovie.getName(),
                            source.playbackMovie.getInfo().getDuration(),
                            source.selectedMovie.getRatingImdb(),
                            source.playbackMovie.getInfo().getPlot(),
                            source.pendingNames.get(0),
                            source.selectedMovie.getAge(),
                            source.unusedLabel + "/" +
                                    DownloadClickListener6.this.fileName,
                            source.selectedMovie.getYear()
                    )) {
                        Toast.makeText(DownloadClickListener6.this.activity, "Unable to Insert Download", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DownloadClickListener6.this.activity, "Download Completed....", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void b(f3.a_2 downloadError) {
                    PremiumMoviesStalker toastActivity1 = DownloadClickListener6.this.activity;
                    toastActivity1.extraButton.setText(toastActivity1.getString(R.string.dialog_start));
                    Toast.makeText(DownloadClickListener6.this.activity, "some_error_occurred", 0).show();
                    DownloadClickListener6.this.activity.titleText.setText("");
                    DownloadClickListener6.this.activity.loadingBar.setProgress(0);
                    DownloadClickListener6.this.activity.unusedCounter = 0;
                    DownloadClickListener6.this.activity.loadingBar.setIndeterminate(false);
                    DownloadClickListener6.this.activity.extraButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, AppHelpers.newBuilder("2: ").append(e.getMessage()).toString(), 0).show();
        }
    }
}
