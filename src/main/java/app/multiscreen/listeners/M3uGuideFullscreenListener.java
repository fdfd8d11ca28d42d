/*
 * Toggles the fourth player of the M3U multiscreen between fullscreen and the grid. The choice is
 * driven by the screen's isLayoutRestorePending flag, the same flag the other M3U fullscreen
 * listeners use. On the first click it hides the top row, the other cells, both lists, the live
 * section and the fourth channel-name label. It then stops the first three players and stretches
 * fourthSurface and bottomRightFrame to fill their parents with zero margins. A later click with
 * the flag set calls restoreSurfaceLayout on the screen.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class M3uGuideFullscreenListener implements View.OnClickListener {
    /**
     * The multiscreen activity that owns the views, players and toggle flag.
     */
    public final m3u_multiscreen screen;

    public M3uGuideFullscreenListener(m3u_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // First click expands the fourth player to fill the screen, the next one restores the grid.
        if (!screen.isLayoutRestorePending && screen.fourthPlayer != null) {
            // The flag is set up front so the following click restores the layout. A null
            // fourthPlayer makes the click do nothing.
            screen.isLayoutRestorePending = true;

            // Only bottomRightFrame and fourthSurface remain visible; every other panel is set to
            // GONE so it takes no space.
            screen.topLinearLayout.setVisibility(View.GONE);
            screen.topRightFrame.setVisibility(View.GONE);
            screen.bottomLeftFrame.setVisibility(View.GONE);
            screen.bottomRightFrame.setVisibility(View.VISIBLE);
            screen.topLeftFrame.setVisibility(View.GONE);
            screen.firstSurface.setVisibility(View.GONE);
            screen.secondSurface.setVisibility(View.GONE);
            screen.thirdSurface.setVisibility(View.GONE);
            screen.fourthSurface.setVisibility(View.VISIBLE);
            screen.channelListLayout.setVisibility(View.GONE);
            screen.categoryListLayout.setVisibility(View.GONE);
            screen.livePortionLayout.setVisibility(View.GONE);
            screen.fourthChannelNameLayout.setVisibility(View.GONE);

            // Only players that exist get stop(). A null slot is skipped.
            if (screen.firstPlayer != null)
                screen.firstPlayer.stop();

            if (screen.secondPlayer != null)
                screen.secondPlayer.stop();

            if (screen.thirdPlayer != null)
                screen.thirdPlayer.stop();

            // The cast assumes fourthSurface is inside a FrameLayout; any other parent throws
            // ClassCastException.
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) screen.fourthSurface.getLayoutParams();
            surfaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The margin is 0.0f times density, which is 0 px on every device, so no gap is left
            // around the surface.
            int margin = (int) (0.0f * screen.displayMetrics.density);
            surfaceParams.leftMargin = margin;
            surfaceParams.topMargin = margin;
            surfaceParams.rightMargin = margin;
            surfaceParams.bottomMargin = margin;
            screen.fourthSurface.setLayoutParams(surfaceParams);
            screen.fourthSurface.setFocusable(true);

            // bottomRightFrame is widened too, since a full-size child inside a quarter-size frame
            // would stay small. It must sit in a LinearLayout for this cast.
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) screen.bottomRightFrame.getLayoutParams();
            frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int frameMargin = (int) (0.0f * screen.displayMetrics.density);
            frameParams.leftMargin = frameMargin;
            frameParams.topMargin = frameMargin;
            frameParams.rightMargin = frameMargin;
            frameParams.bottomMargin = frameMargin;
            screen.bottomRightFrame.setLayoutParams(frameParams);

            // Without background and padding the fullscreen video has no frame around it.
            screen.fourthSurface.setBackground(null);
            screen.fourthSurface.setPadding(0, 0, 0, 0);
        } else if (screen.isLayoutRestorePending) {
            // With the flag set, the screen's restoreSurfaceLayout is called to return to the
            // grid.
            screen.restoreSurfaceLayout();
        }
    }
}
