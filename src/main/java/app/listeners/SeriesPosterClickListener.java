/*
 * Click listener on the M3U series screen that shows the activity's search keyboard dialog,
 * creating it on first use with the activity as its listener. Each time the dialog is shown, the
 * keyboard row is widened and a QR code image is generated from the search landing address.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.NormalSeriesM3u;

public final class SeriesPosterClickListener implements View.OnClickListener {
    public final NormalSeriesM3u activity;

    @Override
    public final void onClick(View view) {
        // The dialog is created once and kept on the activity, so later clicks reuse it.
        if (this.activity.keypad == null) {
            this.activity.keypad = new KeyboardDialog(this.activity);
            this.activity.keypad.listener = this.activity;
        }
        // Nothing happens while the dialog is already showing.
        if (!this.activity.keypad.isShowing()) {
            this.activity.keypad.show();
            View keyboardRootRow = this.activity.keypad.keyboardRootRow;
            if (keyboardRootRow != null) {
                ViewGroup.LayoutParams layoutParams = keyboardRootRow.getLayoutParams();
                // The width is 840 dp converted with the display density: at 1.5 that is 1260 px.
                float scale = this.activity.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(this.activity);
                layoutParams.width = (int) (scale * 840);
            }
            if (this.activity.keypad.qrCodeImage != null) {
                this.activity.keypad.qrCodeImage.setVisibility(View.VISIBLE);
                try {
                    // The QR code encodes searchLandingUrl followed by landingUrl at 150 by 150. A
                    // generation failure is printed and the image view stays visible.
                    this.activity.keypad.qrCodeImage.setImageBitmap(PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public SeriesPosterClickListener(NormalSeriesM3u normalSeriesM3u) {
        this.activity = normalSeriesM3u;
    }
}
