/*
 * A settings row with a title, an optional description and a DialogSpinner. The spinner is taken
 * from one of two layouts, chosen by the narrow attribute. init reads the styled attributes before
 * inflating, because the layout choice depends on them, and applies the remaining attributes after
 * the views are found. setButtonMode turns the spinner into a plain clickable label. setEnabled
 * propagates to every leaf view.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SpinnerSetting extends LinearLayout {
    public TextView title;
    public ImageView titleImage;
    public TextView description;
    public DialogSpinner spinner;

    public SpinnerSetting(Context context) {
        super(context);

        // A null AttributeSet makes init skip all attribute reading and use the default layout.
        init(context, null);
    }

    public SpinnerSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SpinnerSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        TypedArray array = null;
        if(attrs!=null)
            array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSetting);
        // The narrow layout is used only when the attribute is present and true. Otherwise the
        // regular layout is used.
        if (array != null && array.hasValue(R.styleable.SpinnerSetting_narrow) && array.getBoolean(R.styleable.SpinnerSetting_narrow, false))
            LayoutInflater.from(context).inflate(R.layout.core_layout_setting_spinner_narrow, this);
        else
            LayoutInflater.from(context).inflate(R.layout.core_layout_setting_spinner, this);

        title = (TextView) this.findViewById(R.id.core_title);
        titleImage = (ImageView) this.findViewById(R.id.core_textImage);
        description = (TextView) this.findViewById(R.id.core_description);
        // Both layouts must contain a DialogSpinner with this id, or the cast or later calls fail.
        spinner = (DialogSpinner) this.findViewById(R.id.core_spinner);

        if (array != null) {
            if (array.hasValue(R.styleable.SpinnerSetting_title)) {
                this.title.setText(array.getString(R.styleable.SpinnerSetting_title));
            }
            if (array.hasValue(R.styleable.SpinnerSetting_description)) {
                String desc = array.getString(R.styleable.SpinnerSetting_description);
                // An empty description hides the description view.
                if (desc == null || desc.isEmpty())
                    this.description.setVisibility(GONE);
                else
                    this.description.setText(desc);
            }
            if (array.hasValue(R.styleable.SpinnerSetting_android_textSize)) {
                this.title.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SpinnerSetting_android_textSize, 14)));
            }
            if (array.hasValue(R.styleable.SpinnerSetting_descriptionTextSize)) {
                this.description.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SpinnerSetting_descriptionTextSize, 14)));
            }
            if (array.hasValue(R.styleable.SpinnerSetting_spinnerTextSize)) {
                // This sets the text size of the spinner itself, which is a TextView,
                // independently of the title size.
                this.spinner.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SpinnerSetting_spinnerTextSize, 14)));
            }
            // Recycled only when it was obtained, which happens only when attrs is non-null.
            array.recycle();
        }
    }

    /**
     * Replaces the click listener that DialogSpinner installs, so the dialog no longer opens. A
     * later setSpinner call on the spinner installs its own listener again.
     */
    public void setButtonMode(String text, OnClickListener listener) {
        spinner.setText(text);
        spinner.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        disableEnableControls(isEnable, this);
    }

    /**
     * Reaches the spinner and every other leaf view, but skips nested ViewGroups themselves.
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
