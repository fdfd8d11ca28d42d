package com.torrezo.client.Models;

import android.graphics.Color;

import e1.Palette;
import e1.Target;

public class PaletteUtils {

    /**
     * Uses the first swatch found among Target.g, Target.j and Target.f, in that order. If none
     * exists, the returned PaletteColors keeps its defaults.
     */
    public static PaletteColors getPaletteColors(Palette palette) {
        PaletteColors paletteColors = new PaletteColors();
        Palette.Swatch swatch;
        if ((Palette.Swatch) palette.c.getOrDefault(Target.g, null) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.c.getOrDefault(Target.g, null)).d);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.g, null);
            // text colours must be generated before they are read
            swatch.a();
            paletteColors.setTextColor(swatch.h);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.g, null);
            swatch.a();
            paletteColors.setTitleColor(swatch.g);
        } else if ((Palette.Swatch) palette.c.getOrDefault(Target.j, null) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.c.getOrDefault(Target.j, null)).d);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.j, null);
            swatch.a();
            paletteColors.setTextColor(swatch.h);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.j, null);
            swatch.a();
            paletteColors.setTitleColor(swatch.g);
        } else if ((Palette.Swatch) palette.c.getOrDefault(Target.f, null) != null) {
            paletteColors.setToolbarBackgroundColor(((Palette.Swatch) palette.c.getOrDefault(Target.f, null)).d);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.f, null);
            swatch.a();
            paletteColors.setTextColor(swatch.h);
            swatch = (Palette.Swatch) palette.c.getOrDefault(Target.f, null);
            swatch.a();
            paletteColors.setTitleColor(swatch.g);
        }

        // A toolbar colour of 0 counts as unset, so in that case no status bar colour is set.
        if (paletteColors.getToolbarBackgroundColor() != 0) {
            float[] hsvPrime = new float[3];
            Color.colorToHSV(paletteColors.getToolbarBackgroundColor(), hsvPrime);
            // Only brightness is lowered, to 80%; for example, a value of 0.5 becomes 0.4, with
            // hue and saturation kept.
            hsvPrime[2] *= 0.8f;
            // HSVToColor without an alpha argument gives a fully opaque colour, whatever the
            // toolbar colour's alpha was.
            int darkColor = Color.HSVToColor(hsvPrime);
            paletteColors.setStatusBarColor(darkColor);
        }
        return paletteColors;
    }
}
