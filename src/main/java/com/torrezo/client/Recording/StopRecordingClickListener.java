/*
 * Handles the OK button of the cancel-recording dialog. It closes the dialog if it is still
 * showing, then asks FFmpegKit's native layer to cancel FFmpeg execution, and only prints any
 * exception raised along the way.
 */
package com.torrezo.client.Recording;

import android.app.Dialog;
import android.view.View;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public final class StopRecordingClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public StopRecordingClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            FFmpegKitConfig.nativeFFmpegCancel(0L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
