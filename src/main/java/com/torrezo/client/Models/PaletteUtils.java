/*
 * Derives a colour scheme from an androidx Palette: it picks one swatch in priority order, copies
 * its RGB and its body and title text colours into a new PaletteColors, then darkens that
 * background colour to produce a status bar colour. Each call builds a fresh object, so nothing is
 * shared between calls.
 */
package com.torrezo.client.Models;

import android.graphics.Color;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

public class PaletteUtils {

    /**
     * Uses the first swatch found among Target.DARK_VIBRANT, Target.DARK_MUTED and Target.VIBRANT, in that order. If none
     * exists, the returned PaletteColors keeps its defaults.
     */
    public static PaletteColors getPaletteColors(Palette palette) {
        // Created before any lookup so that a palette with none of the three targets still yields
        // a non-null result.
        PaletteColors paletteColors = new PaletteColors();
        Palette.Swatch swatch;
        // palette must be non-null, as this first lookup dereferences it.
        if ((Palette.Swatch) palette.getSwatchForTarget(Target.DARK_VIBRANT) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.getSwatchForTarget(Target.DARK_VIBRANT)).getRgb());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.DARK_VIBRANT);
            // the getters generate the text colours before they are read
            paletteColors.setTextColor(swatch.getBodyTextColor());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.DARK_VIBRANT);
            paletteColors.setTitleColor(swatch.getTitleTextColor());
        } else if ((Palette.Swatch) palette.getSwatchForTarget(Target.DARK_MUTED) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.getSwatchForTarget(Target.DARK_MUTED)).getRgb());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.DARK_MUTED);
            paletteColors.setTextColor(swatch.getBodyTextColor());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.DARK_MUTED);
            paletteColors.setTitleColor(swatch.getTitleTextColor());
        } else if ((Palette.Swatch) palette.getSwatchForTarget(Target.VIBRANT) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.getSwatchForTarget(Target.VIBRANT)).getRgb());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.VIBRANT);
            paletteColors.setTextColor(swatch.getBodyTextColor());
            swatch = (Palette.Swatch) palette.getSwatchForTarget(Target.VIBRANT);
            paletteColors.setTitleColor(swatch.getTitleTextColor());
        }

        // A toolbar colour of 0 is read as unset, so no status bar colour is produced; a swatch
        // whose RGB is exactly 0, fully transparent black, is skipped the same way.
        if (paletteColors.getToolbarBackgroundColor() != 0) {
            float[] hsvPrime = new float[3];
            Color.colorToHSV(paletteColors.getToolbarBackgroundColor(), hsvPrime);
            // Scales only the HSV value, keeping hue and saturation; for example a value of 0.5
            // becomes 0.4, a darker shade of the same colour.
            hsvPrime[2] *= 0.8f;
            int darkColor = Color.HSVToColor(hsvPrime);
            paletteColors.setStatusBarColor(darkColor);
        }
        return paletteColors;
    }
}
