/*
 * A ViewGroup that hosts S.s_2 child views but takes no space itself: it always measures to 0 by
 * 0, and onLayout places nothing.
 */
package app.ui3;

import S.s_2;

import com.syvanex.R;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ItemContainerView extends ViewGroup {
    public final int maxItems;
    public final ArrayList views;
    public final ArrayList items;
    public int selectedIndex;
    public final L2.c_2 tracker;

    public ItemContainerView(Context context) {
        super(context);
        this.maxItems = 5;
        this.views = new ArrayList();
        this.items = new ArrayList();
        this.tracker = new L2.c_2(2, 0);
        // Children are not clipped, so they are not cut off by this view's zero-size bounds.
        setClipChildren(false);
        s_2 viewItem = new s_2(context);
        addView(viewItem);
        views.add(viewItem);
        items.add(viewItem);
        // Exactly one item exists after construction, and selectedIndex starts at 1. maxItems is
        // fixed at 5, and tracker is an L2.c_2 built from 2 and 0.
        this.selectedIndex = 1;
        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
