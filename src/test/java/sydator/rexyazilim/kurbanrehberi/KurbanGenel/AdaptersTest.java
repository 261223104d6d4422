/*
 * Checks that the row adapters fill their text views from KurbanGenel rows, set the Shaik.otf
 * face, and size text from a base size that grows on large screens. Each adapter is built with one
 * row and its view checked through assertText.
 */
package sydator.rexyazilim.kurbanrehberi.KurbanGenel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.KurbanGenel;
import sydator.rexyazilim.kurbanrehberi.R;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * One row whose Arabic and Turkish fields hold different texts, so each check shows which
     * field a view displays.
     */
    static ArrayList<KurbanGenel> rows() {
        KurbanGenel row = new KurbanGenel();
        row.setArabic("فصل لربك وانحر");
        row.setTurkish("Rabbin için namaz kıl ve kurban kes.");
        ArrayList<KurbanGenel> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    /** Asserts the text, the Shaik face and the size in sp of a row's view. */
    public static void assertText(View row, int id, String text, float size) {
        TextView view = row.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertEquals("Shaik.otf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        // getTextSize is in pixels, so the expected sizes assume one pixel per sp, as at the
        // default density.
        assertEquals(size, view.getTextSize(), 0.01f);
    }

    @Test
    public void rowsShowTheirTextsInShaikSizedForPhoneOrTablet() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // With base 14 on a normal screen, AyetAdapter sets the Arabic line to 16 and the Turkish
        // line to 14. HadisAdapter puts the Turkish field into arabic_text at 14.
        View ayet = new AyetAdapter(context, rows(), 14).getView(0, null, parent);
        assertText(ayet, R.id.arabic_text, "فصل لربك وانحر", 16);
        assertText(ayet, R.id.turkish_text, "Rabbin için namaz kıl ve kurban kes.", 14);
        assertText(new HadisAdapter(context, rows(), 14).getView(0, null, parent),
                R.id.arabic_text, "Rabbin için namaz kıl ve kurban kes.", 14);

        // After the large qualifier is added and the application re-read, later adapters see a
        // large screen. The same base 14 then gives 19 and 17 for AyetAdapter, and 17 for both
        // YazilarAdapter lines.
        RuntimeEnvironment.setQualifiers("+large");
        context = RuntimeEnvironment.getApplication();
        ayet = new AyetAdapter(context, rows(), 14).getView(0, null, parent);
        assertText(ayet, R.id.arabic_text, "فصل لربك وانحر", 19);
        assertText(ayet, R.id.turkish_text, "Rabbin için namaz kıl ve kurban kes.", 17);
        // YazilarAdapter shows the Arabic field in title and the Turkish field in text.
        View yazi = new YazilarAdapter(context, rows(), 14).getView(0, null, parent);
        assertText(yazi, R.id.title, "فصل لربك وانحر", 17);
        assertText(yazi, R.id.text, "Rabbin için namaz kıl ve kurban kes.", 17);
    }
}
