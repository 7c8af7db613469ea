// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): SpinnerStyle, how a header moves.
// Translate: the header slides down together with the content (the one style SmartRefreshLayout
// here draws).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
