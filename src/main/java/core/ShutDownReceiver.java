/*
 * Forwards the system shutdown broadcasts to listeners of OnShutDown as an event named
 * EVENT_SHUTDOWN whose sender is this object. register and unregister are guarded by the enabled
 * flag, so repeated calls are no-ops and unregister never runs without a matching register. The
 * context given to the constructor is used for both.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import core.helpers.IReceiver;
import core.lang.DefaultEvent;
import core.lang.EventArgs;

public class ShutDownReceiver implements IReceiver {
    public static String EVENT_SHUTDOWN = "EVENT_SHUTDOWN";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired for either action in the filter, with no check of which one arrived.
            OnShutDown.fire(new EventArgs(EVENT_SHUTDOWN, ShutDownReceiver.this));
        }
    };
    public DefaultEvent OnShutDown = new DefaultEvent();
    private Context context;
    boolean enabled;

    public ShutDownReceiver(Context ctx) {
        context = ctx;

    }


    @Override
    public void register() {
        if (!enabled) {
            IntentFilter filter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
            // A second power-off action is added so both broadcasts reach the same receiver.
            filter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
            context.registerReceiver(mReceiver, filter);
            enabled = true;
        }
    }

    @Override
    public void unregister() {
        if (enabled) {
            context.unregisterReceiver(mReceiver);
            enabled = false;
        }
    }

    @Override
    public boolean isRegistered() {
        return enabled;
    }


}
