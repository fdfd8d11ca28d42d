/*
 * Opens the series screen's search keyboard dialog on click. The dialog is created once, with the
 * series screen as its listener, and kept in the searchDialog field for later clicks. Each showing
 * widens the keyboard row and fills the QR image.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.NormalSeriesStalkerII;

public final class SeriesInfoClickListener implements View.OnClickListener {
    public final NormalSeriesStalkerII series;

    public SeriesInfoClickListener(NormalSeriesStalkerII series) {
        this.series = series;
    }

    @Override
    public final void onClick(View view) {
        // Lazy creation means the listener is assigned only once per series screen.
        if (this.series.searchDialog == null) {
            KeyboardDialog d = new KeyboardDialog(this.series);
            NormalSeriesStalkerII owner = this.series;
            d.listener = owner;
            owner.searchDialog = d;
        }
        if (!this.series.searchDialog.isShowing()) {
            this.series.searchDialog.show();
            // The width is 840 density-independent pixels converted by display density: a density
            // of 2.0 gives 1680 px.
            View keyboardRow = this.series.searchDialog.keyboardRootRow;
            if (keyboardRow != null) {
                ViewGroup.LayoutParams layoutParams = keyboardRow.getLayoutParams();
                float density = this.series.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(this.series);
                layoutParams.width = (int) (density * 840);
            }
            ImageView imageView2 = this.series.searchDialog.qrCodeImage;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
                try {
                    // The QR code encodes searchLandingUrl followed by landingUrl at 150 by 150;
                    // if generation fails, the image stays visible with its earlier content.
                    Bitmap generateQrCode = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    this.series.searchDialog.qrCodeImage.setImageBitmap(generateQrCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
