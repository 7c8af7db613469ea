/*
 * List adapter that shows only the date and time of each DcfTableBean, using item_dcf_table_left
 * and a tag-stored ViewHolder for reuse. Given the same list as DcfTableAdapter, row n of each
 * shows the same bean.
 */
package org.sylavik.diancifawork.activitydcf;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.DcfTableBean;

@SuppressLint("InflateParams")
public class DcfTableLeftAdapter extends BasicAdapter<DcfTableBean> {

    public DcfTableLeftAdapter(List<DcfTableBean> data) {
        super(data);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of a crash.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dcf_table_left, null);
            viewHolder.date = convertView.findViewById(R.id.date);
            viewHolder.time = convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both cells are made visible on every bind, so a reused row view shows them whatever
        // visibility it last had.
        viewHolder.date.setVisibility(View.VISIBLE);
        viewHolder.time.setVisibility(View.VISIBLE);
        DcfTableBean item = (DcfTableBean) getItem(position);
        // Text comes from the bean's getDate and getTime accessors, not from its public fields.
        viewHolder.date.setText(item.getDate());
        viewHolder.time.setText(item.getTime());

        return convertView;
    }

    class ViewHolder {
        LinearLayout dcfll;
        TextView date, time;
    }
}
