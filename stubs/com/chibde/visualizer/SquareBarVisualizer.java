// Stand-in for the audio visualizer widget (com.chibde:audiovisualizer, not served by any
// registry): draws its row of square bars in the kept colour, density and gap (flat, no audio data).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class SquareBarVisualizer extends BaseVisualizer {
    private float density = 50f;
    private int gap = 4;

    public SquareBarVisualizer(Context context) {
        super(context);
    }

    public SquareBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareBarVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setGap(int gap) {
        this.gap = gap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = Math.max(1, Math.round(density));
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float barWidth = width / bars;
        float barHeight = Math.min(barWidth, height);
        for (int i = 0; i < bars; i++) {
            float left = i * barWidth;
            canvas.drawRect(left, height - barHeight, left + Math.max(1f, barWidth - gap), height, paint);
        }
    }
}
