package org.sylavik.diancifawork.shop.home.tab;

import android.text.TextUtils;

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
 * Binds goods into a category tab's grid. Each cell shows the first image, the name and a
 * yuan-prefixed price, and a tap opens the goods page in the web activity.
 */
public class TabAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    public TabAdapter(int layoutResId, @Nullable List<GoodInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfo item) {

        // Splits the comma-separated imgurl and loads only the first entry.
        ImgLoadUtil.loadimg(item.getImgurl().split(",")[0], helper.getView(R.id.item_tab_goods_iv));

        helper.setText(R.id.item_tab_goods_tv_name,item.getName());
        // A null or empty price falls back to "0", giving "¥0"; a price of "25" shows as "¥25".
        helper.setText(R.id.item_tab_goods_tv_money,String.format("¥%s",TextUtils.isEmpty(item.getMoney())?"0":item.getMoney()));

        // The goods page URL appends the item id as the id query parameter to
        // ConstantsUtil.GOOD_URL.
        String url =String.format("%s?id=%s",ConstantsUtil.GOOD_URL,item.getId());


        helper.itemView.setOnClickListener(v -> UIhelper.gotoWebActivity(mContext, url));

    }
}
