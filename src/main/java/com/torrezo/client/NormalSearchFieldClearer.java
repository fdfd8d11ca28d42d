package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

/**
 * PIN listener of NormalLiveTvStalker's genre unlock dialog: keeps the PIN field, which a wrong entry
 * clears 500 ms later (ClearNormalSearchRunnable).
 */
public abstract class NormalSearchFieldClearer implements PinField.OnTextCompleteListener {
    public final SquarePinField searchField;

    public NormalSearchFieldClearer(SquarePinField searchField) {
        this.searchField = searchField;
    }
}
