/*
 * Routes the framework's three-argument onCreateView to an abstract two-argument one. Subclasses
 * build their page without seeing the container and must return a ViewGroup.
 */
package clc.lovingcar.views;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有页面的基类: 由子类的 onCreateView(LayoutInflater, Bundle) 建立页面.
 */
public abstract class BaseFragment extends Fragment {

    public abstract ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container argument is dropped here.
        return onCreateView(inflater, savedInstanceState);
    }
}
