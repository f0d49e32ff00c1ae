/*
 * Fragment that only inflates fragment_home_frags2 into its container, without attaching it there.
 */
package com.calvero.mengdian.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvero.mengdian.R;

public class HomeFrags extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public HomeFrags() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_frags2, container, false);
    }

}
