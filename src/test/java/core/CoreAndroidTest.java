/*
 * Exercises the Android-facing helpers of core under Robolectric, with the shared application
 * context as the target. Each test sets up fake system state through shadows (package manager
 * entries, settings, app-ops modes, usage stats, broadcasts), calls a helper and checks the
 * intents, dialogs or values it produces. ShadowLooper.idleMainLooper runs posted work so dialog
 * clicks and broadcast deliveries finish before the asserts. The helpers activity and install
 * build records that several tests register with the shadow package manager.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.os.Process;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;

import core.lang.EventArgs;
import core.lang.EventHandler;

@RunWith(RobolectricTestRunner.class)
public class CoreAndroidTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyValueCollectionReadsNameValueResource() {
        final Resources base = context.getResources();
        // Whatever id is asked for, getStringArray returns the four fixed lines, so id 1 below
        // needs no real resource.
        Context withArray = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        // Parsing is expected to trim spaces around name and value and to split
                        // only at the first colon, since the time and the URL contain more colons.
                        return new String[]{"color: red", " size :big ", "saat: 06:30", "adres: http://x"};
                    }
                };
            }
        };
        KeyValueCollection pairs = KeyValueCollection.fromResource(withArray, 1);
        assertEquals(Arrays.asList("color", "size", "saat", "adres"), pairs.getNames().toArrayList());
        assertEquals("big", pairs.getValue("size"));
        assertEquals("06:30", pairs.getValue("saat"));
        assertEquals("http://x", pairs.getValue("adres"));
    }

    /**
     * Builds a minimal ResolveInfo for one activity, with the package name on both activityInfo
     * and its applicationInfo.
     */
    static ResolveInfo activity(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void intentsOpenTheirTargets() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CoreIntent.sendEmail(activity, "Mail", "Konu", "a@b.c");
        // sendEmail is expected to start a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND
        // carrying the address array.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"a@b.c"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        CoreIntent.sendNumber(activity, "123");
        // sendNumber is expected to build a tel: URI from the number as given.
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
        CoreIntent.sendShare(activity, "Paylaş", "Konu", "metin");
        assertEquals("metin", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes startActivity fail for intents nothing resolves, so the
        // browser ResolveInfo added next is what lets the store URL open.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=x.y"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, activity("com.browser", "com.browser.Main"));
        // sendAppUrl is expected to open the store details page for the given package id, as built
        // above.
        CoreIntent.sendAppUrl(activity, "x.y");
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());

        // getLaunchIntent is expected to return a MAIN intent with the LAUNCHER category.
        Intent launch = CoreIntent.getLaunchIntent(activity, Activity.class);
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
    }

    @Test
    public void shareBuilderTargetsChosenPackagesWithEmailFirst() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Three apps answer text/plain ACTION_SEND; com.other is asked for by no add call, so it
        // must be left out.
        for (ResolveInfo info : new ResolveInfo[]{activity("com.whatsapp", "com.whatsapp.Share"),
                activity("com.android.email", "com.android.email.Compose"), activity("com.other", "com.other.Share")}) {
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, info);
        }
        Intent chooser = new CoreIntent.ShareBuilder(context).setSubject("Konu").setText("metin")
                .setChooserTitle("Paylaş").addWhatsApp().addEmail().create();
        // The chooser's main intent is expected to be ACTION_SENDTO limited to the email package,
        // with the other requested app as the only extra target.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("com.android.email", email.getPackage());
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Share"), ((Intent) others[0]).getComponent());

        // With an add call for an app not registered here, the main intent stays a plain
        // ACTION_SEND.
        Intent plain = new CoreIntent.ShareBuilder(context).setText("metin").addSkype().create();
        assertEquals(Intent.ACTION_SEND, ((Intent) plain.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * An empty accessibility service, used only as the class whose permission is requested and
     * checked.
     */
    public static class Reader extends AccessibilityService {
        public void onAccessibilityEvent(AccessibilityEvent event) {}
        public void onInterrupt() {}
    }

    @Test
    public void permissionsAskThroughDialogsAndSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final ArrayList<Object> heard = new ArrayList<>();
        CorePermission permission = new CorePermission(activity)
                .setErrorListener(new CorePermission.OnErrorListener() {
                    public void onPermissionError(Exception error, int requestCode) {heard.add(requestCode);}
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {heard.add("cancel");}
                });
        // With overlays denied, requestOverlayPermission returns false and shows a dialog; its
        // positive button is expected to start a settings activity for result with request code 5.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(permission.requestOverlayPermission("İzin", "Gerekli", 5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(permission.requestOverlayPermission("İzin", "Gerekli", 5));

        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // MODE_IGNORED denies usage access to this app, so the request returns false and shows a
        // dialog, which is then cancelled to reach the cancel listener.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(permission.requestUsageStatsPermission("İzin", "Gerekli", 6));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        // With checkActivities on and nothing registered for the accessibility settings screen,
        // the positive click cannot start it, and the error listener is expected to get request
        // code 7.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(permission.requestAccessibilityPermission(Reader.class, "İzin", "Gerekli", 7));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The list records one cancel from the usage dialog, then one error from the accessibility
        // dialog; the overlay click adds nothing.
        assertEquals(Arrays.asList("cancel", 7), heard);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(CorePermission.hasUsageStatsPermission(context));
        // The enabled-services setting is a colon-separated list of flattened component names;
        // Reader is second, so the check must look past the first entry.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.Service:" + new ComponentName(context, Reader.class).flattenToString());
        assertTrue(CorePermission.hasAccessibilityPermission(context, Reader.class));
    }

    /**
     * Registers the same asset under an alias and under its file name, so both keys can be looked
     * up below.
     */
    public static class Fonts extends Font {
        protected void initialize() {
            add("shaik", "Shaik.otf");
            add("Shaik.otf");
        }
    }

    @Test
    public void fontsAreAddedFromAssetsAndSetOnViews() {
        Font.initialize(context, Fonts.class);
        Typeface shaik = Font.get("shaik");
        assertNotNull(shaik);
        assertNotNull(Font.get("Shaik.otf"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView first = new TextView(activity);
        Button tagged = new Button(activity);
        first.setId(11);
        tagged.setTag("shaik");
        inner.addView(tagged);
        root.addView(first);
        root.addView(inner);
        activity.setContentView(root);

        // Setting on the root is expected to reach the button inside the nested layout and to turn
        // on subpixel text for the TextView.
        Font.set("shaik", root);
        assertSame(shaik, tagged.getTypeface());
        assertTrue((first.getPaintFlags() & Paint.SUBPIXEL_TEXT_FLAG) != 0);
        // An unknown name is expected to leave the TextView with no typeface.
        Font.set("missing", first);
        assertNull(first.getTypeface());
        // The id overloads find the TextView by id 11 under a view or in the activity; its
        // typeface is cleared in between so each call is checked on its own.
        Font.set("shaik", root, 11);
        assertSame(shaik, first.getTypeface());
        first.setTypeface(null);
        Font.set("shaik", activity, 11);
        assertSame(shaik, first.getTypeface());
        tagged.setTypeface(null);
        // setByTag is expected to use each view's tag as the font name.
        Font.setByTag(root);
        assertSame(shaik, tagged.getTypeface());
    }

    /**
     * Installs a fake package with version 1.2 and code 12; system sets FLAG_SYSTEM, and launcher
     * also registers a MAIN/LAUNCHER activity for it.
     */
    static PackageInfo install(String name, boolean system, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.2";
        info.versionCode = 12;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.name = name;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (launcher) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name);
            ResolveInfo resolve = activity(name, name + ".Main");
            resolve.activityInfo.applicationInfo = info.applicationInfo;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, resolve);
        }
        return info;
    }

    @Test
    public void packagesAreListedLaunchedAndKilled() {
        install("com.user.app", false, true);
        install("com.system.app", true, false);
        // With false the system package is expected to be left out; with true it is listed.
        CoreList<String> apps = Package.getInstalledApps(context, false).select(p -> p.packageName).toList();
        assertTrue(apps.contains("com.user.app"));
        assertFalse(apps.contains("com.system.app"));
        assertTrue(Package.getInstalledApps(context, true).any(p -> p.packageName.equals("com.system.app")));
        Package user = Package.getInstalledPackages(context, false).first(p -> p.packageName.equals("com.user.app"));
        assertEquals("1.2", user.versionName);
        assertEquals(12, Package.getInstalledPackage(context, "com.user.app").versionCode);
        assertNull(Package.getInstalledPackage(context, "com.none"));
        // getInstalledApp is expected to give an empty versionName for an installed app and null
        // for an unknown package.
        assertEquals("", Package.getInstalledApp(context, "com.user.app").versionName);
        assertNull(Package.getInstalledApp(context, "com.none"));
        assertNotNull(Package.getInstalledApp(context, "com.user.app").getIcon());
        assertEquals("com.user.app", Package.getLaunchIntent(context, "com.user.app").getComponent().getPackageName());

        // An empty ignore list lets the user app be killed; the shadow records the last package
        // passed to killBackgroundProcesses.
        Package.killBackgroundProcesses(context, new ArrayList<String>());
        assertEquals("com.user.app", shadowOf(context.getSystemService(ActivityManager.class)).getBackgroundPackage());
        ArrayList<String> ignore = new ArrayList<>(Arrays.asList("com.user.app"));
        // The ignore list is expected to gain this app's own package, so the caller's list is
        // changed in place.
        Package.killBackgroundProcesses(context, ignore);
        assertTrue(ignore.contains(context.getPackageName()));
    }

    /**
     * Builds usage stats whose window ends at lastUsed and starts one minute earlier.
     */
    static UsageStats usage(String name, long lastUsed, long foreground) {
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(name).setLastTimeUsed(lastUsed)
                .setTotalTimeInForeground(foreground).setFirstTimeStamp(lastUsed - 60000).setLastTimeStamp(lastUsed).build();
    }

    @Test
    public void foregroundManagerAnswersTheLatestUsedAppUntilUsageChanges() {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager stats = shadowOf(context.getSystemService(UsageStatsManager.class));
        Package.ForegroundManager manager = new Package.ForegroundManager();
        // With no usage stats the answer is an empty string.
        assertEquals("", manager.getForegroundPackage(context));
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usage("com.a", now - 9000, 5000));
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usage("com.b", now - 5000, 3000));
        // com.future is last used an hour ahead, yet com.b is expected, so entries later than now
        // are ignored.
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usage("com.future", now + 3600000, 1000));
        assertEquals("com.b", manager.getForegroundPackage(context));
        // Asking again with no new usage keeps com.b; a newer entry for com.c then changes the
        // answer.
        assertEquals("com.b", manager.getForegroundPackage(context));
        stats.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usage("com.c", now - 1000, 2000));
        assertEquals("com.c", manager.getForegroundPackage(context));
    }

    @Test
    public void shutDownReceiverFiresOnShutdownBroadcasts() {
        ShutDownReceiver receiver = new ShutDownReceiver(context);
        final ArrayList<String> events = new ArrayList<>();
        receiver.OnShutDown.addHandler(new EventHandler<EventArgs>() {
            public void onEvent(EventArgs args) {events.add(args.getName());}
        });
        // Registering and unregistering twice checks that repeats neither double the handler calls
        // nor fail.
        receiver.register();
        receiver.register();
        assertTrue(receiver.isRegistered());
        // Both the shutdown and the quick-boot power-off actions are expected to fire OnShutDown
        // with EVENT_SHUTDOWN.
        context.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        context.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWEROFF"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(ShutDownReceiver.EVENT_SHUTDOWN, ShutDownReceiver.EVENT_SHUTDOWN), events);
        receiver.unregister();
        receiver.unregister();
        assertFalse(receiver.isRegistered());
        // After unregistering, a further shutdown broadcast is expected to add no event.
        context.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, events.size());
    }
}
