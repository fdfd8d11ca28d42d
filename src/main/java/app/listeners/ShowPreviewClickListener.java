/*
 * On click, creates the activity's KeyboardDialog if needed, with the activity as its listener. If
 * the dialog is not showing, it shows it, widens its keyboard root row and fills its QR image.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.NormalMoviesStalkerII;

public final class ShowPreviewClickListener implements View.OnClickListener {
    public final NormalMoviesStalkerII stalker;

    public ShowPreviewClickListener(NormalMoviesStalkerII stalkerl) {
        this.stalker = stalkerl;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created only once and kept in stalker.progressDialog, so later clicks
        // reuse it.
        if (stalker.progressDialog == null) {
            stalker.progressDialog = new KeyboardDialog(stalker);
            stalker.progressDialog.listener = stalker;
        }
        if (!stalker.progressDialog.isShowing()) {
            stalker.progressDialog.show();
            View root = stalker.progressDialog.keyboardRootRow;
            if (root != null) {
                ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) root.getLayoutParams();
                float density = stalker.getResources().getDisplayMetrics().density;
                  PortalUtils.logDisplayDensity(stalker);
                // Converts 840 dp to pixels, e.g. 1260 px at density 1.5. The width is written
                // into the existing LayoutParams object.
                lp.width = (int) (840 * density);
            }
            // Show QR code
            if (stalker.progressDialog.qrCodeImage != null) {
                stalker.progressDialog.qrCodeImage.setVisibility(View.VISIBLE);
                try {
                    // The QR code encodes searchLandingUrl followed by landingUrl at 150 by 150.
                    // If generation fails, the error is printed and the image view stays visible
                    // without a new bitmap.
                    Bitmap qrBitmap = PortalUtils.generateQrCode(
                          PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    stalker.progressDialog.qrCodeImage.setImageBitmap(qrBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
