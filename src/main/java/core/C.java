package core;

import android.content.Context;

public class C
{
    /**Converts pixels to scaled pixels with the display's font scale.*/
    public static float pxToSp(Context context, int px)
    {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
