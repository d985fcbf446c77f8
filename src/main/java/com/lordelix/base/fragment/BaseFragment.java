package com.lordelix.base.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";

    /**
     * Loads the page again for new parameters (a search keyword "keyWord", an activity type "at",
     * filters). A page without parameters ignores them.
     */
    public void refreshWithParams(HashMap<String, String> params) {
    }
}
