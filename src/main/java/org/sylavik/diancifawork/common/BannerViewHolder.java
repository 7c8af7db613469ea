/*
 * createView must run before onBind, since onBind loads into the ImageView that createView stored.
 * Each holder therefore serves one image view.
 */
package org.sylavik.diancifawork.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.util.ImgLoadUtil;

/**
 * A banner page: one image loaded from BannerBean.imgurl.
 */
public class BannerViewHolder implements MZViewHolder<BannerBean> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page while keeping the image's aspect ratio, cutting off
        // what overflows.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, BannerBean data) {
        ImgLoadUtil.loadimg(data.getImgurl(), mImageView);
    }
}
