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


    public MyAnalogClock(final Context mainContext, AttributeSet attr) {
        super(mainContext, attr);

        hoursHandRes = R.drawable.hours_hand;
        minutesHandRes = R.drawable.minutes_hand;
        secondHandRes = R.drawable.second_hand;

        Drawable face = ContextCompat.getDrawable(clockContext, R.drawable.clock_face);
        Drawable hour = ContextCompat.getDrawable(clockContext, hoursHandRes);
        Drawable minutes = ContextCompat.getDrawable(clockContext, minutesHandRes);
        Drawable second = ContextCompat.getDrawable(clockContext, secondHandRes);

        // alpha is scaled to the 0–255 range that setAlpha takes, so 0.5 becomes 127 after the int
        // cast drops the fraction.
        int alphaInt = (int) (alpha * 255);
        face.setAlpha(alphaInt);
        hour.setAlpha(alphaInt);
        minutes.setAlpha(alphaInt);
        second.setAlpha(alphaInt);

        // mutate() lets each tint apply to this drawable alone, not to other drawables loaded from
        // the same resource. The second hand gets its own tint.
        DrawableCompat.setTintList(face.mutate(), handTint);
        DrawableCompat.setTintList(hour.mutate(), handTint);
        DrawableCompat.setTintList(minutes.mutate(), handTint);
        DrawableCompat.setTintList(second.mutate(), secondHandTint);

        // The views are looked up after inflate adds the analog_clock children to this view, so
        // the findViewById calls below depend on this order.
        View.inflate(clockContext, R.layout.analog_clock, this);

        faceView = findViewById(R.id.face);
        hourHandView = findViewById(R.id.hour);
        minuteHandView = findViewById(R.id.minute);
        secondHandView = findViewById(R.id.second);

        if (!showSecondHand) {
            secondHandView.setVisibility(View.GONE);
        }

        faceView.setAdjustViewBounds(true);
        hourHandView.setAdjustViewBounds(true);
        minuteHandView.setAdjustViewBounds(true);
        secondHandView.setAdjustViewBounds(true);

        hourHandView.setScaleType(ImageView.ScaleType.FIT_END);
        minuteHandView.setScaleType(ImageView.ScaleType.FIT_END);
        secondHandView.setScaleType(ImageView.ScaleType.FIT_END);


        // The face is a fixed 260dp square. On a density 2.0 screen that is 520 px.
        clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260,
                getResources().getDisplayMetrics());

        ViewGroup.LayoutParams flp = faceView.getLayoutParams();
        flp.height = clockSize;
        flp.width = clockSize;
        faceView.setLayoutParams(flp);

        int clockMeasureHeight = clockSize / 2;

        // The compound assignment truncates back to int. For a 520 px face: 260 - 94.5 = 165.5,
        // which is stored as 165 px for the minute and second hands.
        clockMeasureHeight -= clockSize / 5.5f;

        ViewGroup.LayoutParams slp = secondHandView.getLayoutParams();
        slp.height = clockMeasureHeight;
        secondHandView.setLayoutParams(slp);

        ViewGroup.LayoutParams mlp = minuteHandView.getLayoutParams();
        mlp.height = clockMeasureHeight;
        minuteHandView.setLayoutParams(mlp);

        ViewGroup.LayoutParams hlp = hourHandView.getLayoutParams();
        // The hour hand is a fifth of the face, 104 px for a 520 px face.
        hlp.height = clockSize / 5;
        hourHandView.setLayoutParams(hlp);

        faceView.setImageDrawable(face);
        hourHandView.setImageDrawable(hour);
        minuteHandView.setImageDrawable(minutes);
        secondHandView.setImageDrawable(second);

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
                getResources().getDisplayMetrics());

        // The layout listener is registered last, after every size and drawable is in place.
        layoutListener = new ClockHandsListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

}
