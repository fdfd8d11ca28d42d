/*
 * Steps the themes carousel back one item, wrapping from the first item to the last, then scrolls
 * there and updates the label shown for that position.
 */
package app.ui;

import android.view.View;

public final class SpinnerNavClickListener implements View.OnClickListener {
    public final ThemesFragment fragment;

    public SpinnerNavClickListener(ThemesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int currentSpinnerPosition = 0;
        // From position 0 the item count is used before the decrement. With 5 items, 0 goes to 4;
        // from 3 it goes to 2.
        if (this.fragment.carousel.getSelectedItemPosition() == 0) {
            currentSpinnerPosition = this.fragment.carousel.getCount();
        } else {
            currentSpinnerPosition = this.fragment.carousel.getSelectedItemPosition();
        }
        currentSpinnerPosition--;
        this.fragment.carousel.scrollToPosition(currentSpinnerPosition);
        this.fragment.carousel.invalidate();
        ThemesFragment.showMenuItemLabel(this.fragment, currentSpinnerPosition);
    }
}
