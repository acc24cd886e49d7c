/*
 * Feeds a pager eight wallpaper pages, one TestFragment for each drawable in wallp.
 */
package com.beltanor.update;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter {
    int[] wallp=new int[]{R.drawable.default_wallpaper_1_small,
    		R.drawable.default_wallpaper_2_small,
    		R.drawable.default_wallpaper_3_small,
    		R.drawable.default_wallpaper_4_small,
    		R.drawable.default_wallpaper_5_small,
    		R.drawable.default_wallpaper_6_small,
    		R.drawable.default_wallpaper_7_small,
    		R.drawable.default_wallpaper_8_small};

    /**
     * Computed from wallp during construction. It must stay declared after wallp, because field
     * initializers run in order and an earlier one would see null.
     */
    private int mCount = wallp.length;

    public TestFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount keeps positions between 0 and 7, so the modulo leaves the index unchanged; for
        // example, position 3 shows the fourth drawable.
        return TestFragment.newInstance(wallp[position % wallp.length]);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
