/*
 * Third intro page: a fragment that only inflates fragment_intro_c, created through a factory that
 * puts a "msg" string into its arguments.
 */
package com.dravonix.com.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravonix.com.R;

public class intro_c extends Fragment {




    /**
     * The framework recreates the fragment with this constructor, so data reaches it only through
     * setArguments as done in newInstance.
     */
    public intro_c() {
        // Required empty public constructor
    }


    /**
     * setArguments must be called before the fragment is attached, which is why it happens here,
     * right after construction.
     */
    public static intro_c newInstance(String msg)
    {
        intro_c fragment = new intro_c();
        Bundle args = new Bundle();
        args.putString("msg",msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro_c, container, false);
    }

}
