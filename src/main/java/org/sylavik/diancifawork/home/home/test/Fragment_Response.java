/*
 * Builds the response-test pane: it inflates its layout, binds five TextViews into public fields
 * and applies CommonUtil's LCD font to all five before returning the view. The fields are null
 * until this method runs.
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

public class Fragment_Response extends Fragment {
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public Fragment_Response() {
    }
    public TextView Response_P,Response_T1,Response_T2,Response_Fm,Response_Du;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies only layout parameters here; attaching is left to the fragment
        // manager.
        View view = inflater.inflate(R.layout.test_fragment_response, container, false);
        Response_P =view.findViewById(R.id.response_p);
        Response_T1 =view.findViewById(R.id.response_t1);
        Response_T2 =view.findViewById(R.id.response_t2);
        Response_Fm =view.findViewById(R.id.response_fm);
        Response_Du =view.findViewById(R.id.response_du);
        CommonUtil.lcdFont(Response_P);
        CommonUtil.lcdFont(Response_T1);
        CommonUtil.lcdFont(Response_T2);
        CommonUtil.lcdFont(Response_Fm);
        CommonUtil.lcdFont(Response_Du);
        return view;
    }
}
