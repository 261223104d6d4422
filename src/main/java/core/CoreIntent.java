/*
 * Static helpers build Android intents for email, dialing, sharing, opening web or store pages and
 * launching activities, and start them from the given Context. ShareBuilder collects a subject,
 * text, chooser title and package-name fragments through chained setters; create() then asks the
 * package manager for every activity that accepts plain-text sends, keeps those whose package
 * contains a listed fragment, and wraps them in a chooser. send() only starts what create()
 * returns, so setters must be called first; each create() call rebuilds its target list from the
 * current settings.
 */
package core;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.Html;

import core.linq.Selector;

import java.util.ArrayList;
import java.util.List;

public class CoreIntent
{
    public static void sendEmail(Context context, String name, String subject, String email)
    {
        // The short empty HTML body stands in as the message text when the caller gives none, and
        // goes through the same HTML conversion as any other text.
        sendEmail(context, name, subject, "<small></small>", email);
    }


    public static void sendEmail(Context context, String name, String subject, String text, String email)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The body is converted from HTML into styled text, matching the text/html type set above;
        // the recipient goes in an array because EXTRA_EMAIL takes a list of addresses.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
        // Wrapping in a chooser makes the system ask which app to use, titled with name, instead
        // of going straight to a default handler.
        context.startActivity(Intent.createChooser(emailIntent, name));
    }

    public static void sendNumber(Context context, String number)
    {
        // ACTION_DIAL only fills the dialer with the tel: number; the user still has to place the
        // call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        context.startActivity(phoneIntent);
    }

    public static void sendShare(Context context, String name, String subject, String text)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, name));
    }

    /**Opens the specified url in the device's default browser.
     * @param address The url to open.*/
    public static void sendUrl(Context context, String address)
    {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // NEW_TASK lets this start from a non-Activity context such as an application or service
        // context, which Android otherwise refuses.
        urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(urlIntent);
    }

    /**Opens the specified app in the device's default store. Usually, for android, it is the Google Play store.
     * @param appId The package name of the app.*/
    public static void sendAppUrl(Context context, String appId)
    {
        try
        {
            // The store-scheme URI opens the listing in an installed store app.
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
            context.startActivity(urlIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // With no app for that scheme, the same listing opens as a web page through sendUrl.
            String address = "https://play.google.com/store/apps/details?id=" + appId;
            sendUrl(context, address);
        }
    }

    /**Launches the requesting application's main activity.*/
    public static void launchMyApp(Context context)
    {
        Intent intent = Package.getLaunchIntent(context, context.getPackageName());
        context.startActivity(intent);
    }

    public static Intent getLaunchIntent(Context context, Class<?> activityClass)
    {
        // The explicit activity class plus MAIN action and LAUNCHER category mirror a home-screen
        // launch of that activity.
        Intent intent = new Intent(context, activityClass);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        return intent;
    }

    /**
     * Fluent builder for a share chooser limited to chosen apps; each add method appends a
     * package-name fragment, and fragments match by substring, so "com.example" picks up both
     * "com.example.app" and "com.example2".
     */
    public static class ShareBuilder
    {
        /**
         * This list lives in the builder rather than in create(), which empties it first so that
         * each call lists only its own targets.
         */
        List<Intent> intentShareList = new ArrayList<>();
        /**
         * Fragments kept by the add methods; duplicates do no harm because any() only asks whether
         * one of them matches.
         */
        CoreList<String> packagesToShare = new CoreList<>();
        private String subject, text, chooserTitle;
        private Context context;

        public ShareBuilder(Context context)
        {
            this.context = context;
        }

        public ShareBuilder setChooserTitle(String chooserTitle)
        {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public ShareBuilder setSubject(String subject)
        {
            this.subject = subject;
            return this;
        }

        public ShareBuilder setText(String text)
        {
            this.text = text;
            return this;
        }

        /**
         * The int overloads resolve a string resource through the stored context at the moment
         * they are called.
         */
        public ShareBuilder setChooserTitle(@StringRes int chooserTitle)
        {
            this.chooserTitle = context.getString(chooserTitle);
            return this;
        }

        public ShareBuilder setSubject(@StringRes int subject)
        {
            this.subject = context.getString(subject);
            return this;
        }

        public ShareBuilder setText(@StringRes int text)
        {
            this.text = context.getString(text);
            return this;
        }

        public ShareBuilder addPackage(String packageName)
        {
            packagesToShare.add(packageName);
            return this;
        }

        public ShareBuilder addFacebook()
        {
            packagesToShare.add("com.facebook");
            return this;
        }

        public ShareBuilder addTwitter()
        {
            packagesToShare.add("com.twitter.android");
            return this;
        }

        public ShareBuilder addTwitterWithAlternatives()
        {
            packagesToShare.add("com.twitter.android");
            packagesToShare.add("com.twidroid");
            packagesToShare.add("com.handmark.tweetcaster");
            packagesToShare.add("com.thedeck.android");
            return this;
        }

        public ShareBuilder addGooglePlus()
        {
            packagesToShare.add("com.google.android.apps.plus");
            return this;
        }

        public ShareBuilder addGmail()
        {
            packagesToShare.add("com.google.android.gm");
            return this;
        }

        public ShareBuilder addDropbox()
        {
            packagesToShare.add("com.dropbox");
            return this;
        }


        public ShareBuilder addBluetooth()
        {
            // This fragment matches any package whose name contains the word, not one fixed
            // package.
            packagesToShare.add("bluetooth");
            return this;
        }

        public ShareBuilder addWhatsApp()
        {
            packagesToShare.add("com.whatsapp");
            return this;
        }

        public ShareBuilder addViber()
        {
            packagesToShare.add("com.viber");
            return this;
        }

        public ShareBuilder addSkype()
        {
            packagesToShare.add("com.skype");
            return this;
        }

        /**
         * When email is set, create() puts a mailto target first in the chooser.
         */
        boolean email; String type;
        public ShareBuilder addEmail()
        {
            email = true;
            return this;
        }


        public Intent create()
        {
            intentShareList.clear();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            Intent emailIntent = null;
            // Querying with the generic plain-text send intent finds every activity that could
            // receive the share; their package and class names drive the filter below.
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

            if (email)
            {
                // SENDTO with a bare mailto: URI is handled by mail apps; it is added before the
                // loop so it becomes the chooser's base intent.
                emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                intentShareList.add(emailIntent);
            }

            for (ResolveInfo resInfoEntry : resInfo)
            {
                final String packageName = resInfoEntry.activityInfo.packageName;
                final String activityName = resInfoEntry.activityInfo.name;

                // A mail app found in the query is pinned as the email intent's package instead of
                // getting a second plain-text entry; a later match overwrites an earlier one.
                if (email && packageName.contains("android.email"))
                    emailIntent.setPackage(packageName);
                else if (packagesToShare.any(new Selector<String, Boolean>()
                {
                    public Boolean call(String packageNameToShare)
                    {return packageName.contains(packageNameToShare);}
                })
                        &&
                        !activityName.contains("com.twitter.android.DMActivity"))
                {
                    // Each matching activity gets an explicit intent to that exact component, so
                    // the chooser lists that activity rather than every handler; one listed
                    // activity name is excluded even when its package matches.
                    Intent targeted = new Intent();
                    targeted.setComponent(new ComponentName(packageName, activityName));
                    targeted.setAction(Intent.ACTION_SEND);
                    targeted.setType("text/plain");
                    targeted.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targeted.putExtra(Intent.EXTRA_TEXT, text);
                    intentShareList.add(targeted);
                }
            }

            // With no target matched, the chooser falls back to the generic send intent, now
            // carrying subject and text, so every plain-text handler is offered.
            if (intentShareList.isEmpty())
            {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                return Intent.createChooser(intent, chooserTitle);
            }
            else
            {
                // The first list entry becomes the chooser's base intent and the rest go in as
                // EXTRA_INITIAL_INTENTS, shown as extra choices; with email on, the mail intent is
                // the base.
                Intent chooser = Intent.createChooser(intentShareList.remove(0), chooserTitle);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentShareList.toArray(new Parcelable[]{}));
                return chooser;
            }
        }


        public void send()
        {
            // Because create() queries packages and builds a fresh chooser, repeated send() calls
            // reflect setters changed in between.
            context.startActivity(create());
        }
    }
}
