/*
 * Maps pager positions 0 to 3 to three guide pages followed by the login page. All four are built
 * up front in the constructor.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter
{
    private Fragment fragments[] = new Fragment[4];

    public GuidePagerAdapter(FragmentManager fm)
    {
        super(fm);
        this.fragments[0] = new GuideFirstFragment();
        this.fragments[1] = new GuideSecondFragment();
        this.fragments[2] = new GuideThirdFragment();
        this.fragments[3] = new LoginGuideFragment();
    }

    @Override
    public int getCount()
    {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int i)
    {
        // FragmentPagerAdapter calls this only when no fragment is stored for the position, so
        // after a restore the saved fragments are used instead of these instances.
        return fragments[i];
    }

}
