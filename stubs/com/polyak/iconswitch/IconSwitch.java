// Stand-in for the IconSwitch widget (com.polyak:icon-switch, not served by any registry):
// a focusable two-position switch that keeps LEFT/RIGHT and draws its thumb on that side.
package com.polyak.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IconSwitch extends FrameLayout {
    public enum Checked {
        LEFT,
        RIGHT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private Checked checked = Checked.LEFT;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setFocusable(true);
        setClickable(true);
    }

    public Checked getChecked() {
        return checked;
    }

    public void setChecked(Checked checked) {
        this.checked = checked;
        setSelected(checked == Checked.RIGHT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(checked == Checked.RIGHT ? 0xFF4CAF50 : Color.GRAY);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked == Checked.RIGHT ? w - r : r, r, r * 0.8f, paint);
    }
}
