/*
 * Turns PackageManager queries into lightweight Package records (label, package name, version and
 * the ApplicationInfo plus PackageManager needed to load the icon later), and adds helpers to
 * launch apps, kill background processes and guess the foreground package. List builders can skip
 * system apps; they read either ApplicationInfo, which has no version data, or PackageInfo, which
 * does. Single lookups return null when the package is not installed. ForegroundManager keeps
 * state between calls, so one instance should be reused for repeated polling.
 */
package core;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresPermission;

import core.linq.Aggregator;
import core.linq.Enumerable;
import core.linq.Selector;
import core.util.DateTime;

import java.util.ArrayList;
import java.util.List;

public class Package {
    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;
    /**
     * Loads the icon on every call through the stored PackageManager, so info and pm must both be
     * set, as every factory method here does; a Package built with the bare constructor has
     * neither.
     */
    public Drawable getIcon() {
        return info.loadIcon(pm);
    }

    /**
     * Both fields are filled together by each factory method and are only read by getIcon.
     */
    public ApplicationInfo info;
    public PackageManager pm;

    @Override
    public String toString() {

        // Tab-separated, so a list of packages prints as columns, e.g.
        // "Maps\tcom.example.maps\t1.2\t12".
        return appName + "\t" + packageName + "\t" + versionName + "\t" + versionCode;
    }

    /**
     * Lists every installed application, with flags 0 so no extra metadata is requested;
     * versionName stays empty and versionCode 0 because ApplicationInfo carries no version.
     */
    public static CoreList<Package> getInstalledApps(Context context, boolean includeSystem) {


        CoreList<Package> res = new CoreList<Package>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packs = pm.getInstalledApplications(0);
        for (int i = 0; i < packs.size(); i++) {
            ApplicationInfo p = packs.get(i);
            // A nonzero FLAG_SYSTEM bit marks a preinstalled system app; these are dropped only
            // when includeSystem is false.
            boolean isSystem = (p.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!includeSystem && isSystem) continue;
            Package newInfo = new Package();
            newInfo.appName = p.loadLabel(pm).toString();
            newInfo.packageName = p.packageName;
            newInfo.versionName = "";
            newInfo.versionCode = 0;
            newInfo.info = p;
            newInfo.pm = pm;
            res.add(newInfo);
        }
        return res;
    }

