package core.lang;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on a background thread and hands results back to the main thread.
 */
public class Threader {
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Threader get() {
        return new Threader();
    }

    public void back(final Runner<Threader> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.run(Threader.this);
            }
        }).start();
    }

    public void main(Runnable callback) {
        mainHandler.post(callback);
    }
}
