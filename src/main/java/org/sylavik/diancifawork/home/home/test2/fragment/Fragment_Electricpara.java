/*
 * Builds the electrical-parameter pane: it inflates test_frgment_electricpara, binds fourteen
 * TextViews into public fields and gives the LCD font from CommonUtil to the six reading views
 * only. The eight t and d views keep their layout font. Every field is null until onCreateView
 * runs and points at the newest view after each recreation.
 */
package org.sylavik.diancifawork.home.home.test2.fragment;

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

/**
 * No constructor is declared, so the implicit public no-argument one is what the fragment
 * framework uses when it re-creates this fragment.
 */
public class Fragment_Electricpara extends Fragment {

    public TextView Electricpara_R0,Electricpara_T,Electricpara_P,Electricpara_R,Electricpara_U,Electricpara_I,
    Electricpara_tv00,Electricpara_tv01,Electricpara_tv10,Electricpara_tv11,
    Electricpara_d00,Electricpara_d01,Electricpara_d10,Electricpara_d11;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.test_frgment_electricpara,container,false);
        Electricpara_R0 =view.findViewById(R.id.electricpara_r0);
        Electricpara_T = view.findViewById(R.id.electricpara_t);
        Electricpara_P =view.findViewById(R.id.electricpara_p);
        Electricpara_R =view.findViewById(R.id.electricpara_r);
        Electricpara_U = view.findViewById(R.id.electricpara_u);
        Electricpara_I = view.findViewById(R.id.electricpara_i);

        // findViewById returns null for an id that this layout lacks, so these ids must exist in
        // it.
        Electricpara_tv00 =view.findViewById(R.id.t00);
        Electricpara_tv01 =view.findViewById(R.id.t01);
        Electricpara_tv10 =view.findViewById(R.id.t10);
        Electricpara_tv11 =view.findViewById(R.id.t11);


        Electricpara_d00 =view.findViewById(R.id.d00);
        Electricpara_d01 =view.findViewById(R.id.d01);
        Electricpara_d10 = view.findViewById(R.id.d10);
        Electricpara_d11 = view.findViewById(R.id.d11);
        // The t and d views are not passed to lcdFont, so only these six take the LCD style.
        CommonUtil.lcdFont(Electricpara_R0);
        CommonUtil.lcdFont(Electricpara_T);
        CommonUtil.lcdFont(Electricpara_P);
        CommonUtil.lcdFont(Electricpara_R);
        CommonUtil.lcdFont(Electricpara_U);
        CommonUtil.lcdFont(Electricpara_I);
        return view;
    }
}
