/*
 * Adds vertical spacing between chat rows. Every row gets a fixed top gap of 60 pixels, and the
 * row at layout position 0 also gets the same gap below it.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChatItem extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);

            outRect.top = dp2px(10);

            if (position == 0){
                outRect.bottom = dp2px(10);
            }
    }

    // Returns a fixed offset; dipValue is not used
    private int dp2px(float dipValue){

        return 60;
    }
}
