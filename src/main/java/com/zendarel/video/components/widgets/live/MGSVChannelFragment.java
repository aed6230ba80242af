/*
 * Shows one text string on a fragment page. newInstance stores the string in the argument bundle
 * under "tag", and onCreateView inflates the layout and keeps its TextView. onActivityCreated runs
 * after onCreateView and writes the stored string into that view.
 */
package com.zendarel.video.components.widgets.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.components.R;

public class MGSVChannelFragment extends Fragment {

    private TextView mTv;

    /**
     * Use this factory rather than the constructor: without it getArguments() returns null and
     * onActivityCreated throws.
     */
    public static MGSVChannelFragment newInstance(String str) {
        MGSVChannelFragment fragment = new MGSVChannelFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tag", str);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mgsv_playdetail_channel_page,null);
        mTv = (TextView) view.findViewById(R.id.first);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // mTv is set in onCreateView, which the fragment lifecycle runs before this callback.
        mTv.setText(bundle.getString("tag"));
    }
}
