/*
 * Opens the app as its launcher would, against a ServiceStub, and prints the screen's title and
 * list rows to standard output.
 */
package sydator.rexyazilim.kurbanrehberi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServiceStub;

/**
 * Not one of the tests: the README's start command runs it by name. It starts the stand-in web
 * service, opens the manifest's launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ServiceStub stub = ServiceStub.start("stubs/data", 80);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The class comes from the manifest's launch intent and must extend Activity. Its
            // layout is expected to contain list_genel.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            ListView list = activity.findViewById(R.id.list_genel);
            // Waiting also ends if the screen finishes, for instance with no connection or no
            // data. Then the adapter may be null and only the title is printed.
            AppTest.waitFor(() -> list.getAdapter() != null || activity.isFinishing());
            System.out.println("== " + activity.getTitle());
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                System.out.println(adapter.getItem(i));
            }
        } finally {
            stub.stop();
        }
    }
}
