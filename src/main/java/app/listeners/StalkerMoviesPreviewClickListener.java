/*
 * Click handler that creates the activity's keyboard dialog on first use, with the activity as its
 * listener, and shows it if it is hidden. Once shown, the dialog's keyboard row is widened to 840
 * dp. A 150 by 150 QR code of the search landing URL joined with the landing URL is also put into
 * the dialog's image.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrezo.client.NormalMoviesStalker;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

public final class StalkerMoviesPreviewClickListener implements View.OnClickListener {
    public final NormalMoviesStalker activity;

    @Override
    public final void onClick(View v) {
        // The dialog is built once and kept on the activity, so later clicks reuse it.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new KeyboardDialog(activity);
            activity.loadingDialog.listener = activity;
        }
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
            if (activity.loadingDialog.keyboardRootRow != null) {
                ViewGroup.LayoutParams params = activity.loadingDialog.keyboardRootRow.getLayoutParams();
                float density = activity.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(activity);
                // Density converts dp to pixels: at density 2.0 the row becomes 1680 px wide.
                params.width = (int) (840 * density);
            }
            ImageView imageView = activity.loadingDialog.qrCodeImage;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                try {
                    Bitmap bitmapt = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    imageView.setImageBitmap(bitmapt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public StalkerMoviesPreviewClickListener(NormalMoviesStalker activity) {
        this.activity = activity;
    }
}
