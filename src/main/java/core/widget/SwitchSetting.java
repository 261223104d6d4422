/*
 * A settings row with a title, an optional description and a SwitchCompat. The constructors
 * inflate the layout, look up its views, and then apply the styled attributes. isChecked and
 * setChecked pass straight through to the switch. setEnabled applies the enabled state to every
 * leaf view in the row.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SwitchSetting extends LinearLayout{
    public TextView title;
    public ImageView titleImage;
    public TextView description;
    public SwitchCompat check;

    public SwitchSetting(Context context) {
        super(context);

        // Without attributes, only the layout's own text and sizes are used.
        init(context);
    }

    public SwitchSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        // initAttr must follow init, because it sets text on the views that init finds.
        initAttr(context, attrs);
    }

    public SwitchSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.SwitchSetting);
        if(array!=null) {
            if (array.hasValue(R.styleable.SwitchSetting_title)) {
                this.title.setText(array.getString(R.styleable.SwitchSetting_title));
            }
            if (array.hasValue(R.styleable.SwitchSetting_description)) {
                String desc=array.getString(R.styleable.SwitchSetting_description);
                // An empty description hides its view.
                if(desc == null || desc.isEmpty())
                    this.description.setVisibility(GONE);
                else
                    this.description.setText(desc);
            }
            if (array.hasValue(R.styleable.SwitchSetting_android_textSize)) {
                // The 14 fallback applies only when the attribute has no value, which hasValue has
                // already ruled out.
                this.title.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SwitchSetting_android_textSize, 14)));
            }
            if (array.hasValue(R.styleable.SwitchSetting_descriptionTextSize)) {
                this.description.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SwitchSetting_descriptionTextSize, 14)));
            }
            array.recycle();
        }
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.core_layout_setting_switch, this);

        title = (TextView)this.findViewById(R.id.core_title);
        titleImage = (ImageView)this.findViewById(R.id.core_textImage);
        description = (TextView)this.findViewById(R.id.core_description);
        check = (SwitchCompat)this.findViewById(R.id.core_check);
        // With saving off, the framework does not restore the check state by the shared view id,
        // so the owner must set it through setChecked.
        check.setSaveEnabled(false);
    }

    public boolean isChecked() {
        return check.isChecked();
    }
    /**
     * The Boolean is unboxed, so a null argument throws a NullPointerException.
     */
    public void setChecked(Boolean look) {
        check.setChecked(look);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        disableEnableControls(isEnable, this);
    }

    /**
     * Recurses into nested groups and enables or disables only the leaf views.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            } else{
                child.setEnabled(enable);
            }
        }
    }
}
