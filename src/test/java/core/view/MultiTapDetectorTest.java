/*
 * Feeds synthetic touch events to a multi-tap detector and records each tap count it reports. It
 * checks that quick taps form one burst, a lone tap forms its own, and a press held past the tap
 * timeout is not counted.
 */
package core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTapDetectorTest {
    final List<Integer> bursts = new ArrayList<>();
    MultiTapDetector detector = new MultiTapDetector() {
        protected void onMultiTap(int tapTimes) {
            bursts.add(tapTimes);
        }
    };

    void touch(int action) {
        // Both the down time and the event time are the current uptime, and the touch is at (0,
        // 0).
        detector.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // Real time and the paused main looper both advance by the same span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsOneBurstWithItsTapCountAndSkipsLongPresses() throws Exception {
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_DOWN);
            touch(MotionEvent.ACTION_UP);
        }
        // Waiting past the double-tap timeout closes the burst of three taps.
        waitFor(ViewConfiguration.getDoubleTapTimeout() + 10);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        waitFor(ViewConfiguration.getDoubleTapTimeout() + 10);
        touch(MotionEvent.ACTION_DOWN);
        waitFor(ViewConfiguration.getTapTimeout() + 50);
        touch(MotionEvent.ACTION_UP);
        waitFor(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(Arrays.asList(3, 1), bursts);
    }
}
