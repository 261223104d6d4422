package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.lang.annotation.AnnotationExclusionStrategy;

public class A
{
    /**True when the active network is connected.*/
    public static boolean isConnected(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**A Gson that skips the fields marked with @Exclude.*/
    public static Gson getGson()
    {
        return new GsonBuilder().setExclusionStrategies(new AnnotationExclusionStrategy()).create();
    }
}
