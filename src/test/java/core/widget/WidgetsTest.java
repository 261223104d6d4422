/*
 * Checks the custom widgets under Robolectric inside an AppCompat activity. It covers the
 * dialog-backed spinner in single- and multi-choice modes, the settings rows built from attribute
 * sets, and the static pager tied to a tab layout. The helpers open the spinner, click a list row
 * and press buttons. They drain the main looper after each button press, so listeners have run
 * before the asserts.
 */
package core.widget;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.android.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * The item index serves as both the position and the id of the clicked row.
     */
    AlertDialog openAndPick(DialogSpinner spinner, int item) {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        return dialog;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void singleChoiceCommitsOnOkOnly() {
        final List<Object> heard = new ArrayList<>();
        DialogSpinner spinner = new DialogSpinner(activity)
                .setOkListener("Tamam", (DialogInterface.OnClickListener) (dialog, which) -> heard.add(which))
                .setNegativeListener("Vazgeç", (dialog, which) -> heard.add("no"))
                .setCancelListener(dialog -> heard.add("cancel"));
        spinner.setSpinner("Renk", Arrays.asList("kırmızı", "yeşil", "mavi"), "yeşil");
        assertEquals("yeşil", spinner.getText().toString());
        // OK commits the pick: the text becomes "mavi" and the listener receives the chosen index
        // 2 as which.
        click(openAndPick(spinner, 2), AlertDialog.BUTTON_POSITIVE);
        assertEquals("mavi", spinner.getText().toString());
        assertEquals(2, spinner.getSelectedItem());
        // A pick followed by the negative button or by cancel is dropped, so the selection stays 2
        // while each listener records its call once.
        click(openAndPick(spinner, 0), AlertDialog.BUTTON_NEGATIVE);
        openAndPick(spinner, 0).cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, spinner.getSelectedItem());
        assertEquals(Arrays.asList(2, "no", "cancel"), heard);

        // A selected value that is not among the items leaves the text empty.
        spinner.setSpinner("Renk", new String[]{"mor"}, "sarı");
        assertEquals("", spinner.getText().toString());
    }

    @Test
    public void multiChoiceFiresOkEventWithCheckedItems() {
        final List<List<Integer>> heard = new ArrayList<>();
        DialogSpinner spinner = new DialogSpinner(activity).setOkListener("Tamam", args -> heard.add(new ArrayList<>(args.getSelectedItems())));
        // In multi-choice mode the shown text is the one passed in, and "Sal" starts checked at
        // index 1. Checking row 2 as well makes OK report [1, 2].
        spinner.setSpinner("Günler", "1 gün", Arrays.asList("Pzt", "Sal", "Çar"), Arrays.asList("Sal"));
        assertEquals("1 gün", spinner.getText().toString());
        click(openAndPick(spinner, 2), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(Arrays.asList(1, 2)), heard);

        // A toggle followed by cancel is thrown away, so reopening and pressing OK still reports
        // [1, 2].
        openAndPick(spinner, 0).cancel();
        spinner.performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(1, 2), heard.get(1));
        // New items with no selection start unchecked, so checking row 3 gives [3].
        spinner.setSpinner("Günler", "0 gün", Arrays.asList("Pzt", "Sal", "Çar", "Per"), new ArrayList<String>());
        click(openAndPick(spinner, 3), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(3), heard.get(2));
    }

    AttributeSet rowAttributes() {
        // narrow set to true puts the spinner in the title's parent, as the SpinnerSetting checks
        // show.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Ses").addAttribute(R.attr.description, "Bildirim sesi")
                .addAttribute(android.R.attr.textSize, "20sp").addAttribute(R.attr.descriptionTextSize, "10sp")
                .addAttribute(R.attr.narrow, "true").addAttribute(R.attr.spinnerTextSize, "18sp").build();
    }

    /**
     * getTextSize returns pixels, so comparing it with the sp values relies on the test display
     * converting sp one to one.
     */
    static void assertRow(TextView title, TextView description) {
        assertEquals("Ses", title.getText().toString());
        assertEquals(20, title.getTextSize(), 0.01f);
        assertEquals("Bildirim sesi", description.getText().toString());
        assertEquals(10, description.getTextSize(), 0.01f);
    }

    @Test
    public void settingsRowsTakeTheirAttributesAndEnabling() {
        SeekBarSetting seek = new SeekBarSetting(activity, rowAttributes());
        assertRow(seek.title, seek.description);
        seek.setProgress(40);
        assertEquals(Integer.valueOf(40), seek.getProgress());
        seek.setEnabled(false);
        assertFalse(seek.seekbar.isEnabled());
        assertFalse(seek.title.isEnabled());

        SwitchSetting check = new SwitchSetting(activity, rowAttributes());
        assertRow(check.title, check.description);
        check.setChecked(true);
        assertTrue(check.isChecked());

        SpinnerSetting spinner = new SpinnerSetting(activity, rowAttributes());
        assertRow(spinner.title, spinner.description);
        assertSame(spinner.title.getParent(), spinner.spinner.getParent());
        assertEquals(18, spinner.spinner.getTextSize(), 0.01f);
        // Without the attribute set, the title and spinner sit in different parents.
        assertNotSame(spinner.title.getParent(), new SpinnerSetting(activity).spinner.getParent());

        RadioSetting radio = new RadioSetting(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.description, "").build());
        // An empty description hides its view.
        assertEquals(View.GONE, radio.description.getVisibility());
        final List<Integer> heard = new ArrayList<>();
        radio.SelectedChangedEvent.addHandler(args -> heard.add(args.getItem()));
        // setChoices checks the given index without raising SelectedChangedEvent; only the click
        // on row 1 does, so heard holds a single 1.
        radio.setChoices(Arrays.asList("a", "b", "c"), 1);
        assertEquals(Integer.valueOf(1), radio.getCheckedIndex());
        radio.setChoices(Arrays.asList("x", "y"), 0);
        radio.group.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), heard);
        radio.setChoices(Arrays.asList("x", "y"), -1);
        // With -1 no button is checked and getCheckedIndex reports -2 until a click checks one.
        assertEquals(Integer.valueOf(-2), radio.getCheckedIndex());
        radio.group.getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), radio.getCheckedIndex());
        radio.setEnabled(false);
        assertFalse(radio.group.getChildAt(0).isEnabled());
    }

    @Test
    public void staticPagerPagesItsChildrenAndFollowsItsTabs() {
        LinearLayout root = new LinearLayout(activity);
        TabLayout tabs = new TabLayout(activity);
        tabs.setId(android.R.id.tabs);
        // The tabLayout attribute names the tabs by id, and the test puts both views under one
        // root before checking the link.
        StaticViewPager pager = new StaticViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tabLayout, "@android:id/tabs").build());
        for (int i = 0; i < 3; i++) {
            pager.addView(new TextView(activity));
            tabs.addTab(tabs.newTab().setText("Sayfa " + i));
        }
        // The pager is built in code rather than inflated, so onFinishInflate is called by hand;
        // the three added children then serve as its pages.
        pager.onFinishInflate();
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getAdapter().getCount());
        // With three pages, a limit of 2 keeps all of them loaded.
        assertEquals(2, pager.getOffscreenPageLimit());
        // Selecting a tab moves the pager, and after the looper drains, moving the pager selects
        // the matching tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
