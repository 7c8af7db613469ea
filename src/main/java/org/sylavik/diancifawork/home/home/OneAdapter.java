/*
 * vlayout delegate adapter that shows one banner carousel row from item_test. It passes its list
 * of integers to MZBannerView as the pages, with BannerViewHolder building each page, and starts
 * the carousel on each bind.
 */
package org.sylavik.diancifawork.home.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.common.BannerViewHolder;

public class OneAdapter extends DelegateAdapter.Adapter<OneAdapter.ViewHolder> {
    private List<Integer> data;
    public OneAdapter(List<Integer> data) {
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new holder creator is given on each bind, and start() follows setPages so the carousel
        // begins with these pages.
        holder.banner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
       });
            holder.banner.start();


    }

    @Override
    public int getItemCount() {
        // One row regardless of list size; the whole list is shown inside that single carousel.
        return 1;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MZBannerView banner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (banner == null){
                banner = itemView.findViewById(R.id.banner);
            }
        }
    }
}
