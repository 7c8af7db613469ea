/*
 * Draws each DcfTableBean as one table row of fifteen TextViews from item_dcf_table, filled in a
 * fixed order: cycle number, a test-check status, then thirteen string fields copied as they are.
 * Row views are reused through a ViewHolder stored in the view tag, so the findViewById lookups
 * run only when a new row is inflated. The rows live in BasicAdapter's mData and can be replaced
 * there with setData.
 */
package org.sylavik.diancifawork.activitydcf;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.DcfTableBean;

@SuppressLint("InflateParams")
public class DcfTableAdapter extends BasicAdapter<DcfTableBean> {

    public DcfTableAdapter(List<DcfTableBean> data) {
        super(data);
    }

    @Override
    public int getCount() {
        // Returns zero instead of failing when the adapter was built with a null list.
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
        // A null convertView means there is no row to reuse, so one is inflated and its fifteen
        // cells are looked up once and cached in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root is why the class suppresses the InflateParams lint check;
            // the layout root's layout_ attributes are then not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dcf_table, null);
            viewHolder.text1 = convertView.findViewById(R.id.text1);
            viewHolder.text2 = convertView.findViewById(R.id.text2);
            viewHolder.text3 = convertView.findViewById(R.id.text3);
            viewHolder.text4 = convertView.findViewById(R.id.text4);
            viewHolder.text5 = convertView.findViewById(R.id.text5);
            viewHolder.text6 = convertView.findViewById(R.id.text6);
            viewHolder.text7 = convertView.findViewById(R.id.text7);
            viewHolder.text8 = convertView.findViewById(R.id.text8);
            viewHolder.text9 = convertView.findViewById(R.id.text9);
            viewHolder.text10 = convertView.findViewById(R.id.text10);
            viewHolder.text11 = convertView.findViewById(R.id.text11);
            viewHolder.text12 = convertView.findViewById(R.id.text12);
            viewHolder.text13 = convertView.findViewById(R.id.text13);
            viewHolder.text14 = convertView.findViewById(R.id.text14);
            viewHolder.text15 = convertView.findViewById(R.id.text15);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DcfTableBean item = (DcfTableBean) getItem(position);
        {
            viewHolder.text1.setText(item.CycleNumber);
            // The status code maps "0" to 无, "1" to 正常 and "2" to 波形报错; any other value is shown
            // raw, and a null TestCheck throws NullPointerException on equals.
            if (item.TestCheck.equals("0")) {
                viewHolder.text2.setText("无");
            } else if (item.TestCheck.equals("1")) {
                viewHolder.text2.setText("正常");
            } else if (item.TestCheck.equals("2")) {
                viewHolder.text2.setText("波形报错");
            } else {
                viewHolder.text2.setText(item.TestCheck);
            }
            viewHolder.text3.setText(item.t1);
            viewHolder.text4.setText(item.t2);
            viewHolder.text5.setText(item.fq);
            viewHolder.text6.setText(item.pw);
            viewHolder.text7.setText(item.fm);
            viewHolder.text8.setText(item.ph);
            viewHolder.text9.setText(item.uh);
            viewHolder.text10.setText(item.ih);
            viewHolder.text11.setText(item.pp);
            viewHolder.text12.setText(item.up);
            viewHolder.text13.setText(item.ip);
            viewHolder.text14.setText(item.tp);
            viewHolder.text15.setText(item.tc);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15;
    }
}
