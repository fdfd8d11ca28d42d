/*
 * Implements an on-screen keyboard shown as a dialog, in which each key is a RelativeLayout
 * container. A key's click either hands its TextView label to UtilLinks.typeLabel together with a
 * KeyboardListener that the caller assigns, or calls that listener directly for delete, space,
 * next, previous and enter. onCreate looks up every key view from keyboard_layout and attaches
 * click, long-press and focus handlers. onStart then places the undecorated window at the bottom
 * of the screen, with an offset for four specific host classes. A long press on an accented letter
 * or on one of the four punctuation keys opens a MoreKeysDialog of variant strings, and the shared
 * ignoreClicks flag drops clicks for 900 ms afterwards. The ABC key rewrites the letter,
 * punctuation and http labels between two sets, focused keys grow to 1.25 scale, and keys with a
 * picker also reveal the more icon.
 */
package app.keyboard;

import app.log.AppHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

import java.util.ArrayList;

/**
 * Keyboard dialog whose state lives in public fields. The view references are null until onCreate
 * runs, and listener stays null until a caller assigns it; while it is null, every key that would
 * reach it does nothing. Dialog runs onCreate only once per instance, so the handlers and the
 * current letter case carry over from one show to the next. Only focus is reset, by the dismiss
 * and cancel listeners.
 */
public final class KeyboardDialog extends Dialog {
    /**
     * Length value passed to the picker for each two-entry variant list, used by the D and G keys.
     * Lists of other sizes pass literal numbers at the call site instead.
     */
    static final int INSERT_ACCENT_LEN = 155;
    /**
     * Length value passed to the picker for each single-entry variant list, used by the H, K, R
     * and W keys.
     */
    static final int INSERT_ACCENT_LEN2 = 90;

    /**
     * Key containers. Click, long-press and focus handlers are attached to these RelativeLayouts
     * rather than to the labels inside them, so the whole key area reacts, and scaling on focus
     * enlarges the key together with its label. Each field is assigned once in onCreate and is
     * null before that.
     */
    public RelativeLayout key1Row;
    public RelativeLayout key2Row;
    public RelativeLayout key3Row;
    public RelativeLayout key4Row;
    public RelativeLayout key5Row;
    public RelativeLayout key6Row;
    public RelativeLayout key7Row;
    public RelativeLayout key8Row;
    public RelativeLayout key9Row;
    public RelativeLayout key0Row;
    public RelativeLayout keyQRow;
    public RelativeLayout keyWRow;
    public RelativeLayout keyERow;
    public RelativeLayout keyRRow;
    public RelativeLayout keyTRow;
    public RelativeLayout keyYRow;
    public RelativeLayout keyURow;
    public RelativeLayout keyIRow;
    public RelativeLayout keyORow;
    public RelativeLayout keyPRow;
    public RelativeLayout keyARow;
    public RelativeLayout keySRow;
    public RelativeLayout keyDRow;
    public RelativeLayout keyFRow;
    public RelativeLayout keyGRow;
    public RelativeLayout keyHRow;
    public RelativeLayout keyJRow;
    public RelativeLayout keyKRow;
    public RelativeLayout keyLRow;
    public RelativeLayout keyColonRow;
    public RelativeLayout keyZRow;
    public RelativeLayout keyXRow;
    public RelativeLayout keyCRow;
    public RelativeLayout keyVRow;
    public RelativeLayout keyBRow;
    public RelativeLayout keyNRow;
    public RelativeLayout keyMRow;
    public RelativeLayout keySlashRow;
    public RelativeLayout keyDotRow;
    public RelativeLayout keyDashRow;
    /**
     * Case toggle key. Its click rewrites labels and never touches the listener, so it works even
     * when no listener is set.
     */
    public RelativeLayout keyAbcRow;
    /**
     * Previous and next keys call onPrevious and onNext on the listener and send no text. The
     * keyboard itself changes nothing for them.
     */
    public RelativeLayout previousRow;
    public RelativeLayout nextRow;
    /**
     * Delete key. It sends a command string through onKey2 instead of using a callback of its own.
     */
    public RelativeLayout deleteRow;
    /**
     * Key that passes httpLabel to typeLabel; the ABC toggle switches that label between two
     * texts.
     */
    public RelativeLayout httpRow;
    public RelativeLayout spaceRow;
    public RelativeLayout enterRow;
    public RelativeLayout keyboardRootRow;

    /**
     * Letter labels, whose text carries the case state. The ABC toggle writes into them, the
     * long-press handlers compare against them to choose lowercase or uppercase variants, and the
     * click handlers pass them to UtilLinks.typeLabel.
     */
    public TextView aLabel;
    public TextView bLabel;
    public TextView cLabel;
    public TextView dLabel;
    public TextView eLabel;
    public TextView fLabel;
    public TextView gLabel;
    public TextView hLabel;
    public TextView iLabel;
    public TextView jLabel;
    public TextView kLabel;
    public TextView lLabel;
    public TextView mLabel;
    public TextView nLabel;
    public TextView oLabel;
    public TextView pLabel;
    public TextView qLabel;
    public TextView rLabel;
    public TextView sLabel;
    public TextView tLabel;
    public TextView uLabel;
    public TextView vLabel;
    public TextView wLabel;
    public TextView xLabel;
    public TextView yLabel;
    public TextView zLabel;
    /**
     * Label of the case toggle. Its text, "ABC" or "abc", is the only record of the current mode,
     * and the click handler branches on it.
     */
    public TextView abcLabel;
    /**
     * Punctuation labels. The ABC toggle swaps their text between : / - . and = ? _ &.
     */
    public TextView colonLabel;
    public TextView slashLabel;
    public TextView dashLabel;
    public TextView dotLabel;
    /**
     * Digit labels. Nothing here rewrites them, so their text is the same in both modes.
     */
    public TextView digit1Label;
    public TextView digit2Label;
    public TextView digit3Label;
    public TextView digit4Label;
    public TextView digit5Label;
    public TextView digit6Label;
    public TextView digit7Label;
    public TextView digit8Label;
    public TextView digit9Label;
    public TextView digit0Label;
    public TextView httpLabel;

