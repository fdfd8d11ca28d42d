package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.log.AppHelpers;
import app.storage.DownloadDatabase;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

/**
 * One button controls one movie download. Callbacks set on the task drive the spinner, button text
 * and header.
 */
public final class MovieDownloadClickListener4 implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public final String url;
    public final String fileName;


  public MovieDownloadClickListener4(NormalMoviesM3uII activity, String url, String fileName) {
    this.activity = activity;
    this.url = url;
    this.fileName = fileName;
  }

  @Override
  public void onClick(View view) {
    try {
      // status 2 pauses the current download, status 3 resumes it, otherwise a new one starts
      if (2 == b7.j_2.D(activity.pendingSelection))
        b7.j_2.N(activity.pendingSelection);
      else {
        // The button is disabled for both resume and a new download. For a new download, the
        // task.m callback enables it again.
        activity.networkButton.setEnabled(false);
        activity.spinner.setIndeterminate(true);
        if (3 == b7.j_2.D(activity.pendingSelection))
          b7.j_2.O(activity.pendingSelection);
        else {
          // The target directory is menuItemLabel. The same path, menuItemLabel + "/" + fileName,
          // is stored in the database when the download completes.
          m3.e_2 request = new m3.e_2(url, activity.menuItemLabel, fileName);
          m3.a_2 task = new m3.a_2(request);
          task.m =
              new f3.f_2() {
                @Override
                public void a() {
                  activity.spinner.setIndeterminate(false);
                  activity.networkButton.setEnabled(true);
                  activity.networkButton.setText(activity.getString(R.string.dialog_pause));
                  activity.okButton.setEnabled(true);
                }
              };
          task.n =
              new f3.d() {
                @Override
                public void a() {
                  activity.networkButton.setText(activity.getString(R.string.dialog_resume));
                }
              };
          task.o =
              new f3.b_2() {
                @Override
                public void onCancel() {
                  // Cancel resets pendingSelection to 0, so the next click builds a new download.
                  activity.networkButton.setText(activity.getString(R.string.dialog_start));
                  activity.spinner.setProgress(0);
                  activity.headerText.setText(activity.getString(R.string.downloading));
                  activity.pendingSelection = 0;
                  activity.spinner.setIndeterminate(false);
                }
              };
          task.k =
              new f3.e_2() {
                @Override
                public void b(f3.g_2 progress) {

                  // Both values are compared in whole MiB after integer division. For example,
                  // 3,000,000 and 2,500,000 both become 2, so the download goes on. Only a larger
                  // first value shows the low-space toast.
                  if ((progress.c / (1024 * 1024))
                      > (activity.lastTapTime / (1024 * 1024))) {
                    b7.j_2.o(activity.pendingSelection);
                    Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT)
                        .show();
                  } else {
                    // For example, b = 50 and c = 200 gives 25.
                    int progressProgress = (int) ((progress.b * 100) / progress.c);
                    activity.spinner.setProgress(progressProgress);

                    StringBuilder builder = new StringBuilder();
                    builder.append(activity.getString(R.string.dialog_downloading));
                    AppHelpers.appendProgressLine(progress.b, progress.c, builder, activity.headerText);
                    activity.spinner.setIndeterminate(false);
                  }
                }
              };
          // The returned value becomes pendingSelection, which the next click passes to b7.j_2.D.
          activity.pendingSelection = task.d(
              new f3.c_2() {
                @Override
                public void a() {
                  activity.networkButton.setEnabled(false);
                  activity.networkButton.setText(activity.getString(R.string.download_completed));

                  Context context;
                  String text;
                  // The record is written only on completion. An empty release date is stored as
                  // "N/A". The toast reports whether the insert succeeded.
                  if (!new DownloadDatabase(activity)
                      .insertDownload(
                          activity.selectedChannel.getName(),
                          activity.selectedMovie.getInfo().getDuration(),
                          activity.selectedChannel.getMovieRating(),
                          activity.selectedMovie.getInfo().getPlot(),
                          activity.filterPrefix,
                          "N/A",
                          activity.menuItemLabel + "/" + fileName,
                          activity.selectedMovie.getInfo().getReleasedate().isEmpty()
                              ? "N/A"
                              : activity.selectedMovie.getInfo().getReleasedate())) {
                    context = activity;
                    text = "Unable to Insert Download";
                  } else {
                    context = activity;
                    text = "Download Completed....";
                  }
                  Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }

                @Override
                public void b(f3.a_2 error) {
                  // An error resets the button, progress and pendingSelection to 0 so a fresh
                  // download can start.
                  activity.networkButton.setText(activity.getString(R.string.dialog_start));
                  Toast.makeText(activity, "some_error_occurred", Toast.LENGTH_SHORT).show();
                  activity.headerText.setText("");
                  activity.spinner.setProgress(0);
                  activity.pendingSelection = 0;
                  activity.spinner.setIndeterminate(false);
                  activity.networkButton.setEnabled(true);
                }
              });
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
