/*
 * Builds a cycle-life readout pane: it inflates its layout, binds four TextViews into public
 * fields and gives each of them the LCD-style font from CommonUtil before returning the view. The
 * fields stay null until onCreateView has run, and each later run points them at the new view's
 * widgets.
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

public class Fragment_Cyclelife extends Fragment {
    public Fragment_Cyclelife() {
    }
    public TextView Cyclelife_P,Cyclelife_Fq,Cyclelife_Du,Cyclelife_Nc;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, while passing the container still gives the layout root its layout
        // parameters.
        View view = inflater.inflate(R.layout.test_fragment_cyclelife, container, false);
        Cyclelife_P =view.findViewById(R.id.cyclelife_p);
        Cyclelife_Fq =view.findViewById(R.id.cyclelife_fq);
        Cyclelife_Du =view.findViewById(R.id.cyclelife_du);
        Cyclelife_Nc =view.findViewById(R.id.cyclelife_nc);
        CommonUtil.lcdFont(Cyclelife_P);
        CommonUtil.lcdFont(Cyclelife_Fq);
        CommonUtil.lcdFont(Cyclelife_Du);
        CommonUtil.lcdFont(Cyclelife_Nc);
        return view;
    }
}