    public ImageView qrCodeImage;
    /**
     * Hint that is made visible while a key with a long-press picker holds focus, and hidden again
     * when such a key loses focus.
     */
    public LinearLayout moreIcon;
    /**
     * Receiver of key output, assigned directly by the caller after construction. Every click
     * handler checks it for null before use. The long-press pickers, however, are handed its value
     * as it stands at the moment of the long press, whether null or not.
     */
    public KeyboardListener listener;
    /**
     * Filled in onCreate with the host activity's default display metrics; the existing object is
     * written into, not replaced.
     */
    public DisplayMetrics metrics = new DisplayMetrics();
    // Set for a short time after a long press so the click that follows is not typed.
    public boolean ignoreClicks = false;
    /**
     * Context passed to the constructor. onCreate casts it to Activity, onStart tests it against
     * four classes to position the window, and each picker is built on it.
     */
    public Context context;

    /**
     * Opens a new MoreKeysDialog on the keyboard's context with the given variant strings, the
     * given length value and the keyboard's listener, then shows it. Every long-press handler
     * calls this. It is static and takes the keyboard as a parameter, reading only that keyboard's
     * context and listener fields.
     */
    public static void showAccentPicker(
            KeyboardDialog keyboardDialog,
            ArrayList list,
            int length) {
        // The listener is read at call time, so a listener assigned after onCreate still reaches
        // the pickers, and a null listener is passed on as null.
        new MoreKeysDialog(keyboardDialog.context, list, length, keyboardDialog.listener)
                .show();
    }

