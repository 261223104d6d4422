/*
 * A settings row with a title, an optional description and a seek bar. The constructors inflate a
 * fixed layout, look up its views, and then apply the styled attributes to the title and
 * description. The progress methods and the change listener pass straight through to the seek bar.
 * setEnabled walks the whole view tree, so every leaf control follows the row's enabled state.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import core.C;
import core.android.R;

public class SeekBarSetting extends LinearLayout{
    public TextView title;
    public ImageView titleImage;
    public TextView description;
    public AppCompatSeekBar seekbar;

    public SeekBarSetting(Context context) {
        super(context);

        // Without an AttributeSet there is nothing to style, so initAttr is skipped.
        init(context);
    }

    public SeekBarSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        // initAttr depends on the views that init has just looked up.
        initAttr(context, attrs);
    }

    public SeekBarSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.SeekBarSetting);
        if(array!=null) {
            if (array.hasValue(R.styleable.SeekBarSetting_title)) {
                this.title.setText(array.getString(R.styleable.SeekBarSetting_title));
            }
            if (array.hasValue(R.styleable.SeekBarSetting_description)) {
                String desc=array.getString(R.styleable.SeekBarSetting_description);
                // A present but empty description hides the view instead of showing blank text.
                if(desc == null || desc.isEmpty())
                    this.description.setVisibility(GONE);
                else
                    this.description.setText(desc);
            }
            if (array.hasValue(R.styleable.SeekBarSetting_android_textSize)) {
                // The 14 fallback is never reached here, because hasValue has already confirmed
                // the attribute is set.
                this.title.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SeekBarSetting_android_textSize, 14)));
            }
            if (array.hasValue(R.styleable.SeekBarSetting_descriptionTextSize)) {
                this.description.setTextSize(C.pxToSp(context, array.getDimensionPixelSize(R.styleable.SeekBarSetting_descriptionTextSize, 14)));
            }
            array.recycle();
        }
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.core_layout_setting_seekbar, this);

        title = (TextView)this.findViewById(R.id.core_title);
        titleImage = (ImageView)this.findViewById(R.id.core_textImage);
        description = (TextView)this.findViewById(R.id.core_description);
        seekbar = (AppCompatSeekBar)this.findViewById(R.id.core_seekbar);
        // The framework saves view state by view id, and every instance inflates the same seek bar
        // id. With saving off, restoring one row cannot overwrite another, and the owner must set
        // the progress itself.
        seekbar.setSaveEnabled(false);
    }

    public void setProgress(int progress) {
        seekbar.setProgress(progress);
    }

    public Integer getProgress() {
        return seekbar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekbar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        disableEnableControls(isEnable, this);
    }

    /**
     * Only leaf views receive setEnabled. Groups are just walked through.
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
