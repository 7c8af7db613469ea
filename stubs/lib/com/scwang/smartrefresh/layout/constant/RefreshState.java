// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshState, the states a pull
// goes through, reported to the header's onStateChanged.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
