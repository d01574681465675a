/*
 * Base fragment whose onCreateView calls Layout to pick a layout resource, keeps the saved state
 * in bundle, inflates that layout without attaching it, then calls Start so subclasses can set up
 * their views. getView, getContext and findViewById then work from that inflated root.
 */
package com.torrarel.appbase.Base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

  protected int layout;
    protected Bundle bundle;

    View v;

    public void Start(){}

    @Override
    public View getView() {
        return v;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Before onCreateView v is still null, so the host's context is given.
        return v == null ? super.getContext() : v.getContext();
    }

    /**
     * Subclasses override this to set layout before inflation; the default leaves it 0.
     */
    public void Layout()
    {
        layout=0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        Layout();
        bundle=savedInstanceState;

        v=  inflater.inflate(layout,container,false);

        Start();

        return v;
    }

    public <T extends View> T findViewById(int id)
    {
        return v.findViewById(id);
    }

}
