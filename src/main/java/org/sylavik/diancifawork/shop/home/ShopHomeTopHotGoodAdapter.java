package org.sylavik.diancifawork.shop.home;


import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.model.GoodInfo;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.ImgLoadUtil;

/**
 * Binds hot goods into grid cells. Each cell shows an image, and a tap opens the goods page in the
 * web activity.
 */
public class ShopHomeTopHotGoodAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    public ShopHomeTopHotGoodAdapter(int layoutResId, @Nullable List<GoodInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfo item) {

        // imgurl holds comma-separated images, and only the first is shown; for example,
        // "a.jpg,b.jpg" loads "a.jpg".
        ImgLoadUtil.loadimg(item.getImgurl().split(",")[0], helper.getView(R.id.item_shop_good_iv));

        // Builds the goods page URL from the base and the id; for example, id 12 gives GOOD_URL
        // followed by "?id=12".
        String url =String.format("%s?id=%s",ConstantsUtil.GOOD_URL,item.getId());

        helper.itemView.setOnClickListener(v -> UIhelper.gotoWebActivity(mContext, url));

    }
}
