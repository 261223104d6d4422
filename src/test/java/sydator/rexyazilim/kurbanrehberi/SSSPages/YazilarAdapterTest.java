/*
 * Checks on a normal screen that YazilarAdapter puts a row's Arabic field in the title view and
 * its Turkish field in the text view. Both must be in Shaik.otf at the base size, using
 * AdaptersTest's assertText.
 */
package sydator.rexyazilim.kurbanrehberi.SSSPages;

import static sydator.rexyazilim.kurbanrehberi.KurbanGenel.AdaptersTest.assertText;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import sydator.rexyazilim.kurbanrehberi.GenericClasses.KurbanGenel;
import sydator.rexyazilim.kurbanrehberi.R;

@RunWith(RobolectricTestRunner.class)
public class YazilarAdapterTest {
    @Test
    public void questionRowsShowTitleAndTextInShaik() {
        KurbanGenel row = new KurbanGenel();
        row.setArabic("Kurban kimlere vaciptir?");
        row.setTurkish("Dinen zengin sayılan Müslümanlara.");
        ArrayList<KurbanGenel> rows = new ArrayList<>();
        rows.add(row);
        Context context = RuntimeEnvironment.getApplication();
        // Under the default configuration both lines keep the base size 14, where the large-screen
        // case in AdaptersTest gives 17.
        View yazi = new YazilarAdapter(context, rows, 14).getView(0, null, new FrameLayout(context));
        assertText(yazi, R.id.title, "Kurban kimlere vaciptir?", 14);
        assertText(yazi, R.id.text, "Dinen zengin sayılan Müslümanlara.", 14);
    }
}
