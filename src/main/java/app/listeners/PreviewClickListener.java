package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesM3uII;

/**
 * Opens the search keyboard dialog, creating it once and reusing it on later clicks.
 */
public final class PreviewClickListener implements View.OnClickListener {
  public final NormalSeriesM3uII activity;

  @Override
  public final void onClick(View v) {
    // Initialize searchTask if it is null
    if (activity.searchTask == null) {
      activity.searchTask = new KeyboardDialog(activity);
      // listener is set only when the dialog is first created.
      activity.searchTask.listener = activity;
    }

    // Show the dialog if it is not already showing
    if (!activity.searchTask.isShowing()) {
      activity.searchTask.show();

      // Adjust the root row layout width if it is not null
      View keyboardRowRoot = activity.searchTask.keyboardRootRow;
      if (keyboardRowRoot != null) {
        ViewGroup.LayoutParams layoutParams = keyboardRowRoot.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        PortalUtils.logDisplayDensity(activity);

        // 840 dp in pixels: density 2.0 gives 1680. Only the params object is changed;
        // setLayoutParams is not called.
        int newWidth = (int) (840 * density); // Calculate new width
        layoutParams.width = newWidth;
      }

      // Set visibility and generate QR code if qrCodeImage is not null
      ImageView qrCodeImage = activity.searchTask.qrCodeImage;
      if (qrCodeImage != null) {
        qrCodeImage.setVisibility(View.VISIBLE);
        try {
          String platformUrl = PortalUtils.searchLandingUrl + PortalUtils.landingUrl;
          // The QR image is 150 by 150 px. If generating it fails, the error is only logged and
          // the image stays visible with no new bitmap.
          Bitmap qrBitmap = PortalUtils.generateQrCode(platformUrl, 150, 150);
          activity.searchTask.qrCodeImage.setImageBitmap(qrBitmap);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public PreviewClickListener(NormalSeriesM3uII seriesM3uII) {
    activity = seriesM3uII;
  }
}
