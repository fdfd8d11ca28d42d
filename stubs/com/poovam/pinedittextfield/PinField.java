// Stand-in for pinedittextfield (com.poovam:pin-edittext-field, not served by any registry):
// an EditText that calls its OnTextCompleteListener once the PIN has all its digits
// (android:maxLength when set, else 4).
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class PinField extends EditText {
    private static final int DEFAULT_FIELDS = 4;

    public interface OnTextCompleteListener {
        void onTextComplete();
    }

    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        super(context);
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextCompleteListener != null && lengthAfter > lengthBefore && text.length() == numberOfFields()) {
            onTextCompleteListener.onTextComplete();
        }
    }

    private int numberOfFields() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_FIELDS;
    }
}
