/*
 * vlayout delegate adapter that shows TwoEntity shortcut buttons in a two-column grid on a white
 * background, one item_home_top cell per entity. onBindViewHolder looks up the entity by position
 * and sets the cell's background, icon and two texts from it. TwoEntity is the data holder for a
 * button: title, subtitle, a url code, and drawable resource ids for background and icon.
 * HomeAdapter and HomeFragmentPresenter also use it for the home screen's buttons.
 */
package org.sylavik.diancifawork.home.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.List;

import org.sylavik.diancifawork.R;

public class TwoAdapter extends DelegateAdapter.Adapter<TwoAdapter.ViewHolder> {
    private List<TwoEntity> data;
    /**
     * Used to resolve the background drawable resource ids in onBindViewHolder.
     */
    private Context context;

    public TwoAdapter(List<TwoEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, so with the default span of one per cell, five entities fill two full rows
        // and a third row with one cell.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        //设置背景颜色
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes data directly, so the list must not change size without notifying the
        // adapter.
        TwoEntity twoEntity = data.get(position);
        // getBg is resolved to a drawable through context, while getIcon is set directly as an
        // image resource id.
        holder.bgFl.setBackground(ContextCompat.getDrawable(context, twoEntity.getBg()));
        holder.icon.setImageResource(twoEntity.getIcon());
        holder.title.setText(twoEntity.getTitle());
        holder.msg.setText(twoEntity.getMsg());
    }

    @Override
    public int getItemCount() {
        // The cell count follows the list, and an empty list shows no cells.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout bgFl;
        private ImageView icon;
        private TextView title;
        private TextView msg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (bgFl == null) {
                bgFl = itemView.findViewById(R.id.item_home_top_fl);
            }
            if (icon == null) {
                icon = itemView.findViewById(R.id.item_home_top_iv);
            }
            if (title == null) {
                title = itemView.findViewById(R.id.item_home_top_title);
            }
            if (msg == null) {
                msg = itemView.findViewById(R.id.item_home_top_msg);
            }
        }
    }

    /**
     * url carries a code ("0" to "4" in HomeFragmentPresenter) that HomeAdapter.gotoActivity
     * switches on; bg and icon are drawable resource ids.
     */
    public static class TwoEntity {
        private String title;
        private String msg;
        private String url;
        private int bg;
        private int icon;

        /**
         * Argument order is title, subtitle, url code, background drawable and icon drawable, e.g.
         * ("在线", "测试查询", "1", R.drawable.bg_yellow_corners_7, R.drawable.ic_online_ico).
         */
        public TwoEntity(String title, String msg, String url, int bg, int icon) {
            this.title = title;
            this.msg = msg;
            this.url = url;
            this.bg = bg;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String geturl() {
            return url;
        }

        public void seturl(String url) {
            this.url = url;
        }

        public int getBg() {
            return bg;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
