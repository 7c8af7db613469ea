// Stand-in for MZBannerView (com.zhouwei.mzbanner): MZHolderCreator, makes one MZViewHolder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
