/*
 * Runs the progress helpers under Robolectric against a real activity and checks which thread each
 * callback runs on. It also checks when the progress dialog opens, changes and closes. The work
 * runs on another thread, so every test waits on a CountDownLatch with a five-second limit. It
 * then drains the paused main looper, because anything sent to the main thread runs only at that
 * point.
 */
package core.lang;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Test
    public void progressThreaderWorksInTheBackgroundAndEndsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // One-element slots let the anonymous callbacks record the threads they ran on, for
        // comparison afterwards.
        final Thread[] threads = new Thread[2];
        final CountDownLatch done = new CountDownLatch(1);
        new ProgressThreader().back(activity, "Yükleniyor", "Bekleyiniz", new Runner<Threader>() {
            public void run(Threader threader) {
                threads[0] = Thread.currentThread();
                threader.main(() -> threads[1] = Thread.currentThread());
                done.countDown();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Draining the looper runs the work posted through threader.main; by then, as the next
        // checks expect, the dialog has closed too.
        ShadowLooper.idleMainLooper();
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressTaskShowsSpinnerThenBarThenCloses() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final CountDownLatch updated = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        ProgressTask<Void, Void, String> task = new ProgressTask<Void, Void, String>(activity, "Başlık", "Mesaj") {
            protected String doInBackground(Void... params) {
                // Switches the spinner to a bar at 3 of 10, which the dialog shows only after the
                // main looper is drained.
                updateAndPublishProgress(3, 10);
                updated.countDown();
                try {
                    // Holding the background thread here lets the test inspect the dialog while
                    // the task is still running.
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return "bitti";
            }
        };
        task.execute();
        assertTrue(task.progressDialog.isIndeterminate());
        assertTrue(updated.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertFalse(task.progressDialog.isIndeterminate());
        assertEquals(10, task.progressDialog.getMax());
        assertEquals(3, task.progressDialog.getProgress());
        release.countDown();
        assertEquals("bitti", task.get(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertNull(task.progressDialog);

        final CountDownLatch started = new CountDownLatch(1);
        ProgressTask<Void, Void, String> cancelled = new ProgressTask<Void, Void, String>(activity, "Başlık", "Mesaj") {
            protected String doInBackground(Void... params) {
                started.countDown();
                try {
                    // Waits on a latch that nothing counts down, so only the interrupt from
                    // cancel(true) lets the work end.
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                }
                return null;
            }
        };
        cancelled.execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        cancelled.cancel(true);
        // Polls for up to five seconds, draining the main looper each time, until the cancelled
        // task's dialog closes.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
    }
}
