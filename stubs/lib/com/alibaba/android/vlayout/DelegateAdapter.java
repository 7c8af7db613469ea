// Stand-in for vlayout (com.alibaba.android.vlayout): DelegateAdapter.Adapter, a RecyclerView adapter
// for one section that names its LayoutHelper. Only the home adapters that nothing shows use it.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

public class DelegateAdapter {
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
