/*
 * Fragment base that defers initData2 until its view is created and the fragment is visible to the
 * user, then runs it only once. onActivityCreated and setUserVisibleHint each set one of the two
 * flags and then call lazyLoad, so whichever happens last triggers the load. dataPending then
 * blocks any repeat. onCreateView caches rootView, so a re-created view reuses the same instance
 * after detaching it from any old parent.
 */
package com.lordelix.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class BaseLazyLoadFragment extends BaseFragment {
    public static final String TAG = "BaseLazyLoadFragment";

    public boolean isViewCreated;
    public Context activity;
    public View rootView;
    public boolean dataPending = true;
    public boolean isVisibleToUser;

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initData2();

    public void lazyLoad() {
        // All three flags must hold. Example: if the visibility hint turns true before
        // onActivityCreated, nothing loads then; onActivityCreated sets isViewCreated and this
        // call runs initData2. Clearing dataPending afterwards stops later calls.
        if (isViewCreated && isVisibleToUser && dataPending) {
            String message = getClass().getName() + "->initData()";
            initData2();

            dataPending = false;
        }
    }

    public void onInvisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isViewCreated = true;

        lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = getActivity();

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only once and returned on every later call. Removing it from a
        // leftover parent is needed because adding a view that already has a parent throws in
        // Android.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super stores it. False calls onInvisible, which is empty
        // here, and leaves dataPending unchanged.
        if (this.getUserVisibleHint()) {
            this.isVisibleToUser = true;

            lazyLoad();
        } else {
            this.isVisibleToUser = false;

            onInvisible();
        }
    }
}
