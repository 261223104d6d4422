/*
 * A settings row that shows a title, an optional description and a RadioGroup built from a list of
 * strings. The constructors inflate the row layout and then apply the styled attributes.
 * setChoices turns each string into a radio button whose id is its index plus one. Every check
 * change is reported as a zero-based index through SelectedChangedEvent. setEnabled pushes the
 * enabled state down to every leaf view.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import core.C;
import core.android.R;
import core.lang.Event;
import core.lang.ItemEventArgs;

import java.util.List;

public class RadioSetting extends LinearLayout {
    public static final String EVENT_SELECTED_CHANGED = "EVENT_SELECTED_CHANGED";

    public TextView title;
    public ImageView titleImage;
    public TextView description;
    RadioGroup group;
    List<String> choices;
    int currentItem;

    public RadioSetting(Context context) {
        super(context);

        // The one-argument constructor skips initAttr, so only the layout's own text and sizes
        // apply.
        init(context);
    }

    public RadioSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        // initAttr must run after init, because it writes into the views that init looks up.
        initAttr(context, attrs);
    }

    public RadioSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioSetting);
        if (array != null) {
            if (array.hasValue(R.styleable.RadioSetting_title)) {
                this.title.setText(array.getString(R.styleable.RadioSetting_title));
            }
            if (array.hasValue(R.styleable.RadioSetting_description)) {
                String desc = array.getString(R.styleable.RadioSetting_description);
                // A description attribute that is present but empty hides the description view
                // entirely.
                if (desc == null || desc.isEmpty())
                    this.description.setVisibility(GONE);
                else
                    this.description.setText(desc);
            }
            if (array.hasValue(R.styleable.RadioSetting_android_textSize)) {
                this.title.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.RadioSetting_android_textSize, 14)));
            }
            if (array.hasValue(R.styleable.RadioSetting_descriptionTextSize)) {
                this.description.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.RadioSetting_descriptionTextSize, 14)));
            }
            // Recycled only after all values have been read, since the TypedArray is not usable
            // afterwards.
            array.recycle();
        }
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.core_layout_setting_radio, this);

        title = (TextView) this.findViewById(R.id.core_title);
        titleImage = (ImageView) this.findViewById(R.id.core_textImage);
        description = (TextView) this.findViewById(R.id.core_description);
        group = (RadioGroup) this.findViewById(R.id.core_radio_group);
    }

    public void setChoices(List<String> choices, int checkedIndex) {
        if (this.choices != null) {
            // Rebuilding drops the old buttons, listener and checked id so that removing them fires
            // no change event and no old choice stays checked.
            group.removeAllViews();
            group.setOnCheckedChangeListener(null);
            group.clearCheck();
        }
        int i = 0;
        for (String choice : choices) {
            AppCompatRadioButton rbn = new AppCompatRadioButton(getContext());
            rbn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rbn.setText(choice);
            // Choice i gets id i + 1, so the event and getCheckedIndex subtract 1. For example,
            // choices [A, B, C] with checkedIndex 1 check B, whose id is 2, and tapping C fires
            // index 2.
            rbn.setId(i + 1);

            // Buttons are checked before the listener is attached, so the initial check fires no
            // event.
            if (i == checkedIndex)
                rbn.setChecked(true);

            group.addView(rbn);
            i++;
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SelectedChangedEvent.fire(new ChoiceEventArgs(EVENT_SELECTED_CHANGED, RadioSetting.this, checkedId - 1));
            }
        });

        // Kept only so a later call knows it must clear the existing buttons.
        this.choices = choices;
    }

    public Integer getCheckedIndex() {
        // When no button is checked, RadioGroup returns -1, so this returns -2.
        return group.getCheckedRadioButtonId() - 1;
    }

    public Event<ChoiceEventArgs> SelectedChangedEvent = new Event<ChoiceEventArgs>();

    public class ChoiceEventArgs extends ItemEventArgs<Integer> {
        public ChoiceEventArgs(String eventName, Object sender, Integer check) {
            super(eventName, sender, check);
        }
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        disableEnableControls(isEnable, this);
    }

    /**
     * Recurses through nested groups but calls setEnabled only on leaf views. Nested ViewGroups
     * themselves keep their own enabled state.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            } else {
                child.setEnabled(enable);
            }
        }
    }
}
