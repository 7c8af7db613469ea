// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): RefreshKernel, the layout's handle
// given to a header in onInitialized. No caller uses any member of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
