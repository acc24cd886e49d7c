/*
 * Shows one wallpaper drawable as a full-width image on a pager page. TestFragmentAdapter creates
 * one fragment per page through newInstance, which stores the resource id in the arguments that
 * onCreateView reads back.
 */
package com.beltanor.update;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class TestFragment extends Fragment {
    /**
     * Holds the drawable id last read from the arguments in onCreateView.
     */
    private int wallpaper;

    public static TestFragment newInstance(int resource) {
        final TestFragment f = new TestFragment();
        // Kept in the arguments, so a fragment that the system recreates shows the same resource.
        final Bundle args = new Bundle();
        args.putInt("wallpaper", resource);
        f.setArguments(args);
        
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        final LinearLayout layout = new LinearLayout(getActivity());
        final ImageView iv = new ImageView(getActivity());

        int padding_in_dp = 20;
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels, rounding half up: at density 2.0, 20 × 2.0 + 0.5 = 40.5
        // truncates to 40 px, so each side gets 20 px.
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        
        final LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        iv.setPadding(padding_in_px/2, 0, padding_in_px/2, 0);
        iv.setLayoutParams(new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT,
        		FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        wallpaper = getArguments().getInt("wallpaper");
        iv.setImageResource(wallpaper);
        
        layout.setLayoutParams(layoutLP);
        // Top gravity pins the image to the top of the full-width layout.
        layout.setGravity(Gravity.TOP);
        layout.addView(iv);

        return layout;
    }
}
