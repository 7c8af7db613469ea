// Stand-in for vlayout (com.alibaba.android.vlayout): LayoutHelper, how one section of a
// DelegateAdapter is laid out. Only the home adapters that nothing shows use it.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
