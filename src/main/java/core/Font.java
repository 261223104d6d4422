/*
 * Keeps a process-wide registry of typefaces loaded from app assets and applies them to text
 * views, found by id, by recursion through a view group, or by each view's tag naming a font.
 * initialize() must run first: it instantiates the given subclass, hands it the context's
 * AssetManager and calls its initialize(), which registers fonts through add(). Every set method
 * also turns on subpixel text rendering while keeping the view's other paint flags.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public abstract class Font
{

    /**
     * Shared by all lookups; a name that was never added gives null here.
     */
    static Map<String, Typeface> Fonts = new HashMap<>();
    static Font instance;

    public static void set(String fontName, TextView... textViews)
    {
        Typeface faceToUse = Fonts.get(fontName);
        for(TextView textView : textViews)
        {
            textView.setTypeface(faceToUse);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public static Typeface get(String fontName)
    {
        return Fonts.get(fontName);
    }

    public static void set(String fontName, ViewGroup group, int ... ids)
    {
        Typeface faceToUse = Fonts.get(fontName);
        for(int id : ids)
        {
            TextView textView = (TextView)group.findViewById(id);
            textView.setTypeface(faceToUse);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    /**
     * Walks the tree depth-first; nested groups recurse and every TextView, including subclasses,
     * is set.
     */
    public static void set(String fontName, ViewGroup group)
    {
        for(int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if(child instanceof ViewGroup)
                set(fontName, (ViewGroup)child);
            else if(child instanceof TextView)
                set(fontName, (TextView)child);
        }
    }

    public static void set(String fontName, Activity activity, @IdRes int... ids)
    {
        Typeface faceToUse = Fonts.get(fontName);
        for(int id : ids)
        {
            TextView textView = (TextView)activity.findViewById(id);
            textView.setTypeface(faceToUse);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public static void setByTag(ViewGroup group)
    {
        for(int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if(child instanceof ViewGroup)
                setByTag((ViewGroup)child);
            else if(child instanceof TextView)
            {
                TextView textView = (TextView)child;
                // The tag is cast to String, so views need string tags; a view whose tag is not a
                // registered name keeps its typeface.
                String tag = (String)textView.getTag();
                if(Fonts.containsKey(tag))
                    set(tag, textView);
            }
        }
    }

    AssetManager assetManager;

    public static void initialize(Context context, Class<? extends Font> fontInitializationClass)
    {
        AssetManager assets = context.getAssets();
        try
        {instance = fontInitializationClass.newInstance();}
        catch (InstantiationException e)
        {e.printStackTrace();}
        catch (IllegalAccessException e)
        {e.printStackTrace();}
        // The asset manager is stored on the static instance, which add() reads, so fonts can be
        // added only from this point on.
        instance.assetManager = assets;
        instance.initialize();
    }

    protected abstract void initialize();

    public void add(String name, String assetsPath)
    {
        Fonts.put(name, Typeface.createFromAsset(instance.assetManager, assetsPath));
    }

    public void add(String name)
    {
        // Uses the asset path as the registry name too, so add("fonts/a.ttf") registers under
        // "fonts/a.ttf".
        add(name, name);
    }
}
