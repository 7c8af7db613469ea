/*
 * RecyclerView adapter for the same date and time column, binding each DcfTableBean into
 * item_dcf_table_left and striping rows by position. The list is held by reference in the public
 * list field and replaced through setData.
 */
package org.sylavik.diancifawork.activitydcf;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.DcfTableBean;

@SuppressLint("InflateParams")
public class DcfTableLeftReAdapter extends RecyclerView.Adapter<DcfTableLeftReAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout dcfll;
        public TextView date;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            dcfll = view.findViewById(R.id.item_dcf_table_left_ll);
        }
    }

    public List<DcfTableBean> list;

    public DcfTableLeftReAdapter(List<DcfTableBean> l) {
        list = l;
    }

    @NonNull
    @Override
    public DcfTableLeftReAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item's layout_
        // attributes but leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dcf_table_left, parent, false);
        return new DcfTableLeftReAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DcfTableLeftReAdapter.ViewHolder holder, int position) {
        DcfTableBean item = list.get(position);
        {
            holder.date.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.date.setText(item.getDate());
            holder.time.setText(item.getTime());
            // The background is set on every bind because holders are reused across positions:
            // even positions are white and odd ones #F8FAFF, so position 3 gives 3 % 2 = 1 and the
            // tint.
            holder.dcfll.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F8FAFF"));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<DcfTableBean> dcfList) {
        this.list = dcfList;
        // notifyDataSetChanged rebinds every visible row, which also redraws the stripe colours
        // for the new list.
        notifyDataSetChanged();
    }
}
