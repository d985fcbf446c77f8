/*
 * Shows one guide-screen image and can react to taps on it. Static factories put the image
 * resource, a clickable flag and a page position into the arguments; onCreate reads them back and
 * onCreateView binds the image. When the flag is set, a tap opens MainActivity and finishes the
 * host. Otherwise a tap is forwarded with the position to a listener, if one was given.
 */
package com.lordelix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lordelix.R;
import com.lordelix.newversion.activity.MainActivity;

import app.ui.GuidePicListener;
import app.ui.LoginChecker;

/**
 * 引导页单页
 *
 */
public class GuideFragment extends Fragment{
    /**
     * Argument keys shared by the factories and onCreate.
     */
    public static final String KEY_PIC_ID = "picId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CAN_CLICK = "canClick";

    private int picResId;
    /**
     * Takes priority over the listener: when it is true, the listener is never wired to the image.
     */
    private Boolean canClick = false;//是否可点击跳转到主APP

    private int position;
    /**
     * Set only by newInstanceWithListener and kept outside the arguments, so it exists only on the
     * instance that factory built.
     */
    private GuidePicListener guidePicListener;

    public static GuideFragment newInstance(int picResId) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PIC_ID, picResId);
        fragment.setArguments(args);
        return fragment;
    }
    public static GuideFragment newInstanceClickable(int resourceId,boolean canClick){
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PIC_ID, resourceId);
        args.putBoolean(KEY_CAN_CLICK, canClick);
        fragment.setArguments(args);
        return fragment;
    }

    public static GuideFragment newInstanceWithListener(int resourceId,boolean canClick,int position,GuidePicListener listener){
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PIC_ID, resourceId);
        args.putBoolean(KEY_CAN_CLICK, canClick);
        args.putInt(KEY_POSITION,position);
        fragment.setArguments(args);
        fragment.setGuidePicListener(listener);
        return fragment;
    }

    private void setGuidePicListener(GuidePicListener guidePicListener) {
        this.guidePicListener = guidePicListener;
    }

    public GuideFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picResId = getArguments().getInt(KEY_PIC_ID);
            canClick = getArguments().getBoolean(KEY_CAN_CLICK);
            // Keys absent from the bundle read as 0 or false, so newInstance yields a
            // non-clickable page at position 0.
            position = getArguments().getInt(KEY_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.d1, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.Pk);
        imageView.setImageResource(picResId);
        if(canClick){
            imageView.setOnClickListener(v -> jumpToMain(v));
        }else if(guidePicListener != null){
            imageView.setOnClickListener(v -> onPicClicked(v));
        }

        return view;
    }

    private void jumpToMain(View v) {
        ((LoginChecker)getActivity()).jumpActivity(MainActivity.class, false);
        // The host activity must implement LoginChecker for the cast above; finishing it takes the
        // guide screen off the back stack.
        getActivity().finish();
    }

    private void onPicClicked(View v) {
        guidePicListener.onPicClick(position);
    }
}
