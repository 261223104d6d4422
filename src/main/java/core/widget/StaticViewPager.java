/*
 * A ViewPager whose pages are the child views declared inside it in the layout, rather than views
 * produced by an adapter. After inflation, an adapter hands back those existing children by
 * position and never removes them. Every page is kept attached through the offscreen limit. When a
 * tabLayout attribute is set, attaching to a window links that TabLayout and the pager in both
 * directions.
 */
package core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import core.android.R;

public class StaticViewPager extends ViewPager {
    public StaticViewPager(Context context) {
        super(context);
    }

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor leaves tabLayoutId at 0, so no TabLayout is linked.
        initAttr(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Counted once after inflation, so pages added later are not part of the adapter.
        final int childrenCount = this.getChildCount();
        // A limit of count minus 1 keeps every page attached. For example, with 3 children the
        // limit is 2.
        this.setOffscreenPageLimit(childrenCount - 1);

        this.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return childrenCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the existing child at this position, which is already inside the
                // container, instead of creating a new view.
                return container.getChildAt(position);
            }

            // Left empty so that the inflated children are never removed from the pager.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });
    }

    int tabLayoutId;

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StaticViewPager);
        if (array != null) {
            if (array.hasValue(R.styleable.StaticViewPager_tabLayout)) {
                tabLayoutId = array.getResourceId(R.styleable.StaticViewPager_tabLayout, 0);
            }

            array.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (tabLayoutId != 0) {
            // The lookup uses the root view, so the TabLayout can be anywhere in the same window
            // hierarchy. It must exist there, or the listener calls fail.
            final TabLayout tabLayout = (TabLayout) getRootView().findViewById(tabLayoutId);
            this.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this));
        }
    }
}
