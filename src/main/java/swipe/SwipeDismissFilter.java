package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Moves a view fully out of its own bounds and hides it; returns false and leaves the view
 * untouched when canSwipeDismissView rejects it.
 */
public final class SwipeDismissFilter implements AccessibilityViewCommand {
    public final SwipeDismissBehavior behavior;

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        if (!this.behavior.canSwipeDismissView(view)) {
            return false;
        }
        // layout direction 1 means right-to-left
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int direction = swipeDismissBehavior.c;
        // With c as 0 under right-to-left, or 1 under left-to-right, the offset is negated, so a
        // 300 px wide view moves to -300.
        boolean dismissToLeft = (direction == 0 && isRtl) || (direction == 1 && !isRtl);
        int width = view.getWidth();
        if (dismissToLeft) {
            width = -width;
        }
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        this.behavior.getClass();
        return true;
    }

    public SwipeDismissFilter(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }
}
