/*
 * A collapsible section: a header with a title and an arrow sits over a four-column grid of chips
 * backed by a DcfFoldAdapter. Tapping the header toggles the grid between visible and gone and
 * turns the arrow by 180 degrees to match. The title comes from the dcfTitle XML attribute.
 * setAdapter must be called before setSelection or getSelectedItemPosition, because both read and
 * change the selected flags of the adapter's items.
 */
package org.sylavik.diancifawork.activitydcf.data;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.sylavik.diancifawork.R;

public class DcfFoldView extends FrameLayout {

    private RecyclerView mRv;

    private ImageView ivTop;
    private TextView tvTitle;
    private DcfFoldAdapter mAdapter;

    /**
     * False until the first header tap, so the first tap shows the grid and turns the arrow from 0
     * to 180 degrees.
     */
    private boolean isShow;


    public DcfFoldView(@NonNull Context context) {
        this(context, null);
    }

    public DcfFoldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcfFoldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dcf_fold, this, true);

        mRv = view.findViewById(R.id.item_dcf_fold_rv);

        mRv.setLayoutManager(new GridLayoutManager(context, 4));

        // The spacing rules assume the same four columns as the layout manager.
        mRv.addItemDecoration(new DcfItem());



        ivTop = view.findViewById(R.id.item_dcf_fold_iv);
        tvTitle = view.findViewById(R.id.item_dcf_fold_tv);


        view.findViewById(R.id.item_dcf_fold_ll).setOnClickListener(v -> {
            isShow = !isShow;
            if (isShow) {
                mRv.setVisibility(VISIBLE);
                Upward();
            }else{
                mRv.setVisibility(GONE);
                down();
            }
        });

        // A missing dcfTitle gives null text, so the title is left empty; the TypedArray is
        // recycled right after this single read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DcfFoldView);

        tvTitle.setText(ta.getText(R.styleable.DcfFoldView_dcfTitle));

        ta.recycle();
    }

    public void setAdapter(DcfFoldAdapter adapter) {
        this.mAdapter = adapter;
        mRv.setAdapter(this.mAdapter);
    }

    /**
     * Works like a tap on a chip: every flag is cleared and only the flag at position is set. An
     * index outside the data makes get throw.
     */
    public void setSelection(int position) {

        for(DcfFoldInfo info:mAdapter.getData()){
            info.setSelect(false);
        }
        mAdapter.getData().get(position).setSelect(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected index, or 0 when none is selected, which looks the same as item 0
     * being selected.
     */
    public int getSelectedItemPosition() {

        for(int i=0;i<mAdapter.getData().size();i++){
            if(mAdapter.getData().get(i).isSelect()){
                return i;
            }
        }
        return 0;
    }

    /**
     * Each animation runs for 200 ms from a fixed start angle; down reverses the turn made here.
     */
    public void Upward() {
        ObjectAnimator.ofFloat(ivTop, "rotation", 0, 180)
                .setDuration(200)
                .start();
    }

    public void down() {
        ObjectAnimator.ofFloat(ivTop, "rotation", 180, 0)
                .setDuration(200)
                .start();
    }



}
