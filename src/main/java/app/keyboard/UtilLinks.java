package app.keyboard;

import android.widget.TextView;

import java.util.ArrayList;

/** Small helpers of the on-screen keyboard's keys. */
public final class UtilLinks {

    /** Types the key's label through the keyboard's listener. */
    public static void typeLabel(TextView label, KeyboardDialog.KeyboardListener listener) {
        listener.onKey2(label.getText().toString());
    }

    /** Adds the four variants of a letter to the long-press choices, in order. */
    public static void addFour(ArrayList<String> list, String first, String second, String third, String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }
}
