package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import h0.j0_2;
import h0.x_2;

import i0.j_2;

import java.util.WeakHashMap;

/**
 * Moves a view fully out of its own bounds and hides it; returns false and leaves the view
 * untouched when s rejects it.
 */
public final class SwipeDismissFilter implements j_2 {
    public final SwipeDismissBehavior behavior;

    @Override
    public final boolean a(View view) {
        if (!this.behavior.s(view)) {
            return false;
        }
        WeakHashMap<View, j0_2> animatorMap = x_2.a;
        // layout direction 1 means right-to-left
        boolean isRtl = x_2.e_2.d(view) == 1;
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
