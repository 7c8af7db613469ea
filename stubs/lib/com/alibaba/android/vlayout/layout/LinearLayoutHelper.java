// Stand-in for vlayout (com.alibaba.android.vlayout): LinearLayoutHelper, a section of rows one under
// another.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
