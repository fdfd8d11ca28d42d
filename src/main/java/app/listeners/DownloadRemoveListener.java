/*
 * Click handler on the downloads page that removes one download in three steps: the file on disk,
 * its row in the downloads table, then its entry in the page list. Each step runs only if the step
 * before it succeeded. A toast reports the result, and the confirm dialog is closed afterwards.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.storage.DownloadDatabase;
import com.torrezo.client.DownloadsPage;

import java.io.File;

public final class DownloadRemoveListener implements View.OnClickListener {
    public final DownloadsPage page;
    public final int position;
    public final Dialog dialog;

    public DownloadRemoveListener(DownloadsPage page, int position, Dialog dialog) {
        this.page = page;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            Toast toast;
            String path = page.downloads.get(position).getFilePath();
            File file = new File(path);
            // If the file cannot be deleted, the database row is kept and the toast reports Not
            // Removed.
            if (file.delete()) {
                DownloadDatabase database = page.database;
                String id = String.valueOf(page.downloads.get(position).getId());
                // A database that fails to open counts as zero rows deleted, which leads to the
                // Not Removed path.
                int removed = database.openDatabase()
                        ? database.database.delete("downloads", "id = ?", new String[]{id})
                        : 0;
                if (removed > 0) {
                    // The list entry is removed only after the row delete hit at least one row, so
                    // the page list and the table shrink together.
                    page.downloads.remove(position);
                    page.adapter.notifyDataSetChanged();
                    toast = Toast.makeText(page, "Download Removed...", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(page, "Download Not Removed...", Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(page, "Download Not Removed...", Toast.LENGTH_SHORT);
            }
            toast.show();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // An exception here skips both the toast and the dialog close.
            e.printStackTrace();
        }
    }
}
