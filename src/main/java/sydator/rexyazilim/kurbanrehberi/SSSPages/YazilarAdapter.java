/*
 * Renders KurbanGenel entries as rows from the yazilar_cell layout, each with a title taken from
 * the Arabic field and a body from the Turkish field. Both views use the bundled Shaik.otf font.
 * Both also share one size: the constructor's value, raised by three sp when isTablet sees a large
 * or extra-large screen.
 */
package sydator.rexyazilim.kurbanrehberi.SSSPages;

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

class YazilarAdapter extends ArrayAdapter<KurbanGenel> {
    ArrayList<KurbanGenel> kurbanGenel;
    Context context;
    float size;

    YazilarAdapter(Context context, ArrayList<KurbanGenel> krbns, float size) {
        super(context, R.layout.yazilar_cell, krbns);
        this.kurbanGenel = krbns;
        this.context = context;
        this.size = size;
    }

    /**
     * Inflates a fresh row per call. With size 12, both texts become 15sp on a tablet and stay
     * 12sp on a phone.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.yazilar_cell, parent, false);
        TextView baslik = (TextView) rowView.findViewById(R.id.title);
        TextView ceviri = (TextView) rowView.findViewById(R.id.text);

        // Loaded from the app's assets once per row; a missing asset makes this call throw.
        Typeface shaik = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "Shaik.otf");

        baslik.setTypeface(shaik);
        ceviri.setTypeface(shaik);

        if (isTablet(context)) {
            baslik.setTextSize(size + 3);
            ceviri.setTextSize(size + 3);

        } else {
            baslik.setTextSize(size);
            ceviri.setTextSize(size);
        }

        // Title and body are both read from the entry at position in the constructor's list.
        baslik.setText(kurbanGenel.get(position).getArabic());

        ceviri.setText(kurbanGenel.get(position).getTurkish());

        return rowView;
    }

    /**
     * The masked size bucket is compared with >=, so both large and extra-large screens count as
     * tablets, while small, normal and undefined sizes do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
