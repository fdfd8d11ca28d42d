package app.listeners;

import android.view.inputmethod.EditorInfo;

/**
 * setInitialSurroundingSubText exists only from API level 30.
 */
public final class EditorInfoUtils {


    public static void setSurroundingText(EditorInfo outAttrs, CharSequence fullContent) {
        // The whole text is passed with the selection at its start
        outAttrs.setInitialSurroundingSubText(fullContent, 0);
    }


}
