/*
 * Shows each KurbanGenel entry of a list as a row holding its Arabic text and its Turkish text,
 * both set in the bundled Shaik.otf font. Text sizes start from the size passed to the
 * constructor. They grow by fixed steps when isTablet reports a large or extra-large screen.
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

class AyetAdapter extends ArrayAdapter<KurbanGenel> {
    ArrayList<KurbanGenel> kurbanGenel;
    Context context;
    /**
     * Base text size in sp; every row size is this value plus a fixed offset.
     */
    float size;

    AyetAdapter(Context context, ArrayList<KurbanGenel> krbns, float size) {
        super(context, R.layout.kurban_hakkinda_ayetler_cell, krbns);
        this.kurbanGenel = krbns;
        this.context = context;
        this.size = size;
    }

    /**
     * Inflates a new row on each call and fills it from the entry at position. With size 16, a
     * tablet gets 21sp Arabic and 19sp translation, and a phone gets 18sp and 16sp.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.kurban_hakkinda_ayetler_cell, parent, false);
        TextView ayet = (TextView) rowView.findViewById(R.id.arabic_text);
        TextView ceviri = (TextView) rowView.findViewById(R.id.turkish_text);

        // The font is loaded from the app's assets again for every row; a missing asset makes
        // createFromAsset throw.
        Typeface shaik = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "Shaik.otf");

        ayet.setTypeface(shaik);
        ceviri.setTypeface(shaik);

        if (isTablet(context)) {
            ayet.setTextSize(size + 5);
            ceviri.setTextSize(size + 3);

        } else {
            ayet.setTextSize(size + 2);
            ceviri.setTextSize(size);
        }

        ayet.setText(kurbanGenel.get(position).getArabic());

        ceviri.setText(kurbanGenel.get(position).getTurkish());

        return rowView;
    }

    /**
     * Masks screenLayout down to its size bucket and compares it with >=. Large and extra-large
     * screens give true; small, normal and undefined sizes give false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
