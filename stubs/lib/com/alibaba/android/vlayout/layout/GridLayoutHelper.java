// Stand-in for vlayout (com.alibaba.android.vlayout): GridLayoutHelper, a section laid out in a grid
// of spanCount columns on a background colour.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int spanCount;
    private int bgColor;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
