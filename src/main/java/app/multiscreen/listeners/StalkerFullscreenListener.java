package app.multiscreen.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrezo.client.MultiScreen.stalker_multiscreen;

/**
 * Toggles the fourth player of the Stalker multiscreen between fullscreen and the grid on each
 * click. The screen's layoutChanged flag selects the branch: a clear flag with a non-null
 * fourthPlayer expands it, and a set flag calls the screen's restoreLayout. Expanding hides the
 * top row, the other cells, both lists, the live section and the fourth name label. It then stops
 * the first three players and stretches fourthSurface and bottomRightFrame to fill their parents.
 * Margins are computed from screenMetrics density.
 */
public final class StalkerFullscreenListener implements android.view.View.OnClickListener {

    /**
     * The Stalker multiscreen activity holding the views, players, metrics and flag used here.
     */
    public final stalker_multiscreen screen;

    public StalkerFullscreenListener(stalker_multiscreen stalker_multiscreen) {
        this.screen = stalker_multiscreen;
    }

    @Override
    public void onClick(View view) {
        // First click expands the fourth player to fill the screen, the next one restores the grid.
        if (!this.screen.layoutChanged && this.screen.fourthPlayer != null) {
            // The flag flips before the views change so the next click restores. If fourthPlayer
            // is null the click is ignored and the flag stays false.
            this.screen.layoutChanged = true;
            // Only bottomRightFrame and fourthSurface stay visible; the rest is set to GONE so it
            // frees its space.
            this.screen.topLinearLayout.setVisibility(View.GONE);
            this.screen.topRightFrame.setVisibility(View.GONE);
            this.screen.bottomLeftFrame.setVisibility(View.GONE);
            this.screen.bottomRightFrame.setVisibility(View.VISIBLE);
            this.screen.topLeftFrame.setVisibility(View.GONE);
            this.screen.firstSurface.setVisibility(View.GONE);
            this.screen.secondSurface.setVisibility(View.GONE);
            this.screen.thirdSurface.setVisibility(View.GONE);
            this.screen.fourthSurface.setVisibility(View.VISIBLE);
            this.screen.channelListLayout.setVisibility(View.GONE);
            this.screen.categoryListLayout.setVisibility(View.GONE);
            this.screen.liveSectionPortion.setVisibility(View.GONE);
            this.screen.fourthNameLayout.setVisibility(View.GONE);
            // Only players that exist get stop(). A null slot is skipped.
            if (this.screen.firstPlayer != null) {
                this.screen.firstPlayer.stop();
            }
            if (this.screen.secondPlayer != null) {
                this.screen.secondPlayer.stop();
            }
            if (this.screen.thirdPlayer != null) {
                this.screen.thirdPlayer.stop();
            }
            // This cast needs fourthSurface to have a FrameLayout parent; any other parent throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.fourthSurface.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Density times 0.0f is 0, so the margins are 0 px on any screen.
            int i = (int) (this.screen.screenMetrics.density * 0.0f);
            layoutParams.leftMargin = i;
            layoutParams.topMargin = i;
            layoutParams.rightMargin = i;
            layoutParams.bottomMargin = i;
            this.screen.fourthSurface.setLayoutParams(layoutParams);
            // Focusable so the fullscreen surface can take focus while everything else is hidden.
            this.screen.fourthSurface.setFocusable(true);
            // The enclosing frame is stretched too, so the surface covers the screen and not only
            // its quarter. The cast needs a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.screen.bottomRightFrame.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int frameMargin = (int) (this.screen.screenMetrics.density * 0.0f);
            layoutParams2.leftMargin = frameMargin;
            layoutParams2.topMargin = frameMargin;
            layoutParams2.rightMargin = frameMargin;
            layoutParams2.bottomMargin = frameMargin;
            this.screen.bottomRightFrame.setLayoutParams(layoutParams2);
            // Clearing background and padding removes any border around the video.
            this.screen.fourthSurface.setBackground(null);
            this.screen.fourthSurface.setPadding(0, 0, 0, 0);
        } else if (this.screen.layoutChanged) {
            // The screen's restoreLayout brings back the grid; it is only called with
            // layoutChanged set.
            this.screen.restoreLayout();
        }
    }
}
