/*
 * Loads an image source of any type Glide accepts into an ImageView, and each method differs only
 * in the RequestOptions it applies. Every call goes through Glide.with(imageView.getContext()), so
 * the request follows that context's lifecycle and replaces any earlier request on the same view.
 */
package org.sylavik.diancifawork.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import org.sylavik.diancifawork.R;

public class ImgLoadUtil {

    /**
     * Crops to a circle; the head placeholder drawable shows while loading and stays if the load
     * fails.
     */
    public static void cricleImgLoad(Object uri, ImageView imageView){
        RequestOptions mOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_add_head).error(R.drawable.ic_add_head);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * Scales to fill the view and crops the overflow, with no placeholder or error image.
     */
    public static void loadimg(Object uri,  ImageView imageView) {
        RequestOptions mOptions = RequestOptions.centerCropTransform();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * Scales down so the whole image fits inside the view without cropping; smaller images are not
     * enlarged.
     */
    public static void loadimg2(Object uri,  ImageView imageView) {
        RequestOptions mOptions = RequestOptions.centerInsideTransform();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the 20-pixel radius is cut on the cropped edges
     * that are actually shown.
     */
    public static void loadimg3(Object uri,  ImageView imageView) {
         RequestOptions mOptions = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(mOptions)
                .into(imageView);
    }




    /**
     * 加载圆角图片
     * @param url  图片路径
     * @param imageView
     */
    public static void cornersImgLoad(Object url, ImageView imageView) {
        // Uses the same crop-then-round chain as loadimg3, but with a 10-pixel radius and no
        // placeholder.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10));
        RequestOptions optionTransform = RequestOptions.bitmapTransform(multiTransformation);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(optionTransform)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     * @param url  图片路径
     * @param imageView
     * @param resoureId 占位图资源id
     */
    public static void cornersImgLoad(Object url, ImageView imageView,int resoureId) {
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10));
        // The one resource id serves as both the placeholder and the error image.
        RequestOptions optionTransform = RequestOptions.bitmapTransform(multiTransformation).placeholder(resoureId).error(resoureId);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(optionTransform)
                .into(imageView);
    }

}
