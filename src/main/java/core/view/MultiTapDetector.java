/*
 * Counts quick successive taps and reports only the final count. ACTION_DOWN stores the press
 * time. ACTION_UP drops long presses, extends or restarts the count, and posts a delayed report
 * that the next tap cancels. Example: three taps, each within the double-tap timeout, post 1, 2
 * and 3, but only onMultiTap(3) runs.
 */
package core.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detect multi tap to the screen.
 */

public abstract class MultiTapDetector {
    int numberOfTaps = 0;
    long touchDownMs = 0;
    long lastTapTimeMs = 0;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so onMultiTap runs
     * on that thread.
     */
    Handler handler = new Handler();

    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.touchDownMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:

                // Removes the report posted by the previous tap, so only the latest count is
                // delivered.
                handler.removeCallbacksAndMessages(null);

                // A press held longer than the tap timeout resets the series and posts nothing.
                if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                    //it was not a tap

                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }

                // A tap within the double-tap timeout of the previous one extends the series.
                // Otherwise it starts a new series at 1.
                if (numberOfTaps > 0
                        && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }

                lastTapTimeMs = System.currentTimeMillis();

                final int tapTimes = numberOfTaps;

                waitAndfireEvent(tapTimes);

                break;
            default:
                break;
        }
        return true;
    }

    void waitAndfireEvent(final int tapTimes) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                onMultiTap(tapTimes);

            }
        }, ViewConfiguration.getDoubleTapTimeout());
    }

    protected abstract void onMultiTap(int tapTimes);
}
