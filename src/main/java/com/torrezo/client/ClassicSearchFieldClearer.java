package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

/**
 * PIN listener of ClassicLiveTvStalker's group unlock dialog: keeps the PIN field, which a wrong entry
 * clears 500 ms later (ClearSearchRunnable2).
 */
public abstract class ClassicSearchFieldClearer implements PinField.OnTextCompleteListener {
    public final SquarePinField searchField;

    public ClassicSearchFieldClearer(SquarePinField searchField) {
        this.searchField = searchField;
    }
}
