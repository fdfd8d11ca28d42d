/*
 * Toggles the second player of the M3U multiscreen between fullscreen and the grid on each click,
 * using the screen's isLayoutRestorePending flag to pick the branch. The expand branch sets the
 * flag, hides the bottom row, other frames, surfaces, lists and the second channel-name label, and
 * stops the first, third and fourth players. It then stretches secondSurface and topRightFrame to
 * MATCH_PARENT with zero margins. A click while the flag is set hands control to the screen's
 * restoreSurfaceLayout.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class M3uFullscreenListener implements View.OnClickListener {
    /**
     * The shared multiscreen activity; every view, player and the flag are read from it.
     */
    public final m3u_multiscreen screen;

    public M3uFullscreenListener(m3u_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // First click expands the second player to fill the screen, the next one restores the grid.
        if (!screen.isLayoutRestorePending && screen.secondPlayer != null) {
            // Setting the flag first makes the next click restore the grid. With a null
            // secondPlayer the click is ignored.
            screen.isLayoutRestorePending = true;

            // The top-right frame and second surface are the only parts kept visible. The bottom
            // row and the three other cells are removed from layout with GONE.
            screen.bottomLinearLayout.setVisibility(View.GONE);
            screen.topRightFrame.setVisibility(View.VISIBLE);
            screen.bottomLeftFrame.setVisibility(View.GONE);
            screen.bottomRightFrame.setVisibility(View.GONE);
            screen.topLeftFrame.setVisibility(View.GONE);
            screen.firstSurface.setVisibility(View.GONE);
            screen.secondSurface.setVisibility(View.VISIBLE);
            screen.thirdSurface.setVisibility(View.GONE);
            screen.fourthSurface.setVisibility(View.GONE);
            screen.channelListLayout.setVisibility(View.GONE);
            screen.categoryListLayout.setVisibility(View.GONE);
            screen.livePortionLayout.setVisibility(View.GONE);
            screen.secondChannelNameLayout.setVisibility(View.GONE);

            // Only players that exist get stop(). A null slot is skipped.
            if (screen.firstPlayer != null)
                screen.firstPlayer.stop();

            if (screen.thirdPlayer != null)
                screen.thirdPlayer.stop();

            if (screen.fourthPlayer != null)
                screen.fourthPlayer.stop();

            // This cast requires secondSurface to have a FrameLayout parent; any other parent type
            // throws ClassCastException.
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) screen.secondSurface.getLayoutParams();
            surfaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Density times 0.0f is 0, so every margin is 0 px whatever the screen density.
            int margin = (int) (0.0f * screen.displayMetrics.density);
            surfaceParams.leftMargin = margin;
            surfaceParams.topMargin = margin;
            surfaceParams.rightMargin = margin;
            surfaceParams.bottomMargin = margin;
            screen.secondSurface.setLayoutParams(surfaceParams);
            // Made focusable so the enlarged surface can receive focus while the rest is hidden.
            screen.secondSurface.setFocusable(true);

            // topRightFrame is also stretched, so its child can use the full screen rather than
            // one quarter. The cast needs a LinearLayout parent.
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) screen.topRightFrame.getLayoutParams();
            frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int frameMargin = (int) (0.0f * screen.displayMetrics.density);
            frameParams.leftMargin = frameMargin;
            frameParams.topMargin = frameMargin;
            frameParams.rightMargin = frameMargin;
            frameParams.bottomMargin = frameMargin;
            screen.topRightFrame.setLayoutParams(frameParams);

            // Removing the background and padding lets the video run edge to edge.
            screen.secondSurface.setBackground(null);
            screen.secondSurface.setPadding(0, 0, 0, 0);
        } else if (screen.isLayoutRestorePending) {
            // Only reached with the flag set. The screen's restoreSurfaceLayout puts the grid
            // back.
            screen.restoreSurfaceLayout();
        }
    }
}
