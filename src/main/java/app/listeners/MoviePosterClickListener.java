/*
 * Opens the activity's on-screen search keyboard on click. It creates the KeyboardDialog lazily
 * and keeps it in searchCall, so later clicks reuse the same dialog with the activity as its
 * listener. Each time the dialog is shown, its keyboard row is widened and a 150 by 150 QR code
 * bitmap is generated and displayed.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.NormalMoviesM3uII;

public final class MoviePosterClickListener implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    
    public MoviePosterClickListener(NormalMoviesM3uII activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.searchCall == null) {
            activity.searchCall = new KeyboardDialog(activity);
            activity.searchCall.listener = activity;
        }
        if (!activity.searchCall.isShowing()) {
            activity.searchCall.show();
            if (activity.searchCall.keyboardRootRow != null) {
                ViewGroup.LayoutParams layoutParams = activity.searchCall.keyboardRootRow.getLayoutParams();
                float pxVAL = activity.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(activity);
                // The width is 840 dp converted to pixels by the screen density, so a density of
                // 2.0 gives 1680 px. It is set after show().
                layoutParams.width = (int) (pxVAL * 840);
            }
            if (activity.searchCall.qrCodeImage != null) {
                activity.searchCall.qrCodeImage.setVisibility(View.VISIBLE);
                try {
                    // The encoded text is searchLandingUrl followed by landingUrl. If generation
                    // fails, the image view stays visible without a new bitmap.
                    Bitmap bitmap = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    activity.searchCall.qrCodeImage.setImageBitmap(bitmap);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }
}