    /**
     * Only stores the context; no views exist until the dialog is first shown and onCreate runs.
     * The context must be an Activity, because onCreate casts it to one and the cast throws
     * ClassCastException for anything else.
     */
    public KeyboardDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Binds every view of keyboard_layout and wires all key handlers. The content view must be set
     * before any findViewById, and each view lookup must come before the listeners that capture
     * its field. No lookup result is checked for null, so the layout has to contain every id used
     * here; otherwise a later setOn...Listener call throws NullPointerException.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because findViewById on a Dialog searches the content view set here.
        // The metrics lookup that follows needs the context to be an Activity.
        this.setContentView(R.layout.keyboard_layout);
        ((Activity) this.context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(this.metrics);

        // moreIcon is shown and hidden by the focus handlers of keys that own a picker.
        this.moreIcon = (LinearLayout) this.findViewById(R.id.more_icon);
        this.qrCodeImage = (ImageView) findViewById(R.id.qr_code);

        // Container ids follow the form key_<name>_rl and label ids the form key_<name>. Each
        // field is paired with its own id, so a mismatch here would attach one key's handlers to
        // another key's view.
        this.key1Row = (RelativeLayout) this.findViewById(R.id.key_1_rl);
        this.key2Row = (RelativeLayout) this.findViewById(R.id.key_2_rl);
        this.key3Row = (RelativeLayout) this.findViewById(R.id.key_3_rl);
        this.key4Row = (RelativeLayout) this.findViewById(R.id.key_4_rl);
        this.key5Row = (RelativeLayout) this.findViewById(R.id.key_5_rl);
        this.key6Row = (RelativeLayout) this.findViewById(R.id.key_6_rl);
        this.key7Row = (RelativeLayout) this.findViewById(R.id.key_7_rl);
        this.key8Row = (RelativeLayout) this.findViewById(R.id.key_8_rl);
        this.key9Row = (RelativeLayout) this.findViewById(R.id.key_9_rl);
        this.key0Row = (RelativeLayout) this.findViewById(R.id.key_0_rl);

        this.keyQRow = (RelativeLayout) this.findViewById(R.id.key_q_rl);
        this.keyWRow = (RelativeLayout) this.findViewById(R.id.key_w_rl);
        this.keyERow = (RelativeLayout) this.findViewById(R.id.key_e_rl);
        this.keyRRow = (RelativeLayout) this.findViewById(R.id.key_r_rl);
        this.keyTRow = (RelativeLayout) this.findViewById(R.id.key_t_rl);
        this.keyYRow = (RelativeLayout) this.findViewById(R.id.key_y_rl);
        this.keyURow = (RelativeLayout) this.findViewById(R.id.key_u_rl);
        this.keyIRow = (RelativeLayout) this.findViewById(R.id.key_i_rl);
        this.keyORow = (RelativeLayout) this.findViewById(R.id.key_o_rl);
        this.keyPRow = (RelativeLayout) this.findViewById(R.id.key_p_rl);

        this.keyARow = (RelativeLayout) this.findViewById(R.id.key_a_rl);
        this.keySRow = (RelativeLayout) this.findViewById(R.id.key_s_rl);
        this.keyDRow = (RelativeLayout) this.findViewById(R.id.key_d_rl);
        this.keyFRow = (RelativeLayout) this.findViewById(R.id.key_f_rl);
        this.keyGRow = (RelativeLayout) this.findViewById(R.id.key_g_rl);
        this.keyHRow = (RelativeLayout) this.findViewById(R.id.key_h_rl);
        this.keyJRow = (RelativeLayout) this.findViewById(R.id.key_j_rl);
        this.keyKRow = (RelativeLayout) this.findViewById(R.id.key_k_rl);
        this.keyLRow = (RelativeLayout) this.findViewById(R.id.key_l_rl);
        this.keyColonRow = (RelativeLayout) this.findViewById(R.id.key_colon_rl);

        this.keyZRow = (RelativeLayout) this.findViewById(R.id.key_z_rl);
        this.keyXRow = (RelativeLayout) this.findViewById(R.id.key_x_rl);
        this.keyCRow = (RelativeLayout) this.findViewById(R.id.key_c_rl);
        this.keyVRow = (RelativeLayout) this.findViewById(R.id.key_v_rl);
        this.keyBRow = (RelativeLayout) this.findViewById(R.id.key_b_rl);
        this.keyNRow = (RelativeLayout) this.findViewById(R.id.key_n_rl);
        this.keyMRow = (RelativeLayout) this.findViewById(R.id.key_m_rl);
        this.keySlashRow = (RelativeLayout) this.findViewById(R.id.key_slash_rl);
        this.keyDotRow = (RelativeLayout) this.findViewById(R.id.key_dot_rl);
        this.keyDashRow = (RelativeLayout) this.findViewById(R.id.key_dash_rl);

        this.keyAbcRow = (RelativeLayout) this.findViewById(R.id.key_abc_rl);
        this.previousRow = (RelativeLayout) this.findViewById(R.id.key_previous_rl);
        this.nextRow = (RelativeLayout) this.findViewById(R.id.key_next_rl);
        this.deleteRow = (RelativeLayout) this.findViewById(R.id.key_delete_rl);
        this.httpRow = (RelativeLayout) this.findViewById(R.id.key_http_rl);
        this.spaceRow = (RelativeLayout) this.findViewById(R.id.key_space_rl);
        this.enterRow = (RelativeLayout) this.findViewById(R.id.key_enter_rl);
        this.keyboardRootRow = (RelativeLayout) this.findViewById(R.id.keyboard_root_rl);

        // Letter labels. They are read later for case by AppHelpers.textEquals and passed to
        // typeLabel on click.
        this.aLabel = (TextView) this.findViewById(R.id.key_a);
        this.bLabel = (TextView) this.findViewById(R.id.key_b);
        this.cLabel = (TextView) this.findViewById(R.id.key_c);
        this.dLabel = (TextView) this.findViewById(R.id.key_d);
        this.eLabel = (TextView) this.findViewById(R.id.key_e);
        this.fLabel = (TextView) this.findViewById(R.id.key_f);
        this.gLabel = (TextView) this.findViewById(R.id.key_g);
        this.hLabel = (TextView) this.findViewById(R.id.key_h);
        this.iLabel = (TextView) this.findViewById(R.id.key_i);
        this.jLabel = (TextView) this.findViewById(R.id.key_j);
        this.kLabel = (TextView) this.findViewById(R.id.key_k);
        this.lLabel = (TextView) this.findViewById(R.id.key_l);
        this.mLabel = (TextView) this.findViewById(R.id.key_m);
        this.nLabel = (TextView) this.findViewById(R.id.key_n);
        this.oLabel = (TextView) this.findViewById(R.id.key_o);
        this.pLabel = (TextView) this.findViewById(R.id.key_p);
        this.qLabel = (TextView) this.findViewById(R.id.key_q);
        this.rLabel = (TextView) this.findViewById(R.id.key_r);
        this.sLabel = (TextView) this.findViewById(R.id.key_s);
        this.tLabel = (TextView) this.findViewById(R.id.key_t);
        this.uLabel = (TextView) this.findViewById(R.id.key_u);
        this.vLabel = (TextView) this.findViewById(R.id.key_v);
        this.wLabel = (TextView) this.findViewById(R.id.key_w);
        this.xLabel = (TextView) this.findViewById(R.id.key_x);
        this.yLabel = (TextView) this.findViewById(R.id.key_y);
        this.zLabel = (TextView) this.findViewById(R.id.key_z);

        // Toggle and punctuation labels. Apart from the letters, the punctuation labels and
        // httpLabel are the only labels that the ABC key rewrites.
        this.abcLabel = (TextView) this.findViewById(R.id.key_abc);
        this.colonLabel = (TextView) this.findViewById(R.id.key_colon);
        this.slashLabel = (TextView) this.findViewById(R.id.key_slash);
        this.dashLabel = (TextView) this.findViewById(R.id.key_dash);
        this.dotLabel = (TextView) this.findViewById(R.id.key_dot);

        // Digit labels. The digit keys pass these to typeLabel.
        this.digit1Label = (TextView) this.findViewById(R.id.key_1);
        this.digit2Label = (TextView) this.findViewById(R.id.key_2);
        this.digit3Label = (TextView) this.findViewById(R.id.key_3);
        this.digit4Label = (TextView) this.findViewById(R.id.key_4);
        this.digit5Label = (TextView) this.findViewById(R.id.key_5);
        this.digit6Label = (TextView) this.findViewById(R.id.key_6);
        this.digit7Label = (TextView) this.findViewById(R.id.key_7);
        this.digit8Label = (TextView) this.findViewById(R.id.key_8);
        this.digit9Label = (TextView) this.findViewById(R.id.key_9);
        this.digit0Label = (TextView) this.findViewById(R.id.key_0);

        this.httpLabel = (TextView) this.findViewById(R.id.key_http);

        // Delete has no long-press handler and does not check ignoreClicks. It therefore still
        // works during the 900 ms after a long press on another key.
        this.deleteRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // Delete travels through onKey2 as the literal string "delete_text", the same
                    // channel that typed text uses. The listener receives no other signal for
                    // delete, so it must treat this exact value as a command.
                    listener.onKey2("delete_text");
                }
            }
        });

        // The keyboard changes no state of its own for next or previous; what they do is left
        // entirely to the listener.
        this.nextRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
                }
            }
        });

        this.previousRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrevious();
                }
            }
        });

        // Digit keys pass their label to UtilLinks.typeLabel. They have no long-press handler and
        // skip the ignoreClicks check, so a digit tapped right after a long press on a letter
        // still reaches typeLabel.
        this.key0Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // typeLabel receives the TextView itself, not a string, together with the
                    // listener.
                    UtilLinks.typeLabel(digit0Label, listener);
                }
            }
        });
        this.key1Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit1Label, listener);
                }
            }
        });
        this.keyIRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(uLabel, "u")) {
                    UtilLinks.addFour(list,
                            "ù",
                            "ú",
                            "û",
                            "ü"
                    );
                    UtilLinks.addFour(list,
                            "ǔ",
                            "ũ",
                            "ū",
                            "ű"
                    );
                    list.add("ů");
                } else if (AppHelpers.textEquals(uLabel, "U")) {
                    UtilLinks.addFour(list,
                            "Ù",
                            "Ú",
                            "Û",
                            "Ü"
                    );
                    UtilLinks.addFour(list,
                            "Ǔ",
                            "Ũ",
                            "Ū",
                            "Ű"
                    );
                    list.add("Ů");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 623);
                return false;
            }
        });
        this.key2Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit2Label, listener);
                }
            }
        });
        this.key3Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit3Label, listener);
                }
            }
        });
        this.key4Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit4Label, listener);
                }
            }
        });
        this.key5Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit5Label, listener);
                }
            }
        });
        this.key6Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit6Label, listener);
                }
            }
        });
        this.key7Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit7Label, listener);
                }
            }
        });
        this.key8Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit8Label, listener);
                }
            }
        });
        this.key9Row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(digit9Label, listener);
                }
            }
        });
        // Colon checks ignoreClicks because it owns a long-press picker. Without the early return,
        // the click that can arrive as that long press ends would also send the key to typeLabel
        // on top of opening the picker.
        this.keyColonRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The early return comes before the null check, so a suppressed click never
                // reaches the listener, even when one is set.
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(colonLabel, listener);
                }
            }
        });
        // Slash, dash and dot follow the same rule as colon: each has a symbol picker, so each
        // drops clicks while the flag is set.
        this.keySlashRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(slashLabel, listener);
                }
            }
        });
        this.keyDashRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(dashLabel, listener);
                }
            }
        });
        this.keyDotRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(dotLabel, listener);
                }
            }
        });

        // The http key has no picker and does not check the flag. Its label text depends on the
        // ABC mode.
        this.httpRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(httpLabel, listener);
                }
            }
        });
        // Enter calls onEnter and sends no text; it has no picker and does not check the flag.
        this.enterRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEnter();
                }
            }
        });


        // Every letter key with a picker starts its click by testing ignoreClicks. Letters without
        // a picker (B, F, J, M, P, Q, V, X) do not test it.
        this.keyARow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(aLabel, listener);
                }
            }
        });
        // Long press on A: raise ignoreClicks, schedule it to be cleared after 900 ms, build the
        // variant list for the current case and open the picker. The same four steps repeat for
        // every key with a picker below. They differ only in the label tested, the strings and the
        // length value.
        this.keyARow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag is a single field shared by all keys. During the next 900 ms, clicks on
                // every key that checks it are dropped, not only on A. For example, tapping E half
                // a second after long-pressing A is ignored, while a digit tap still goes through.
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Handler() binds to the looper of the thread that creates it, which is
                        // the UI thread running this listener. The reset therefore runs on the
                        // same thread as the click handlers that read the flag.
                        ignoreClicks = false;
                    }
                }, 900);
                // A new list is built on each long press; its strings are what the picker is
                // given.
                ArrayList<String> list = new ArrayList<String>();
                // The case follows the A label: lowercase "a" selects the lowercase variants and
                // uppercase "A" the uppercase ones. If the label matches neither, both branches
                // are skipped and the picker still opens, with an empty list.
                if (AppHelpers.textEquals(aLabel, "a")) {
                    // Each case passes nine strings: two groups of four go through
                    // UtilLinks.addFour and one is added directly.
                    UtilLinks.addFour(list, "à", "á", "â", "ä");
                    UtilLinks.addFour(list, "ǎ", "æ", "ã", "å");
                    list.add("ā");
                } else if (AppHelpers.textEquals(aLabel, "A")) {
                    UtilLinks.addFour(list, "À", "Á", "Â", "Ä");
                    UtilLinks.addFour(list, "Ǎ", "Æ", "Ã", "Å");
                    list.add("Ā");
                }
                // A nine-string list passes 620 here, while the E, I, O and U lists, also nine
                // strings, pass 623. The value goes unchanged into MoreKeysDialog.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 620);
                // Returning false leaves the long press unconsumed, so the framework can still
                // deliver a click when the press is released. The ignoreClicks flag raised above
                // is what keeps that click from reaching typeLabel.
                return false;
            }
        });
        this.keyBRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(bLabel, listener);
                }
            }
        });
        this.keyCRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(cLabel, listener);
                }
            }
        });
        // C offers four variants per case, each added directly, so the count is exactly four.
        this.keyCRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                // The C label selects the case; any other text leaves the list empty.
                if (AppHelpers.textEquals(cLabel, "c")) {
                    list.add("ç");
                    list.add("ć");
                    list.add("č");
                    list.add("ċ");
                } else if (AppHelpers.textEquals(cLabel, "C")) {
                    list.add("Ç");
                    list.add("Ć");
                    list.add("Č");
                    list.add("Ċ");
                }
                // Both four-entry lists, C and N, pass 290.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 290);
                return false;
            }
        });
        this.keyDRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(dLabel, listener);
                }
            }
        });
        // D offers two variants per case, each added directly.
        this.keyDRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(dLabel, "d")) {
                    list.add("ď");
                    list.add("ð");
                } else if (AppHelpers.textEquals(dLabel, "D")) {
                    list.add("Ď");
                    list.add("Ð");
                }
                // Two-entry lists are paired with INSERT_ACCENT_LEN, as with G.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN);
                return false;
            }
        });
        this.keyERow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(eLabel, listener);
                }
            }
        });
        // E, like A, I, O and U, builds nine strings per case: eight through two addFour calls and
        // one by a direct add.
        this.keyERow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                // The lowercase and uppercase branches list the same accents in the same
                // positions.
                if (AppHelpers.textEquals(eLabel, "e")) {
                    UtilLinks.addFour(list,
                            "è",
                            "é",
                            "ê",
                            "ë"
                    );
                    UtilLinks.addFour(list,
                            "ě",
                            "ẽ",
                            "ē",
                            "ė"
                    );
                    list.add("ę");
                } else if (AppHelpers.textEquals(eLabel, "E")) {
                    UtilLinks.addFour(list,
                            "È",
                            "É",
                            "Ê",
                            "Ë"
                    );
                    UtilLinks.addFour(list,
                            "Ě",
                            "Ẽ",
                            "Ē",
                            "Ė"
                    );
                    list.add("Ę");
                }
                // 623 is the value shared by the nine-string lists of E, I, O and U.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 623);
                return false;
            }
        });
        this.keyFRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(fLabel, listener);
                }
            }
        });
        this.keyGRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(gLabel, listener);
                }
            }
        });
        // G offers two variants per case and reuses INSERT_ACCENT_LEN.
        this.keyGRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(gLabel, "g")) {
                    list.add("ğ");
                    list.add("ġ");
                } else if (AppHelpers.textEquals(gLabel, "G")) {
                    list.add("Ğ");
                    list.add("Ġ");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN);
                return false;
            }
        });
        this.keyHRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(hLabel, listener);
                }
            }
        });
        // H offers one variant per case.
        this.keyHRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(hLabel, "h")) {
                    list.add("ħ");
                } else if (AppHelpers.textEquals(hLabel, "H")) {
                    list.add("Ħ");
                }
                // Every single-entry list in this class passes INSERT_ACCENT_LEN2.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN2);
                return false;
            }
        });
        this.keyIRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(iLabel, listener);
                }
            }
        });
        this.keyIRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                // In the second group, the lowercase set ends with the dotless ı while the
                // uppercase set has the dotted İ in that position. Matching positions in the two
                // lists do not always hold the same letter in two cases.
                if (AppHelpers.textEquals(iLabel, "i")) {
                    UtilLinks.addFour(list,
                            "ì",
                            "í",
                            "î",
                            "ï"
                    );
                    UtilLinks.addFour(list,
                            "ǐ",
                            "ĩ",
                            "ī",
                            "ı"
                    );
                    list.add("į");
                } else if (AppHelpers.textEquals(iLabel, "I")) {
                    UtilLinks.addFour(list,
                            "Ì",
                            "Í",
                            "Î",
                            "Ï"
                    );
                    UtilLinks.addFour(list,
                            "Ǐ",
                            "Ĩ",
                            "Ī",
                            "İ"
                    );
                    list.add("Į");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 623);
                return false;
            }
        });
        this.keyJRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(jLabel, listener);
                }
            }
        });
        this.keyKRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(kLabel, listener);
                }
            }
        });
        // K offers one variant per case and passes INSERT_ACCENT_LEN2.
        this.keyKRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(kLabel, "k")) {
                    list.add("ķ");
                } else if (AppHelpers.textEquals(kLabel, "K")) {
                    list.add("Ķ");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN2);
                return false;
            }
        });
        this.keyLRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(lLabel, listener);
                }
            }
        });
        // L offers three variants per case, each added directly.
        this.keyLRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(lLabel, "l")) {
                    list.add("ł");
                    list.add("ļ");
                    list.add("ľ");
                } else if (AppHelpers.textEquals(lLabel, "L")) {
                    list.add("Ł");
                    list.add("Ļ");
                    list.add("Ľ");
                }
                // All three-entry lists (L, T, Y, Z) pass 223.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 223);
                return false;
            }
        });
        this.keyMRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(mLabel, listener);
                }
            }
        });
        this.keyNRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(nLabel, listener);
                }
            }
        });
        // N offers four variants per case and shares 290 with C.
        this.keyNRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(nLabel, "n")) {
                    list.add("ñ");
                    list.add("ń");
                    list.add("ņ");
                    list.add("ň");
                } else if (AppHelpers.textEquals(nLabel, "N")) {
                    list.add("Ñ");
                    list.add("Ń");
                    list.add("Ņ");
                    list.add("Ň");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 290);
                return false;
            }
        });
        this.keyORow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(oLabel, listener);
                }
            }
        });
        // O builds nine strings per case, including the ligature œ and the slashed ø in the second
        // group.
        this.keyORow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(oLabel, "o")) {
                    UtilLinks.addFour(list,
                            "ò",
                            "ó",
                            "ô",
                            "ö"
                    );
                    UtilLinks.addFour(list,
                            "ǒ",
                            "œ",
                            "ø",
                            "õ"
                    );
                    list.add("ō");
                } else if (AppHelpers.textEquals(oLabel, "O")) {
                    UtilLinks.addFour(list,
                            "Ò",
                            "Ó",
                            "Ô",
                            "Ö"
                    );
                    UtilLinks.addFour(list,
                            "Ǒ",
                            "Œ",
                            "Ø",
                            "Õ"
                    );
                    list.add("Ō");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 623);
                return false;
            }
        });
        this.keyPRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(pLabel, listener);
                }
            }
        });
        this.keyQRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(qLabel, listener);
                }
            }
        });
        this.keyRRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(rLabel, listener);
                }
            }
        });
        // R offers one variant per case.
        this.keyRRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(rLabel, "r")) {
                    list.add("ř");
                } else if (AppHelpers.textEquals(rLabel, "R")) {
                    list.add("Ř");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN2);
                return false;
            }
        });

        this.keySRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(sLabel, listener);
                }
            }
        });
        // S builds its lists from one addFour call plus one direct add, five strings per case.
        this.keySRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                // The lowercase list starts with ß and the uppercase list with ẞ, but the other
                // four letters come in a different order in each case. A given position does not
                // hold the same letter in both lists.
                if (AppHelpers.textEquals(sLabel, "s")) {
                    UtilLinks.addFour(list,
                            "ß",
                            "ş",
                            "ș",
                            "ś"
                    );
                    list.add("š");
                } else if (AppHelpers.textEquals(sLabel, "S")) {
                    UtilLinks.addFour(list,
                            "ẞ",
                            "Ś",
                            "Š",
                            "Ş"
                    );
                    list.add("Ș");
                }
                // 355 is passed only for the five-string S lists.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 355);
                return false;
            }
        });
        this.keyTRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(tLabel, listener);
                }
            }
        });
        // T offers three variants per case, including thorn, each added directly.
        this.keyTRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(tLabel, "t")) {
                    list.add("ț");
                    list.add("ť");
                    list.add("þ");
                } else if (AppHelpers.textEquals(tLabel, "T")) {
                    list.add("Ț");
                    list.add("Ť");
                    list.add("Þ");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 223);
                return false;
            }
        });
        this.keyURow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(uLabel, listener);
                }

            }
        });
        this.keyURow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(uLabel, "u")) {
                    UtilLinks.addFour(list,
                            "ù",
                            "ú",
                            "û",
                            "ü"
                    );
                    UtilLinks.addFour(list,
                            "ǔ",
                            "ũ",
                            "ū",
                            "ű"
                    );
                    list.add("ů");
                } else if (AppHelpers.textEquals(uLabel, "U")) {
                    UtilLinks.addFour(list,
                            "Ù",
                            "Ú",
                            "Û",
                            "Ü"
                    );
                    UtilLinks.addFour(list,
                            "Ǔ",
                            "Ũ",
                            "Ū",
                            "Ű"
                    );
                    list.add("Ů");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 623);
                return false;
            }
        });
        this.keyVRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(vLabel, listener);
                }
            }
        });
        this.keyWRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(wLabel, listener);
                }
            }
        });
        // W's picker offers a single variant and passes INSERT_ACCENT_LEN2.
        this.keyWRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(wLabel, "w") || AppHelpers.textEquals(wLabel, "W")) {
                    list.add("ŵ");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, INSERT_ACCENT_LEN2);
                return false;
            }
        });
        this.keyXRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    UtilLinks.typeLabel(xLabel, listener);
                }
            }
        });
        this.keyYRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(yLabel, listener);
                }
            }
        });
        // Y offers three variants per case, each added directly.
        this.keyYRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(yLabel, "y")) {
                    list.add("ý");
                    list.add("ŷ");
                    list.add("ÿ");
                } else if (AppHelpers.textEquals(yLabel, "Y")) {
                    list.add("Ý");
                    list.add("Ŷ");
                    list.add("Ÿ");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 223);
                return false;
            }
        });
        this.keyZRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ignoreClicks == true) return;
                if (listener != null) {
                    UtilLinks.typeLabel(zLabel, listener);
                }
            }
        });
        // Z offers three variants per case, each added directly, and shares 223 with L, T and Y.
        this.keyZRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                if (AppHelpers.textEquals(zLabel, "z")) {
                    list.add("ź");
                    list.add("ž");
                    list.add("ż");
                } else if (AppHelpers.textEquals(zLabel, "Z")) {
                    list.add("Ź");
                    list.add("Ž");
                    list.add("Ż");
                }
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 223);
                return false;
            }
        });
        // Space has no label passed to typeLabel and no picker; it calls onKey2 directly.
        this.spaceRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // A single space character, sent through the same channel as the "delete_text"
                    // command.
                    listener.onKey2(" ");
                }
            }
        });

        // Dot, slash, dash and colon open the same symbol list on long press. The list does not
        // depend on the ABC mode, so the shifted punctuation labels have no pickers of their own.
        this.keyDotRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                // Ten strings in all: "!" and "+" are added directly and eight go through two
                // addFour calls.
                ArrayList<String> list = new ArrayList<String>();
                list.add("!");
                UtilLinks.addFour(list,
                        "*",
                        "%",
                        "#",
                        "~"
                );
                UtilLinks.addFour(list,
                        "@",
                        "$",
                        "^",
                        ";"
                );
                list.add("+");
                // 690 is the value passed for this ten-string symbol list.
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 690);
                return false;
            }
        });
        // Same flag handling, list and length as the dot key.
        this.keySlashRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                list.add("!");
                UtilLinks.addFour(list,
                        "*",
                        "%",
                        "#",
                        "~"
                );
                UtilLinks.addFour(list,
                        "@",
                        "$",
                        "^",
                        ";"
                );
                list.add("+");
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 690);
                return false;
            }
        });
        // Dash repeats the dot key's list and length exactly.
        this.keyDashRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                list.add("!");
                UtilLinks.addFour(list,
                        "*",
                        "%",
                        "#",
                        "~"
                );
                UtilLinks.addFour(list,
                        "@",
                        "$",
                        "^",
                        ";"
                );
                list.add("+");
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 690);
                return false;
            }
        });
        // Colon repeats the dot key's list and length exactly.
        this.keyColonRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ignoreClicks = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreClicks = false;
                    }
                }, 900);
                ArrayList<String> list = new ArrayList<String>();
                list.add("!");
                UtilLinks.addFour(list,
                        "*",
                        "%",
                        "#",
                        "~"
                );
                UtilLinks.addFour(list,
                        "@",
                        "$",
                        "^",
                        ";"
                );
                list.add("+");
                KeyboardDialog.showAccentPicker(KeyboardDialog.this, list, 690);
                return false;
            }
        });
        // Switches between the two label sets and keeps abcLabel in step with them. The branch is
        // chosen by abcLabel's text alone. If that text is neither "ABC" nor "abc", neither branch
        // runs and the press changes nothing, so the layout's initial text for key_abc must be one
        // of the two for the toggle to work.
        this.keyAbcRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "ABC" selects the uppercase set: the toggle is relabelled "abc", every letter
                // becomes uppercase, the punctuation keys take their shifted symbols and the http
                // key becomes ":8080/c".
                if (AppHelpers.textEquals(abcLabel, "ABC")) {
                    abcLabel.setText("abc");

                    aLabel.setText("A");
                    bLabel.setText("B");
                    cLabel.setText("C");
                    dLabel.setText("D");
                    eLabel.setText("E");
                    fLabel.setText("F");
                    gLabel.setText("G");
                    hLabel.setText("H");
                    iLabel.setText("I");
                    jLabel.setText("J");
                    kLabel.setText("K");
                    lLabel.setText("L");
                    mLabel.setText("M");
                    nLabel.setText("N");
                    oLabel.setText("O");
                    pLabel.setText("P");
                    qLabel.setText("Q");
                    rLabel.setText("R");
                    sLabel.setText("S");
                    tLabel.setText("T");
                    uLabel.setText("U");
                    vLabel.setText("V");
                    wLabel.setText("W");
                    xLabel.setText("X");
                    yLabel.setText("Y");
                    zLabel.setText("Z");

                    // Each punctuation key has a shifted partner: colon and "=", slash and "?",
                    // dash and "_", dot and "&". Their long-press pickers do not change with the
                    // mode.
                    colonLabel.setText("=");
                    slashLabel.setText("?");
                    dashLabel.setText("_");
                    dotLabel.setText("&");

                    // The http key's text in the uppercase set.
                    httpLabel.setText(":8080/c");
                } else if (AppHelpers.textEquals(abcLabel, "abc")) {
                    abcLabel.setText("ABC");

                    aLabel.setText("a");
                    bLabel.setText("b");
                    cLabel.setText("c");
                    dLabel.setText("d");
                    eLabel.setText("e");
                    fLabel.setText("f");
                    gLabel.setText("g");
                    hLabel.setText("h");
                    iLabel.setText("i");
                    jLabel.setText("j");
                    kLabel.setText("k");
                    lLabel.setText("l");
                    mLabel.setText("m");
                    nLabel.setText("n");
                    oLabel.setText("o");
                    pLabel.setText("p");
                    qLabel.setText("q");
                    rLabel.setText("r");
                    sLabel.setText("s");
                    tLabel.setText("t");
                    uLabel.setText("u");
                    vLabel.setText("v");
                    wLabel.setText("w");
                    xLabel.setText("x");
                    yLabel.setText("y");
                    zLabel.setText("z");

                    colonLabel.setText(":");
                    slashLabel.setText("/");
                    dashLabel.setText("-");
                    dotLabel.setText(".");

                    // In the lowercase set, the http key shows the scheme prefix again.
                    httpLabel.setText("http://");
                }
            }
        });

        // Starts focus on A. A's focus listener is attached further down, so this request cannot
        // run it; the 1.25 scale is set by hand to match what that listener would do.
        this.keyARow.requestFocus();
        this.keyARow.setScaleX((float) 1.25);
        this.keyARow.setScaleY((float) 1.25);
        // Dismiss and cancel both move focus back to A and enlarge it again. The next show of this
        // same instance does not run onCreate, so this is what makes it start on A. The label case
        // is not reset here, so the keyboard reopens in the mode it was left in.
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                keyARow.requestFocus();
                keyARow.setScaleX((float) 1.25);
                keyARow.setScaleY((float) 1.25);
            }
        });
        // Dialog.cancel also dismisses the dialog, so a cancel runs this reset and then the
        // dismiss reset. Running the same focus and scale writes twice gives the same result.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                keyARow.requestFocus();
                keyARow.setScaleX((float) 1.25);
                keyARow.setScaleY((float) 1.25);
            }
        });
        // Keys without a picker only scale on focus: 1.25 while focused and 1 when focus leaves.
        // The ternary form used here and the if/else form used for picker keys set the same
        // values.
        this.key1Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key1Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key1Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key2Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key2Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key2Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key3Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key3Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key3Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key4Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key4Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key4Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key5Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key5Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key5Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key6Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key6Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key6Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key7Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key7Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key7Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key8Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key8Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key8Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key9Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key9Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key9Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.key0Row.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                key0Row.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                key0Row.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyQRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyQRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyQRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        // Keys with extra characters on long press show the "more" hint while focused.
        this.keyWRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyWRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyWRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyERow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyERow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyERow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyRRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyRRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyRRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyTRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyTRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyTRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyYRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyYRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyYRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyURow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyURow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyURow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyIRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyIRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyIRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyORow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
                keyORow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyORow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        // P has no picker, so its handler leaves moreIcon alone. When focus moves here from a
        // picker key, that key's loss-of-focus branch is what hides the hint.
        this.keyPRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyPRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyPRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        // A has a picker, so gaining focus shows moreIcon as well as enlarging the key, and losing
        // focus undoes both.
        this.keyARow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyARow.setScaleX((float) 1.25);
                    keyARow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyARow.setScaleX((float) 1);
                    keyARow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keySRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keySRow.setScaleX((float) 1.25);
                    keySRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keySRow.setScaleX((float) 1);
                    keySRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyDRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyDRow.setScaleX((float) 1.25);
                    keyDRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyDRow.setScaleX((float) 1);
                    keyDRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyFRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyFRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyFRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyGRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyGRow.setScaleX((float) 1.25);
                    keyGRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyGRow.setScaleX((float) 1);
                    keyGRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyHRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyHRow.setScaleX((float) 1.25);
                    keyHRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyHRow.setScaleX((float) 1);
                    keyHRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyJRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyJRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyJRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyKRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyKRow.setScaleX((float) 1.25);
                    keyKRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyKRow.setScaleX((float) 1);
                    keyKRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyLRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyLRow.setScaleX((float) 1.25);
                    keyLRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyLRow.setScaleX((float) 1);
                    keyLRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        // Colon shows the hint because it owns the symbol picker, as do slash, dot and dash.
        this.keyColonRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyColonRow.setScaleX((float) 1.25);
                    keyColonRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyColonRow.setScaleX((float) 1);
                    keyColonRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyZRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyZRow.setScaleX((float) 1.25);
                    keyZRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyZRow.setScaleX((float) 1);
                    keyZRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyXRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyXRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyXRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyCRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyCRow.setScaleX((float) 1.25);
                    keyCRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyCRow.setScaleX((float) 1);
                    keyCRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyVRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyVRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyVRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyBRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyBRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyBRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keyNRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyNRow.setScaleX((float) 1.25);
                    keyNRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyNRow.setScaleX((float) 1);
                    keyNRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyMRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyMRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyMRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.keySlashRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keySlashRow.setScaleX((float) 1.25);
                    keySlashRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keySlashRow.setScaleX((float) 1);
                    keySlashRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyDotRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyDotRow.setScaleX((float) 1.25);
                    keyDotRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyDotRow.setScaleX((float) 1);
                    keyDotRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });
        this.keyDashRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyDashRow.setScaleX((float) 1.25);
                    keyDashRow.setScaleY((float) 1.25);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    keyDashRow.setScaleX((float) 1);
                    keyDashRow.setScaleY((float) 1);
                    moreIcon.setVisibility(View.GONE);
                }
            }
        });

        // The toggle, next and previous keys have no picker and only scale.
        this.keyAbcRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                keyAbcRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                keyAbcRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.nextRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                nextRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                nextRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });
        this.previousRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                previousRow.setScaleX(hasFocus ? (float) 1.25 : (float) 1);
                previousRow.setScaleY(hasFocus ? (float) 1.25 : (float) 1);
            }
        });

        // The wide keys (space, http and delete) grow by 1.25 vertically but only 1.1
        // horizontally. That is a smaller horizontal factor than the 1.25 used on the other keys.
        this.spaceRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    spaceRow.setScaleY((float) 1.25);
                    spaceRow.setScaleX((float) 1.1);
                } else {
                    spaceRow.setScaleX((float) 1);
                    spaceRow.setScaleY((float) 1);
                }
            }
        });
        this.httpRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    httpRow.setScaleY((float) 1.25);
                    httpRow.setScaleX((float) 1.1);
                } else {
                    httpRow.setScaleX((float) 1);
                    httpRow.setScaleY((float) 1);
                }
            }
        });

        this.deleteRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteRow.setScaleY((float) 1.25);
                    deleteRow.setScaleX((float) 1.1);
                } else {
                    deleteRow.setScaleX((float) 1);
                    deleteRow.setScaleY((float) 1);
                }
            }
        });
        this.enterRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    enterRow.setScaleX((float) 1.25);
                } else {
                    enterRow.setScaleX((float) 1);
                    enterRow.setScaleY((float) 1);
                }
            }
        });
    }

    /**
     * Runs each time the dialog is shown, after onCreate on the first show. It makes the window
     * transparent and undimmed, sizes it to the keyboard's content and anchors it to the bottom of
     * the screen, with the anchor chosen by the class of the host context.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // With no window background, only the key views themselves are drawn.
        this.getWindow()
                .setBackgroundDrawable(null);
        // A dim amount of 0 leaves the content behind the keyboard at full brightness.
        this.getWindow()
                .setDimAmount(0.0f);
        // WRAP_CONTENT in both directions sizes the window to the layout rather than to the
        // default dialog width.
        this.getWindow()
                .setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // When the host is an instance of one of the four listed classes, the keyboard is pinned
        // to the bottom-start corner with a fixed offset; any other host gets it centred
        // horizontally.
        if (context instanceof NormalMoviesM3u ||
                context instanceof NormalSeriesM3u ||
                context instanceof NormalMoviesStalker ||
                context instanceof NormalSeriesStalker) {
            // START follows the layout direction, so in a left-to-right layout this corner is the
            // bottom-left.
            this.getWindow()
                    .setGravity(Gravity.BOTTOM | Gravity.START);

            // getAttributes returns the window's current layout params. The x and y changes take
            // effect only when they are passed back through setAttributes below.
            final WindowManager.LayoutParams lp = this.getWindow()
                    .getAttributes();
            // Under START gravity, x is a pixel offset from the start edge, and under BOTTOM
            // gravity, y is a pixel offset from the bottom. Here that puts the window 60 px in and
            // 10 px up from the corner.
            lp.x = 60;
            lp.y = 10;
            // Writes the changed params back to the window so the offsets are applied.
            this.getWindow()
                    .setAttributes(lp);
        } else {
            // Only the gravity is set in this branch; the x and y fields are not written.
            this.getWindow()
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }


    }

    /**
     * Callbacks that the keyboard drives. Text and the delete command both arrive through onKey2
     * as strings, and the three navigation keys each have a call of their own; no method receives
     * a key code.
     */
    public interface KeyboardListener {
        /**
         * Called by the space key with " " and by the delete key with the command string
         * "delete_text".
         */
        void onKey2(String text);

        /**
         * Called by the next key.
         */
        void onNext();

        /**
         * Called by the previous key.
         */
        void onPrevious();

        /**
         * Called by the enter key, which sends no text along with it.
         */
        void onEnter();
    }
}
