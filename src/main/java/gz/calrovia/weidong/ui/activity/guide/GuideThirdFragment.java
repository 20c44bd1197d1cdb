/*
 * Supplies the layout of the third guide page and records in preferences, each time its view is
 * built, that the guide has been shown.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class GuideThirdFragment extends Fragment
{
    private View rootView;
    private View guideView1;
    private View guideView2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.guide_viewpage_three, container, false);
        container.setTag(this);

        // set guide shown
        PreferenceUtils.setGuideShown(true);
        // Runs each time this page's view is created, not just once. FragmentPagerAdapter can
        // destroy the view and build it again as pages scroll away and back.
        PreferenceUtils.resetGuideState();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setContentAlpha(float alpha) {
        // Only guideView1 is checked before both calls, so the two fields must be set together.
        if (guideView1 != null) {
            guideView1.setAlpha(alpha);
            guideView2.setAlpha(alpha);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            setContentAlpha(0f);
        }
    }
}
