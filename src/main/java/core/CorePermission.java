/*
 * Wraps an Activity to check special permissions that are granted in system settings rather than
 * by a runtime prompt: drawing overlays, usage-stats access and an enabled accessibility service.
 * Each request method returns true when the permission already holds or the OS level has no such
 * check; otherwise it shows a dialog whose OK button opens the matching settings screen with
 * startActivityForResult, so the outcome comes back to the activity under the given request code.
 * The optional listeners should be set before a request, since the dialog reads the cancel
 * listener when built and the error listener when clicked.
 */
package core;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;

public class CorePermission
{
    /**
     * Receives any exception thrown while opening a settings screen, such as when no activity
     * handles it, together with that request's code.
     */
    public interface OnErrorListener
    {
        void onPermissionError(Exception error, int requestCode);
    }

    OnErrorListener errorListener;
    DialogInterface.OnCancelListener cancelListener;

    public CorePermission(Activity activity)
    {this.activity = activity;}

    public CorePermission setErrorListener(OnErrorListener listener)
    {this.errorListener = listener; return this;}

    public CorePermission setCancelListener(DialogInterface.OnCancelListener listener)
    {this.cancelListener = listener; return this;}

    private Activity activity;

    /**
     * Below API 23 overlays need no settings grant, so the method returns true at once.
     */
    @RequiresPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW)
    public boolean requestOverlayPermission(String title, String text, final int requestCode)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.canDrawOverlays(activity))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try
                                {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + activity.getPackageName()));
                                    activity.startActivityForResult(intent, requestCode);
                                }
                                catch (Exception e)
                                {
                                    if(errorListener != null)
                                        errorListener.onPermissionError(e, requestCode);
                                }
                            }
                        });
                if(cancelListener != null) builder.setOnCancelListener(cancelListener);
                builder.show();
                // false only means the dialog was shown; the real answer is known after the user
                // returns from settings.
                return false;
            }
        }
        return true;
    }

    @RequiresPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
    public boolean requestUsageStatsPermission(String title, String text, final int requestCode)
    {
        // Usage access is checked from API 21; older versions report true without a dialog.
        if (Build.VERSION.SDK_INT >= 21)
            if (!hasUsageStatsPermission(activity))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try
                                {
                                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                    activity.startActivityForResult(intent, requestCode);
                                }
                                catch (Exception e)
                                {
                                    if (errorListener != null)
                                        errorListener.onPermissionError(e, requestCode);
                                }
                            }
                        });
                // The cancel listener fires when the dialog is dismissed without pressing OK; it
                // is attached only if set beforehand.
                if (cancelListener != null) builder.setOnCancelListener(cancelListener);
                builder.show();
                return false;
            }
        return true;
    }

    public static boolean hasUsageStatsPermission(Context context)
    {
        // Any exception during the lookup, and any version below 21, both report the permission as
        // held, so request methods show no dialog then.
        try
        {
            if (Build.VERSION.SDK_INT >= 21)
            {
                // The app-op is checked for this app's own uid and package name.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and MODE_IGNORED both yield
                // false.
                return (mode == AppOpsManager.MODE_ALLOWED);
            }
        }
        catch (Exception e)
        {return true;}
        return true;
    }

    public static boolean hasAccessibilityPermission(Context context, Class<? extends AccessibilityService> service)
    {
        // The service's component is flattened to package/class form, the form the
        // enabled-services setting lists.
        ComponentName expectedComponentName = new ComponentName(context, service);
        String enabledServicesSetting = android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting means no accessibility service is enabled.
        if (enabledServicesSetting == null)
            return false;
        String expectedFlatName = expectedComponentName.flattenToString();
        // Each entry of that list is compared whole.
        return java.util.Arrays.asList(enabledServicesSetting.split(":")).contains(expectedFlatName);
    }

    public boolean requestAccessibilityPermission(Class<? extends AccessibilityService> service, String title, String message, final int requestCode)
    {
        // No version check here; the dialog shows whenever the service is absent from the enabled
        // list.
        if (!hasAccessibilityPermission(activity, service))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                activity.startActivityForResult(intent, requestCode);
                            }
                            catch (Exception e)
                            {
                                if(errorListener != null)
                                    errorListener.onPermissionError(e, requestCode);
                            }
                        }
                    });
            if(cancelListener != null) builder.setOnCancelListener(cancelListener);
            builder.show();
            return false;
        }
        return true;
    }
}
