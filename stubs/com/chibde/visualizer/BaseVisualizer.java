// Stand-in for the audio visualizer widget (com.chibde:audiovisualizer, not served by any
// registry): a View that keeps its colour and the player's audio session id.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BaseVisualizer extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int audioSessionId = -1;

    public BaseVisualizer(Context context) {
        this(context, null);
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Keeps the audio session to show; no audio is captured here. */
    public void setPlayer(int audioSessionId) {
        this.audioSessionId = audioSessionId;
        invalidate();
    }
}
