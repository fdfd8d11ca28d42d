/*
 * Lays the three clock hands out once the view has been measured, then starts each hand turning so
 * it shows the current time. Each hand gets an AnimationSet of two rotations about its own centre.
 * The first has zero duration and jumps to the hand's current angle. The second repeats a full
 * turn forever, over 60 seconds, one hour or twelve hours. The listener then removes
 * clockView.handsListener, so it runs once only if that field holds this instance.
 */
package app.startup;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.Calendar;

public final class ClockHandsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ClockView clockView;

    public ClockHandsListener(ClockView clock) {
        this.clockView = clock;
    }

    @Override
    public void onGlobalLayout() {
        // Positioning uses each hand's measured height, which is only known after layout; that is
        // why the work happens in this callback.
        ClockView.positionHand(clockView, clockView.secondHand);
        ClockView.positionHand(clockView, clockView.minuteHand);
        ClockView.positionHand(clockView, clockView.hourHand);
        Calendar calendar = clockView.getCalendar();
        long millis = calendar.get(Calendar.MILLISECOND);
        int second = calendar.get(Calendar.SECOND);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the pivot is the image centre. The second
        // hand moves 6° per second plus 0.006° per millisecond, so 15 s 500 ms gives 90 + 3 = 93°.
        RotateAnimation startAtRotation = new RotateAnimation(0f, (second * 6) + (millis * 0.006f), 1, 0.5f, 1, 0.5f);
        // With fillAfter and zero duration, the start angle is held, and the set adds the endless
        // turn on top of that offset.
        startAtRotation.setFillAfter(true);
        startAtRotation.setDuration(0);
        RotateAnimation updateOverOneMinute = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 60000 ms is one full turn per minute, and LinearInterpolator keeps the speed even.
        updateOverOneMinute.setDuration(60000);
        updateOverOneMinute.setRepeatMode(Animation.RESTART);
        updateOverOneMinute.setRepeatCount(Animation.INFINITE);
        AnimationSet secHandAnimation = new AnimationSet(true);
        secHandAnimation.addAnimation(startAtRotation);
        secHandAnimation.addAnimation(updateOverOneMinute);
        secHandAnimation.setInterpolator(new LinearInterpolator());
        clockView.secondHand.startAnimation(secHandAnimation);
        int minute = calendar.get(Calendar.MINUTE);
        // The minute hand moves 6° per minute plus 0.1° per second, plus a small millisecond term;
        // 20 min 30 s gives 120 + 3 = 123°.
        RotateAnimation minStart = new RotateAnimation(0f, (minute * 6) + (second * 0.1f) + (millis * 0.00001f), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        minStart.setFillAfter(true);
        minStart.setDuration(0);
        RotateAnimation minRotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 3600000 ms is one turn per hour.
        minRotation.setDuration(3600000);
        minRotation.setRepeatMode(Animation.RESTART);
        minRotation.setRepeatCount(Animation.INFINITE);
        AnimationSet minHandAnimation = new AnimationSet(true);
        minHandAnimation.addAnimation(minStart);
        minHandAnimation.addAnimation(minRotation);
        minHandAnimation.setInterpolator(new LinearInterpolator());
        clockView.minuteHand.startAnimation(minHandAnimation);
        // Calendar.HOUR runs from 0 to 11, so noon and midnight both count as 0°.
        int hour = calendar.get(Calendar.HOUR);
        // The hour hand moves 30° per hour plus 0.5° per minute, plus small second and millisecond
        // terms; 3:30 gives 90 + 15 = 105°.
        RotateAnimation hourStart = new RotateAnimation(0f, (minute * 0.5f) + ((second * 0.00166667f) + (millis * 1.66667E-6f)) + (hour * 30), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hourStart.setFillAfter(true);
        hourStart.setDuration(0);
        RotateAnimation hourRotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 43200000 ms is one turn every twelve hours.
        hourRotation.setDuration(43200000);
        hourRotation.setRepeatMode(Animation.RESTART);
        hourRotation.setRepeatCount(Animation.INFINITE);
        AnimationSet hourHandAnimation = new AnimationSet(true);
        hourHandAnimation.addAnimation(hourStart);
        hourHandAnimation.addAnimation(hourRotation);
        hourHandAnimation.setInterpolator(new LinearInterpolator());
        clockView.hourHand.startAnimation(hourHandAnimation);
        clockView.getViewTreeObserver().removeOnGlobalLayoutListener(clockView.handsListener);
    }
}
