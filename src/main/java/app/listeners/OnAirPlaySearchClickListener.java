/*
 * Opens the on-screen search keyboard for OnAirPlayActivity. The first click creates a
 * KeyboardDialog in the activity's apiClient field, widens it, shows a QR code and attaches a
 * listener that edits searchView and starts searches. Later clicks reuse that dialog and only show
 * it. The listener's methods share searchView, searchResults and the static youtubeListView with
 * the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.text.Selection;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.OnAirPlayActivity;

import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

public final class OnAirPlaySearchClickListener implements View.OnClickListener {

    private final OnAirPlayActivity activity;

    public OnAirPlaySearchClickListener(OnAirPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Lazily create the on-screen keyboard dialog.
        if (activity.apiClient == null) {
            activity.apiClient = new KeyboardDialog(activity);
            // Showing first lets the dialog build its views; keyboardRootRow and qrCodeImage are
            // still null-checked before use.
            if (!activity.apiClient.isShowing()) {
                activity.apiClient.show();
                if (activity.apiClient.keyboardRootRow != null) {
                    // 840 dp is converted to pixels, so at density 2.0 the row becomes 1680 px
                    // wide.
                    activity.apiClient.keyboardRootRow.getLayoutParams().width =
                            (int) (840 * activity.getResources().getDisplayMetrics().density);
                }
                if (activity.apiClient.qrCodeImage != null) {
                    activity.apiClient.qrCodeImage.setVisibility(View.VISIBLE);
                    try {
                        // The QR code encodes searchLandingUrl followed by landingUrl at 150 by
                        // 150 px. If generation fails, the image view stays visible without that
                        // bitmap.
                        final int qrSize = 150;
                        String qrPayload = PortalUtils.searchLandingUrl + PortalUtils.landingUrl;
                        Bitmap qrBitmap = PortalUtils.generateQrCode(qrPayload, qrSize, qrSize);
                        activity.apiClient.qrCodeImage.setImageBitmap(qrBitmap);
                    } catch (Exception qrError) {
                        qrError.printStackTrace();
                    }
                }
            }
            activity.apiClient.listener = new KeyboardDialog.KeyboardListener() {

                @Override
                public void onPrevious() {
                }

                @Override
                public void onNext() {
                    // Next moves focus to the first result row only when results exist; otherwise
                    // the keyboard stays open.
                    if (activity.searchResults != null && activity.searchResults.size() > 0) {
                        activity.apiClient.dismiss();
                        OnAirPlayActivity.youtubeListView.requestFocus();
                        OnAirPlayActivity.youtubeListView.setSelectedPosition(0);
                    }
                }

                @Override
                public void onEnter() {
                    // The keyboard closes on Enter even for an empty query. A search starts only
                    // when the query is non-empty and hasActiveNetwork returns true.
                    activity.apiClient.dismiss();
                    String query = activity.searchView.getText().toString();
                    if (!query.isEmpty()) {
                        if (activity.hasActiveNetwork()) {
                            OnAirPlayActivity.search(activity, query);
                        }
                    } else {
                        Toast.makeText(activity, "Search Query must not be empty....",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onKey2(String key) {
                    try {
                        // "delete_text" removes the character before the cursor: "abcd" with the
                        // cursor at 2 becomes "acd". With the cursor at 0 nothing changes. Any
                        // other key string is appended at the end, whatever the cursor position.
                        if (key.equalsIgnoreCase("delete_text")) {
                            int cursorPos = activity.searchView.getSelectionStart();
                            if (cursorPos > 0) {
                                String currentText = activity.searchView.getText().toString();
                                String newText = currentText.substring(0, cursorPos - 1)
                                        + activity.searchView.getText().toString()
                                        .substring(cursorPos,
                                                activity.searchView.getText().toString().length());
                                activity.searchView.setText(newText);
                            }
                        } else {
                            activity.searchView.setText(
                                    activity.searchView.getText().toString() + key);
                        }
                        // The cursor is then moved to the end of the text, so the next delete
                        // works from the end rather than from the earlier cursor position.
                        int length = activity.searchView.length();
                        Selection.setSelection(activity.searchView.getText(), length);
                    } catch (Exception input) {
                        input.printStackTrace();
                    }
                }
            };
        }
        // This runs on every click, so a keyboard that was created earlier and then dismissed is
        // shown again.
        if (!activity.apiClient.isShowing()) {
            activity.apiClient.show();
        }
    }
}
