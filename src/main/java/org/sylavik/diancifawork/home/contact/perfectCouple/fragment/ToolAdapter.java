/*
 * Binds each ToolModel to one row: its name goes into the text view, its drawable becomes the
 * icon's background, and its listener handles taps on the whole row.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.sylavik.diancifawork.R;

public class ToolAdapter extends BaseQuickAdapter<ToolModel, BaseViewHolder> {
    public ToolAdapter(int layoutResId, @Nullable List<ToolModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolModel item) {
        helper.setText(R.id.item_tool_tv, item.getName());
        helper.setBackgroundRes(R.id.item_tool_iv, item.getDrawableResId());
        // This is set on every bind, so a recycled row always takes the listener of the model it
        // now shows.
        helper.itemView.setOnClickListener(item.getOnClickListener());

    }
}
