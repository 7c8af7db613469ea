/*
 * Base list adapter for BasicBean rows, holding them in mData, with helpers that size views
 * against a 750-unit design width. Subclasses supply getView and usually their own getCount and
 * getItemId, and setData swaps the list and asks for a redraw. Every sizing helper goes through
 * lengthConvert, which reads the shared CommonConfig.screenW, so that value must be set before any
 * helper runs.
 */
package org.sylavik.diancifawork.activitydcf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.base.BasicBean;
import org.sylavik.diancifawork.config.CommonConfig;

public abstract class BasicAdapter<T extends BasicBean> extends BaseAdapter {
    protected List<T> mData;

    public BasicAdapter(List<T> data) {
        this.mData = new ArrayList<T>();
        this.mData = data;
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        return this.mData.get(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return convertView;
    }

    /**
     * Takes the new list by reference and calls notifyDataSetChanged, so the attached list view
     * queries getCount and getView again.
     */
    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Scales a length from a 750-wide design to the screen width, multiplying before dividing so
     * integer division truncates only once: with screenW 1080, 100 becomes 108000/750 = 144 and 10
     * becomes 10800/750 = 14.
     */
    public int lengthConvert(int length) {
        return CommonConfig.screenW * length / 750;
    }
    /** @param view 设置
     * @param w 宽
     * @param h 高**/
    public void setParams(View view, int w, int h){
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        // Only positive sizes are scaled; zero and negative values such as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) pass through as they are.
        linearParams.width = w > 0 ? lengthConvert(w) : w;
        linearParams.height = h > 0 ? lengthConvert(h) : h;
        view.setLayoutParams(linearParams);

    }

    /**
     * @param top 上边距
     * @param bottom 下边距
     * @param left 左边距
     * @param right 右边距**/
    public void setLLMargins(View view, int top, int bottom, int left, int right){
        ((LinearLayout.LayoutParams)view.getLayoutParams()).topMargin = lengthConvert(top);
        ((LinearLayout.LayoutParams)view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((LinearLayout.LayoutParams)view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    /**
     * Same as setLLMargins for a child of a RelativeLayout; the cast throws ClassCastException if
     * the view's layout params are of another type.
     */
    public void setRLMargins(View view, int top, int bottom, int left, int right){
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).topMargin = lengthConvert(top);
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((RelativeLayout.LayoutParams)view.getLayoutParams()).rightMargin = lengthConvert(right);
    }
    /**
     * FrameLayout version of the margin helpers, with the same cast requirement.
     */
    public void setFLMargins(View view, int top, int bottom, int left, int right){
        ((FrameLayout.LayoutParams)view.getLayoutParams()).topMargin = lengthConvert(top);
        ((FrameLayout.LayoutParams)view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((FrameLayout.LayoutParams)view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((FrameLayout.LayoutParams)view.getLayoutParams()).rightMargin = lengthConvert(right);
    }
    /**
     * @desc 设置padding值 (以750为基线)**/
    public void setPadding(View v ,int top , int bottom,int left,int right){
        // View.setPadding takes left, top, right, bottom, so the arguments are reordered from this
        // method's top, bottom, left, right.
        v.setPadding(lengthConvert(left), lengthConvert(top), lengthConvert(right), lengthConvert(bottom));
    }
}
