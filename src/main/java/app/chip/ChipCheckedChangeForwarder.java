package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Forwards changes in checked state to the listener held by the {@link Chip}.
 */
public final class ChipCheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedChangeForwarder(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The target listener may be unset; the check drops the event instead of throwing.
        if (chip.j != null) {
            chip.j.onCheckedChanged(buttonView, isChecked);
        }
    }
}
