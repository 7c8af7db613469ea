/*
 * Backs a RecyclerView of text chips whose items carry a selected flag. Items come from a list,
 * from varargs strings or from one comma-separated string, and the string constructors mark the
 * first item selected. Binding gives selected items white text on a blue background and the rest
 * grey text on a grey background. A tap clears every flag, sets the tapped one and redraws all
 * rows. getData returns the same list the adapter binds, so outside code that changes flags must
 * call notifyDataSetChanged to see the change.
 */
package org.sylavik.diancifawork.activitydcf.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;

public class DcfFoldAdapter extends RecyclerView.Adapter<DcfFoldAdapter.ViewHolder> {

    private List<DcfFoldInfo> data;

    public DcfFoldAdapter(List<DcfFoldInfo> data) {
        this.data = data;
    }

    /**
     * Index 0 becomes selected and the rest unselected; with no arguments the list is empty and
     * nothing is selected.
     */
    public DcfFoldAdapter(String... list) {
        this.data = new ArrayList<>();
        for (int i = 0, size = list.length; i < size; i++) {
            if (i == 0) {
                this.data.add(new DcfFoldInfo(true, list[i]));
            } else {
                this.data.add(new DcfFoldInfo(false, list[i]));
            }
        }

    }

    /**
     * Splits on commas with no trimming, so "a, b" yields "a" and " b"; an empty string still
     * gives one empty item, and that item is selected.
     */
    public DcfFoldAdapter(String arrs) {

        this.data = new ArrayList<>();
        String[] list = arrs.split(",");
        for (int i = 0, size = list.length; i < size; i++) {
            if (i == 0) {
                this.data.add(new DcfFoldInfo(true, list[i]));
            } else {
                this.data.add(new DcfFoldInfo(false, list[i]));
            }
        }

    }

    public List<DcfFoldInfo> getData() {
        return data;
    }

    /**
     * Appends to the current list rather than replacing it, then rebinds every row.
     */
    public void setData(List<DcfFoldInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DcfFoldAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs a context to resolve colours and drawables; a
        // holder is always created before it is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dcf_fold_item, parent, false);
        return new ViewHolder(view);
    }

    public Context mContext;

    @Override
    public void onBindViewHolder(@NonNull DcfFoldAdapter.ViewHolder holder, final int position) {
        holder.tv.setText(data.get(position).getData().toString());

        if (data.get(position).isSelect()) {
            holder.tv.setTextColor(Color.WHITE);
            holder.tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_corners_7));
        } else {
            holder.tv.setTextColor(ContextCompat.getColor(mContext,R.color.color999));
            holder.tv.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_gray_corners_7));
        }

        // The listener captures the position from this bind; a tap makes that row the only
        // selected one and redraws all rows so the old selection loses its highlight.
        holder.itemView.setOnClickListener(v -> {

            for(DcfFoldInfo info:data){
                info.setSelect(false);
            }
            data.get(position).setSelect(true);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looks up the label once per holder so binding does not search the view tree.
            if (tv == null) {
                tv = itemView.findViewById(R.id.item_dcf_fold_item_tv);

            }
        }


    }

}
