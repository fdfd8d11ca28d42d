/*
 * Key handler for an on-screen keyboard that fills six inputs and a confirm button. Keys go only
 * to whichever input has focus, checked from the first to the sixth, and next/previous walk focus
 * along that same order, with next from the sixth landing on the confirm button. If none of the
 * six has focus, key presses are dropped and navigation does nothing.
 */
package app.listeners;

import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class PinKeypadListener3 implements KeyboardDialog.KeyboardListener {
    public final EditText inputOne;
    public final EditText inputTwo;
    public final EditText inputThree;
    public final EditText inputFour;
    public final EditText inputFive;
    public final EditText inputSix;
    /**
     * Target of onNext once the sixth input has focus; it never receives text.
     */
    public final Button confirmButton;

    public PinKeypadListener3(EditText inputOne,
                              EditText inputTwo,
                              EditText inputThree,
                              EditText inputFour,
                              EditText inputFive,
                              EditText inputSix,
                              Button confirmButton) {
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.inputFive = inputFive;
        this.inputSix = inputSix;
        this.confirmButton = confirmButton;
    }

    /**
     * Enter from the keyboard is ignored; nothing here submits or checks the inputs.
     */
    @Override
    public void onEnter() {
        // no-op
    }

    // "delete_text" removes the character before the cursor, any other key is appended
    @Override
    public void onKey2(String text) {
        // Only the first focused input in the chain is edited, so one key press never changes two
        // fields.
        if (inputOne.hasFocus()) {
            try {
                // The key name is compared ignoring case, so DELETE_TEXT also deletes; any other
                // string, even several characters long, goes at the end of the text wherever the
                // cursor is.
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputOne.setText(inputOne.getText().toString() + text);
                } else if (inputOne.getSelectionStart() > 0) {
                    int p = inputOne.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    // The text is rebuilt around index p-1: with 1234 and the cursor at 2, it
                    // keeps 1 and 34 to give 134.
                    sb.append(inputOne.getText().toString().substring(0, p - 1));
                    sb.append(inputOne.getText().toString().substring(p, inputOne.getText().toString().length()));
                    inputOne.setText(sb.toString());
                }
                // The cursor then goes to the end, so after a deletion in the middle the next
                // delete removes the last character, not the one before the old spot.
                int len = inputOne.length();
                Selection.setSelection(inputOne.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputTwo.hasFocus()) {
            // Fields two to six repeat the same append, delete and cursor steps on their own
            // input.
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputTwo.setText(inputTwo.getText().toString() + text);
                } else if (inputTwo.getSelectionStart() > 0) {
                    int p = inputTwo.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    sb.append(inputTwo.getText().toString().substring(0, p - 1));
                    sb.append(inputTwo.getText().toString().substring(p, inputTwo.getText().toString().length()));
                    inputTwo.setText(sb.toString());
                }
                int len = inputTwo.length();
                Selection.setSelection(inputTwo.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputThree.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputThree.setText(inputThree.getText().toString() + text);
                } else if (inputThree.getSelectionStart() > 0) {
                    int p = inputThree.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    sb.append(inputThree.getText().toString().substring(0, p - 1));
                    sb.append(inputThree.getText().toString().substring(p, inputThree.getText().toString().length()));
                    inputThree.setText(sb.toString());
                }
                int len = inputThree.length();
                Selection.setSelection(inputThree.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputFour.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputFour.setText(inputFour.getText().toString() + text);
                } else if (inputFour.getSelectionStart() > 0) {
                    int p = inputFour.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    sb.append(inputFour.getText().toString().substring(0, p - 1));
                    sb.append(inputFour.getText().toString().substring(p, inputFour.getText().toString().length()));
                    inputFour.setText(sb.toString());
                }
                int len = inputFour.length();
                Selection.setSelection(inputFour.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputFive.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputFive.setText(inputFive.getText().toString() + text);
                } else if (inputFive.getSelectionStart() > 0) {
                    int p = inputFive.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    sb.append(inputFive.getText().toString().substring(0, p - 1));
                    sb.append(inputFive.getText().toString().substring(p, inputFive.getText().toString().length()));
                    inputFive.setText(sb.toString());
                }
                int len = inputFive.length();
                Selection.setSelection(inputFive.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputSix.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    inputSix.setText(inputSix.getText().toString() + text);
                } else if (inputSix.getSelectionStart() > 0) {
                    int p = inputSix.getSelectionStart();
                    StringBuilder sb = new StringBuilder();
                    sb.append(inputSix.getText().toString().substring(0, p - 1));
                    sb.append(inputSix.getText().toString().substring(p, inputSix.getText().toString().length()));
                    inputSix.setText(sb.toString());
                }
                int len = inputSix.length();
                Selection.setSelection(inputSix.getText(), len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext() {
        // Focus moves one step forward; the first focused input found decides the step.
        if (this.inputOne.hasFocus()) {
            this.inputTwo.requestFocus();
        } else if (this.inputTwo.hasFocus()) {
            this.inputThree.requestFocus();
        } else if (this.inputThree.hasFocus()) {
            this.inputFour.requestFocus();
        } else if (this.inputFour.hasFocus()) {
            this.inputFive.requestFocus();
        } else if (this.inputFive.hasFocus()) {
            this.inputSix.requestFocus();
        } else if (this.inputSix.hasFocus()) {
            // The sixth input hands focus to the confirm button rather than wrapping to the first.
            this.confirmButton.requestFocus();
        }
    }

    @Override
    public void onPrevious() {
        // On the first input, previous keeps focus where it is; there is no wrap to the sixth, and
        // the button has no previous step here.
        if (this.inputOne.hasFocus()) {
            this.inputOne.requestFocus();
        } else if (this.inputTwo.hasFocus()) {
            this.inputOne.requestFocus();
        } else if (this.inputThree.hasFocus()) {
            this.inputTwo.requestFocus();
        } else if (this.inputFour.hasFocus()) {
            this.inputThree.requestFocus();
        } else if (this.inputFive.hasFocus()) {
            this.inputFour.requestFocus();
        } else if (this.inputSix.hasFocus()) {
            this.inputFive.requestFocus();
        }
    }
}
