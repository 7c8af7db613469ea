/*
 * Binds each DataItemBean to a list row. It loads the item's image and builds a title whose prefix
 * is colored and enlarged according to the item's state. It shows the description and, on tap,
 * opens a web page whose URL combines a detail address with the item's id and file URL as query
 * parameters. convert calls textHelp to style the leading characters for the two prefixed states.
 */
package org.sylavik.diancifawork.home.data.item;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.DataItemBean;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.ImgLoadUtil;

public class ItemAdapter extends BaseQuickAdapter<DataItemBean, BaseViewHolder> {
    public ItemAdapter(int layoutResId, @Nullable List<DataItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataItemBean item) {
        //加载图片
        ImgLoadUtil.loadimg(item.getImgurl(), helper.getView(R.id.item_data_item_iv));
        //根据状态加载文字 1=文章 2=PDF  其他为默认
        switch (item.getState()){
            case 1:
                helper.setText(R.id.item_data_item_title,textHelp(4,String.format("(文章)%s",item.getName())));
                break;
            case 2:
                helper.setText(R.id.item_data_item_title,textHelp(5,String.format("(PDF)%s",item.getName())));
                break;
                default:
                    helper.setText(R.id.item_data_item_title,item.getName());

        }

        helper.setText(R.id.item_data_item_info, item.getDescribe());

        // Built once per bind and captured by the click listener below, e.g. id 7 and fileurl
        // "a.pdf" give DATA_BANK_DETAIL_URL + "?id=7&fileurl=a.pdf".
        String url = String.format("%s?id=%s&fileurl=%s",ConstantsUtil.DATA_BANK_DETAIL_URL,item.getId(),item.getFileurl());

        helper.itemView.setOnClickListener(v -> {
            UIhelper.gotoWebActivity(mContext,url);
        });

    }

    /**
     * Colors characters [0, length) with colorDataBlue and sets them to 40 px, since dip=false
     * makes AbsoluteSizeSpan use pixels. length must not exceed data.length(), or setSpan throws
     * IndexOutOfBoundsException.
     */
    public SpannableString textHelp(int length,String data){
        SpannableString styledText = new SpannableString(data);
        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.colorDataBlue)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(40, false), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
