/*
 * Builds a pane with a single reading: it inflates its layout, binds one TextView into the public
 * Single_P field and gives it the LCD font from CommonUtil.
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

public class Fragment_Single extends Fragment {
    /**
     * Null until onCreateView runs, then rebound to the new view each time the view is recreated.
     */
    public TextView Single_P;
    public Fragment_Single() {
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_fragment_single, container, false);
        Single_P =view.findViewById(R.id.single_p);
        CommonUtil.lcdFont(Single_P);
        return view;
    }

}
