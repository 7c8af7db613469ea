/*
 * Dropdown adapter listing DcfBean entries. Each row shows the project name, its creation time
 * formatted by CommonUtil.long2time, an icon shown when getCheck is true, and an alternating
 * background. Rows come from item_dcf_dropdown and are reused through a ViewHolder in the view
 * tag.
 */
package org.sylavik.diancifawork.activitydcf;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.DcfBean;
import org.sylavik.diancifawork.util.CommonUtil;

@SuppressLint("InflateParams")
public class DcfTitleSpinnerAdapter extends BasicAdapter<DcfBean> {

    public DcfTitleSpinnerAdapter(List<DcfBean> data) {
        super(data);
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dcf_dropdown, null);
            viewHolder.des = convertView.findViewById(R.id.des);
            viewHolder.des2 = convertView.findViewById(R.id.des2);
            viewHolder.des_ll = convertView.findViewById(R.id.des_ll);
            viewHolder.checked = convertView.findViewById(R.id.checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DcfBean item = (DcfBean) getItem(position);
        {
            viewHolder.des.setText(item.projectName);
            // createTime is a string that must parse as a long; null or non-numeric text makes
            // Long.parseLong throw NumberFormatException, so the row cannot be bound.
            viewHolder.des2.setText(CommonUtil.long2time(Long.parseLong(item.createTime)));

            // GONE rather than INVISIBLE, so unchecked rows give up the icon's space.
            viewHolder.checked.setVisibility(item.getCheck() ? View.VISIBLE : View.GONE);

            // Even positions are white and odd ones #F8FAFF; the colour is set on every bind
            // because a reused row keeps its last colour.
            viewHolder.des_ll.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F8FAFF"));
        }

        return convertView;
    }


    class ViewHolder {
        private TextView des, des2;
        private ImageView checked;
        private LinearLayout des_ll;

    }
}
