/*
 * Adds gaps between chips laid out in rows of four: every chip except the first in its row gets
 * space on its left, and every chip below the first row gets space on top.
 */
package org.sylavik.diancifawork.activitydcf.data;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DcfItem extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);




        // Example: position 5 is in column 1 of row 1, so it gets both a left and a top offset;
        // position 4 gets only a top offset.
        int position= parent.getChildLayoutPosition(view);

        if(position%4!=0){
            outRect.left=dp2px(10);
        }

        if(position!=0&&position!=1&&position!=2&&position!=3){
            outRect.top=dp2px(10);
        }


    }


    // Fixed pixel offset; the given value is ignored.
    private int dp2px(float dp) {
        return 15;
    }

}
