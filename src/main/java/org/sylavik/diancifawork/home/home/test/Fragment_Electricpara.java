/*
 * Builds the electrical-parameter pane: it inflates its layout, binds fourteen TextViews into
 * public fields and applies CommonUtil's LCD font to six of them. The six single-letter reading
 * fields get the font, while the four tv-prefixed and four d-prefixed views keep the font set in
 * the layout. All fields hold null until onCreateView runs.
 */
package org.sylavik.diancifawork.home.home.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.util.CommonUtil;

public class Fragment_Electricpara extends Fragment {
    public Fragment_Electricpara() {
    }
    /**
     * The tv fields map to the ids t00 to t11 and the d fields to d00 to d11, each sharing the
     * two-digit suffix of its id.
     */
    public TextView Electricpara_R0,Electricpara_T,Electricpara_P,Electricpara_R,Electricpara_U,Electricpara_I,
    Electricpara_tv00,Electricpara_tv01,Electricpara_d00,Electricpara_d01,
    Electricpara_tv10,Electricpara_tv11,Electricpara_d10,Electricpara_d11;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager places it in the container after
        // this method returns.
        View view =inflater.inflate(R.layout.test_frgment_electricpara,container,false);
        Electricpara_R0 =view.findViewById(R.id.electricpara_r0);
        Electricpara_T = view.findViewById(R.id.electricpara_t);
        Electricpara_P =view.findViewById(R.id.electricpara_p);
        Electricpara_R =view.findViewById(R.id.electricpara_r);
        Electricpara_U = view.findViewById(R.id.electricpara_u);
        Electricpara_I = view.findViewById(R.id.electricpara_i);
        // findViewById returns null for an id absent from this layout, so these ids must exist in
        // test_frgment_electricpara.
        Electricpara_tv00 =view.findViewById(R.id.t00);
        Electricpara_tv01 =view.findViewById(R.id.t01);
        Electricpara_tv10 =view.findViewById(R.id.t10);
        Electricpara_tv11 =view.findViewById(R.id.t11);


        Electricpara_d00 =view.findViewById(R.id.d00);
        Electricpara_d01 =view.findViewById(R.id.d01);
        Electricpara_d10 = view.findViewById(R.id.d10);
        Electricpara_d11 = view.findViewById(R.id.d11);
        // Only these six views go through lcdFont; the eight t and d views are left as the layout
        // styles them.
        CommonUtil.lcdFont(Electricpara_R0);
        CommonUtil.lcdFont(Electricpara_T);
        CommonUtil.lcdFont(Electricpara_P);
        CommonUtil.lcdFont(Electricpara_R);
        CommonUtil.lcdFont(Electricpara_U);
        CommonUtil.lcdFont(Electricpara_I);
        return view;
    }
}
