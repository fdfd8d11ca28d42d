package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

/**
 * PIN listener of ClassicLiveTvStalker's unlock dialog: keeps the PIN field, which a wrong entry
 * clears 500 ms later (ClearClassicSearchRunnable).
 */
public abstract class ClassicSearchFieldResetter implements PinField.OnTextCompleteListener {
    public final SquarePinField searchField;

    public ClassicSearchFieldResetter(SquarePinField searchField) {
        this.searchField = searchField;
    }
}
