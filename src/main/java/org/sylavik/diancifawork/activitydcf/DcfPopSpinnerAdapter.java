/*
 * Popup list adapter whose rows are the comma-separated parts of one string, each shown in the des
 * TextView of item_dcf_pop; row views are reused through a ViewHolder kept in the view's tag.
 */
package org.sylavik.diancifawork.activitydcf;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.sylavik.diancifawork.R;

@SuppressLint("InflateParams")
public class DcfPopSpinnerAdapter extends BaseAdapter {

    String[] items;

    public DcfPopSpinnerAdapter(String title) {
        // String.split drops trailing empty parts, so "a,b," gives two rows while "a,,b" gives
        // three, one of them blank; an empty title still yields one blank row.
        items = title.split(",");
    }

    @Override
    public int getCount() {
        return (items != null) ? items.length : 0;
    }

    @Override
    public String getItem(int position) {
        return items[position];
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dcf_pop, null);
            viewHolder.des = convertView.findViewById(R.id.des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.des.setText(getItem(position));
        return convertView;
    }
    class ViewHolder {
        private TextView des;
    }
}
