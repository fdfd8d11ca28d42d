/*
 * Holds an abstract analog clock layout: face and hand images, colours, scale and opacity, plus a
 * listener that animates the hands. A Calendar is created lazily and then cached. The static
 * positionHand lets the listener call the private per-hand offset logic.
 */
package app.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Calendar;

public abstract class ClockView extends RelativeLayout {
    public boolean showSeconds = true;
    public int color = -6710370;
    public int secondaryColor = -1762268;
    public float scale = 1f;
    public float opacity = 1f;
    public Calendar calendar;
    public AppCompatImageView faceImage;
    public AppCompatImageView secondHand;
    public AppCompatImageView minuteHand;
    public AppCompatImageView hourHand;
    public Context context;
    public ClockHandsListener handsListener;

    public int handOffset;
    public int clockWidth;
    public int clockHeight;
    public int clockSize;
    public int handMargin;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The Calendar is made on the first call and reused after that, so it keeps the moment of that
     * first call unless the field is replaced.
     */
    public Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * In this class the diameter is 0.
     */
    public float getDiameterInDp() {
        return 0.0f;
    }

    public int getDiameterInPixels() {
        return 0;
    }

    public float getScale() {
        return scale;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getColor() {
        return color;
    }

    /**
     * Moves the hand up by half its height, then down by handOffset. For height 200 and offset 10
     * that gives -90. Integer division truncates, so a height of 201 also uses 100.
     */
    private void setPositionFor(View view) {
        int handHeight = view.getHeight();
        view.setTranslationY(-(handHeight / 2) + handOffset);
    }

    public static void positionHand(ClockView clockView, AppCompatImageView imageView) {
        clockView.setPositionFor(imageView);
    }
}
