/*
 * On click, shows the activity's loadingDialog, a KeyboardDialog that is created once with the
 * activity as its listener and then reused. Each time the dialog is newly shown, its root row is
 * widened and a 150 by 150 QR code is drawn from searchLandingUrl joined with landingUrl.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesStalker;

public final class PosterClickListener implements View.OnClickListener {
    public final NormalSeriesStalker stalker;

    public PosterClickListener(NormalSeriesStalker normalSeriesStalker) {
        this.stalker = normalSeriesStalker;
    }

    @Override
    public final void onClick(View view) {
        if (this.stalker.loadingDialog == null) {
            this.stalker.loadingDialog = new KeyboardDialog(this.stalker);
            this.stalker.loadingDialog.listener = this.stalker;
        }
        // A dialog that is already showing is left as it is, so repeated clicks do not redraw the
        // QR code.
        if (!this.stalker.loadingDialog.isShowing()) {
            this.stalker.loadingDialog.show();
            if (this.stalker.loadingDialog.keyboardRootRow != null) {
                ViewGroup.LayoutParams layoutParams = this.stalker.loadingDialog.keyboardRootRow.getLayoutParams();
                float displayDensity = this.stalker.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(this.stalker);
                // The width of 840 is scaled by screen density, so a density of 2.0 gives 1680
                // pixels.
                layoutParams.width = (int) (displayDensity * 840);
            }
            if (this.stalker.loadingDialog.qrCodeImage != null) {
                this.stalker.loadingDialog.qrCodeImage.setVisibility(View.VISIBLE);
                try {
                    Bitmap qrBitmap = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    this.stalker.loadingDialog.qrCodeImage.setImageBitmap(qrBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
