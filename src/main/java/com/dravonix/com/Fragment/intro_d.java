/*
 * Last intro page: inflates fragment_intro_d and wires its skip text to open the Login screen with
 * a slide transition. Its factory stores a "msg" string in the arguments, like the other intro
 * pages.
 */
package com.dravonix.com.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravonix.com.Activity.Login;
import com.dravonix.com.R;

public class intro_d extends Fragment {

    public intro_d() {
        // Required empty public constructor
    }

    public static intro_d newInstance(String msg) {
        intro_d fragment = new intro_d();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_intro_d, container, false);
        // The click starts Login on top without finishing the host activity, so pressing back
        // returns to this intro page.
        v.findViewById(R.id.txt_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Login.class);
                startActivity(i);
                // This must run right after startActivity to replace the default animation for
                // that transition: the new screen slides in from the right and the old one slides
                // out to the left.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return v;
    }
}