    /**
     * Same filtering as getInstalledApps but reads PackageInfo, so the version fields are real
     * values taken from the package.
     */
    public static CoreList<Package> getInstalledPackages(Context context, boolean includeSystem) {


        CoreList<Package> res = new CoreList<Package>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            boolean isSystem = (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!includeSystem && isSystem) continue;
            Package newInfo = new Package();
            newInfo.appName = p.applicationInfo.loadLabel(pm).toString();
            newInfo.packageName = p.packageName;
            newInfo.versionName = p.versionName;
            newInfo.versionCode = p.versionCode;
            newInfo.info = p.applicationInfo;
            newInfo.pm = pm;
            res.add(newInfo);
        }
        return res;
    }

    /**
     * Returns null instead of throwing when appId is not installed, so callers must null-check.
     */
    public static Package getInstalledPackage(Context context, String appId) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(appId, 0);


            Package newInfo = new Package();
            newInfo.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            newInfo.packageName = packageInfo.packageName;
            newInfo.versionName = packageInfo.versionName;
            newInfo.versionCode = packageInfo.versionCode;
            newInfo.info = packageInfo.applicationInfo;
            newInfo.pm = pm;
            return newInfo;
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
    }

    /**
     * Like getInstalledPackage but reads ApplicationInfo only, so the version fields are left
     * empty and zero.
     */
    public static Package getInstalledApp(Context context, String appId) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(appId, 0);
            Package newInfo = new Package();
            newInfo.appName = applicationInfo.loadLabel(pm).toString();
            newInfo.packageName = applicationInfo.packageName;
            newInfo.versionName = "";
            newInfo.versionCode = 0;
            newInfo.info = applicationInfo;
            newInfo.pm = pm;
            return newInfo;
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
    }


    /**
     * Asks for every activity that answers MAIN plus LAUNCHER, i.e. what a home screen shows. An
     * entry is added for each matching activity with no de-duplication, so an app with two
     * launcher activities appears twice.
     */
    public static CoreList<Package> getLaunchableApps(Context context, boolean includeSystem) {
        CoreList<Package> res = new CoreList<Package>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {


            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                ApplicationInfo p = r.activityInfo.applicationInfo;
                boolean isSystem = (p.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!includeSystem && isSystem) continue;
                Package newInfo = new Package();
                newInfo.appName = p.loadLabel(pm).toString();
                newInfo.packageName = p.packageName;
                newInfo.versionName = "";
                newInfo.versionCode = 0;
                newInfo.info = p;
                newInfo.pm = pm;
                res.add(newInfo);
            }
        }
        return res;
    }

    /**
     * Returns null when the package has no launchable activity.
     */
    public static Intent getLaunchIntent(Context context, String packageId) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageId);
    }


    /**
     * Targets only non-system apps from getInstalledApps; the ignore list and this app's own
     * package are skipped.
     */
    @RequiresPermission("android.permission.KILL_BACKGROUND_PROCESSES")
    public static void killBackgroundProcesses(Context context, List<String> ignore) {
        CoreList<Package> packages = getInstalledApps(context, false);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ignore list is replaced; a non-null one is the caller's list, which gains this
        // app's package name as a side effect.
        if (ignore == null) ignore = new ArrayList<String>();
        ignore.add(context.getPackageName());
        for (Package pack : packages) {
            if (ignore.contains(pack.packageName)) continue;
            activityManager.killBackgroundProcesses(pack.packageName);
        }
    }

    /**
     * Guesses the foreground package. On API 21+ the reported app changes only when the summed
     * foreground time across all usage entries differs from the last poll; below 21 it reads the
     * top running task.
     */
    public static class ForegroundManager {
        /**
         * Sum of foreground seconds seen at the last change; 0 means no baseline yet, so the next
         * call takes the first-call branch.
         */
        Long currentTime = 0L;
        Long tempTime = 0L;
        String currentApp = "";


        public String getForegroundPackage(Context context) {
            String app = null;
            if (Build.VERSION.SDK_INT >= 21) {

                // The usage query spans from one day before now up to now.
                DateTime dt = new DateTime();
                dt.addDay(-1);
                DateTime now = new DateTime();

                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, dt.getTotalMilliseconds(), now.getTotalMilliseconds());

                if ((appList != null) && (appList.size() != 0)) {
                    // Entries whose last use lies after this moment are filtered out before
                    // picking the most recent one.
                    final Long lastRun = DateTime.now().getTotalMilliseconds();
                    // First poll (or all sums so far were 0): take the most recently used package
                    // unconditionally and record the time total as the baseline.
                    if (currentTime == 0) {
                        UsageStats recentStats = Enumerable.from(appList)
                                .where(new Selector<UsageStats, Boolean>() {
                                    @TargetApi(21)
                                    @Override
                                    public Boolean call(UsageStats stats) {
                                        return stats.getLastTimeUsed() <= lastRun;
                                    }
                                })
                                .select(new Selector<UsageStats, UsageStats>() {
                                    @TargetApi(21)
                                    @Override
                                    public UsageStats call(UsageStats stats) {
                                        // The total is built as a side effect of the select step;
                                        // integer division truncates each entry to whole seconds
                                        // before adding.
                                        currentTime = currentTime + (stats.getTotalTimeInForeground() / 1000);
                                        return stats;
                                    }
                                })
                                .aggregate(new Aggregator<UsageStats>() {
                                    @TargetApi(21)
                                    @Override
                                    public UsageStats call(UsageStats x, UsageStats y) {
                                        // Keeps the entry with the later last-use time; on a tie
                                        // the later element y wins.
                                        if (x.getLastTimeUsed() <= y.getLastTimeUsed()) return y;
                                        return x;
                                    }
                                });
                        currentApp = recentStats.getPackageName();
                    } else {
                        // Recomputed from zero on each poll and compared with the stored baseline.
                        tempTime = 0L;
                        UsageStats recentStats = Enumerable.from(appList)
                                .where(new Selector<UsageStats, Boolean>() {
                                    @TargetApi(21)
                                    @Override
                                    public Boolean call(UsageStats stats) {
                                        return stats.getLastTimeUsed() <= lastRun;
                                    }
                                })
                                .select(new Selector<UsageStats, UsageStats>() {
                                    @TargetApi(21)
                                    @Override
                                    public UsageStats call(UsageStats stats) {
                                        tempTime = tempTime + (stats.getTotalTimeInForeground() / 1000);
                                        return stats;
                                    }
                                })
                                .aggregate(new Aggregator<UsageStats>() {
                                    @TargetApi(21)
                                    @Override
                                    public UsageStats call(UsageStats x, UsageStats y) {
                                        if (x.getLastTimeUsed() <= y.getLastTimeUsed()) return y;
                                        return x;
                                    }
                                });
                        // If no app gained foreground time since the last poll, the previous
                        // answer is kept. For example, totals of 500 then 500 keep currentApp,
                        // while 500 then 503 switch it to the most recently used package.
                        if (!tempTime.equals(currentTime)) {
                            currentTime = tempTime;
                            currentApp = recentStats.getPackageName();
                        }
                    }
                }
                // Returns the cached value, which is "" if the usage list has always been empty.
                app = currentApp;
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the single top task is requested; its top activity's package is reported,
                // and an empty list yields null.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
                if (runningTaskInfo.size() > 0) app = runningTaskInfo.get(0).topActivity.getPackageName();
                else app = null;
            }
            return app;
        }

    }


}
