/*
 * Builds the energy-parameter pane: it inflates its layout, binds six TextViews into public fields
 * and gives every one of them the LCD font from CommonUtil. The fields are null until onCreateView
 * runs.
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

public class Fragment_Energypara extends Fragment {
    public Fragment_Energypara() {
    }

    /**
     * Public so code outside the class can reach these views, though only while the fragment's
     * view exists; a recreated view replaces each reference.
     */
    public TextView Energy_Pp,Energy_Ph,Energy_Ip,Energy_Ih,Energy_Tp,Energy_Tc;
    public float Up;
    public float Uh;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.test_frgment_energypara, container, false);
        Energy_Pp = view.findViewById(R.id.energy_pp);
        Energy_Ph =view.findViewById(R.id.energy_ph);
        Energy_Ip = view.findViewById(R.id.energy_ip);
        Energy_Ih = view.findViewById(R.id.energy_ih);
        Energy_Tp = view.findViewById(R.id.energy_tp);
        Energy_Tc = view.findViewById(R.id.energy_tc);
        CommonUtil.lcdFont(Energy_Pp);
        CommonUtil.lcdFont(Energy_Ph);
        CommonUtil.lcdFont(Energy_Ip);
        CommonUtil.lcdFont(Energy_Ih);
        CommonUtil.lcdFont(Energy_Tp);
        CommonUtil.lcdFont(Energy_Tc);
        return view;
    }
}
