/*
 * vlayout delegate adapter that stacks five rows inflated from item_home_content in a single
 * column. Its ViewHolder looks up the row's image, message and time views by id.
 */
package org.sylavik.diancifawork.home.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.sylavik.diancifawork.R;

public class FourAdapter extends DelegateAdapter.Adapter<FourAdapter.ViewHolder> {


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper places this adapter's rows one per line within the DelegateAdapter's
        // virtual layout.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_content, parent, false);
        return new FourAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull org.sylavik.diancifawork.home.home.FourAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed count with no backing list, so five rows are shown.
        return 5;
    }
    /**
     * Caches the three child views of item_home_content so they are found once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView msg;
        private TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (img == null){
                img = itemView.findViewById(R.id.item_home_content_iv);
            }
            if (msg == null){
                msg = itemView.findViewById(R.id.item_home_content_tv_msg);
            }
            if (time == null){
                time = itemView.findViewById(R.id.item_home_content_tv_time);
            }
        }
    }
}
