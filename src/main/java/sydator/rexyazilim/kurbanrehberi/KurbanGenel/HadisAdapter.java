/*
 * Lists KurbanGenel entries one per row, showing only each entry's Turkish text in the view whose
 * id is arabic_text, set in the bundled Shaik.otf font. The text size comes from the constructor's
 * size, three sp larger when isTablet reports a large or extra-large screen.
 */
package sydator.rexyazilim.kurbanrehberi.KurbanGenel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.KurbanGenel;
import sydator.rexyazilim.kurbanrehberi.R;

import java.util.ArrayList;

class HadisAdapter extends ArrayAdapter<KurbanGenel> {
    ArrayList<KurbanGenel> kurbanGenel;
    Context context;
    float size;

    HadisAdapter(Context context, ArrayList<KurbanGenel> krbns, float size) {
        super(context, R.layout.hadisler_cell, krbns);
        this.kurbanGenel = krbns;
        this.context = context;
        this.size = size;
    }

    /**
     * Inflates a new hadisler_cell row per call. getArabic is never read here. For size 14 the
     * text is 17sp on a tablet and 14sp otherwise.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.hadisler_cell, parent, false);


        TextView ceviri = (TextView) rowView.findViewById(R.id.arabic_text);

        Typeface shaik = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "Shaik.otf");

        ceviri.setTypeface(shaik);

        if (isTablet(context)) {
            ceviri.setTextSize(size + 3);

        } else {
            ceviri.setTextSize(size);
        }

        // The entry is looked up by position in the list given to the constructor.
        ceviri.setText(kurbanGenel.get(position).getTurkish());

        return rowView;
    }

    /**
     * True only when the masked screen size bucket is large or extra-large, since the check uses
     * >= against SCREENLAYOUT_SIZE_LARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
