/*
 * Builds an analog clock from a face image and three hand images. It fades and tints the drawables
 * using values held by ClockView, inflates the analog_clock layout, and sizes the face and hands
 * from a 260 dp base. It then registers a ClockHandsListener on the view tree to place the hands
 * once layout runs.
 */
package com.torrezo.client.Classes;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.torrezo.client.R;



import app.startup.ClockHandsListener;
import app.startup.ClockView;

public class MyAnalogClock extends ClockView {
    public int hoursHandRes, minutesHandRes, secondHandRes;


    public MyAnalogClock(final Context mainContext, AttributeSet attr) {
        super(mainContext, attr);

        hoursHandRes = R.drawable.hours_hand;
        minutesHandRes = R.drawable.minutes_hand;
        secondHandRes = R.drawable.second_hand;

        Drawable face = ContextCompat.getDrawable(context, R.drawable.clock_face);
        Drawable hour = ContextCompat.getDrawable(context, hoursHandRes);
        Drawable minutes = ContextCompat.getDrawable(context, minutesHandRes);
        Drawable second = ContextCompat.getDrawable(context, secondHandRes);

        // Drawable alpha spans 0 to 255, so the opacity is scaled and truncated: an opacity of 0.5
        // gives 127.
        int alphaInt = (int) (opacity * 255);
        face.setAlpha(alphaInt);
        hour.setAlpha(alphaInt);
        minutes.setAlpha(alphaInt);
        second.setAlpha(alphaInt);

        // mutate() gives each drawable its own state, so the tint is not shared with other
        // drawables loaded from the same resource. Only the second hand takes the secondary
        // colour.
        DrawableCompat.setTint(face.mutate(), color);
        DrawableCompat.setTint(hour.mutate(), color);
        DrawableCompat.setTint(minutes.mutate(), color);
        DrawableCompat.setTint(second.mutate(), secondaryColor);

        View.inflate(context, R.layout.analog_clock, this);

        faceImage = findViewById(R.id.face);
        hourHand = findViewById(R.id.hour);
        minuteHand = findViewById(R.id.minute);
        secondHand = findViewById(R.id.second);

        // A hidden second hand is still sized and given its image below, so it can be shown later
        // without rebuilding.
        if (!showSeconds) {
            secondHand.setVisibility(View.GONE);
        }

        faceImage.setAdjustViewBounds(true);
        hourHand.setAdjustViewBounds(true);
        minuteHand.setAdjustViewBounds(true);
        secondHand.setAdjustViewBounds(true);

        // FIT_END keeps each hand image against the end of its bounds instead of centring it.
        hourHand.setScaleType(ImageView.ScaleType.FIT_END);
        minuteHand.setScaleType(ImageView.ScaleType.FIT_END);
        secondHand.setScaleType(ImageView.ScaleType.FIT_END);


        clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260,
                getResources().getDisplayMetrics());

        ViewGroup.LayoutParams flp = faceImage.getLayoutParams();
        flp.height = clockSize;
        flp.width = clockSize;
        faceImage.setLayoutParams(flp);

        // The second and minute hands share one length: half the face minus clockSize / 5.5,
        // truncated by the compound assignment. At density 1 clockSize is 260, so 130 - 47.27
        // leaves 82 px, while the hour hand below gets 260 / 5 = 52 px.
        int clockMeasureHeight = clockSize / 2;

        clockMeasureHeight -= clockSize / 5.5f;

        ViewGroup.LayoutParams slp = secondHand.getLayoutParams();
        slp.height = clockMeasureHeight;
        secondHand.setLayoutParams(slp);

        ViewGroup.LayoutParams mlp = minuteHand.getLayoutParams();
        mlp.height = clockMeasureHeight;
        minuteHand.setLayoutParams(mlp);

        ViewGroup.LayoutParams hlp = hourHand.getLayoutParams();
        hlp.height = clockSize / 5;
        hourHand.setLayoutParams(hlp);

        faceImage.setImageDrawable(face);
        hourHand.setImageDrawable(hour);
        minuteHand.setImageDrawable(minutes);
        secondHand.setImageDrawable(second);

        // The cast truncates, so 3.5 dp becomes 3 px at density 1 and 7 px at density 2.
        handOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
                getResources().getDisplayMetrics());

        handsListener = new ClockHandsListener(this);

        // The listener runs on global layout, after the sizes set above have been applied.
        getViewTreeObserver().addOnGlobalLayoutListener(handsListener);
    }

}
