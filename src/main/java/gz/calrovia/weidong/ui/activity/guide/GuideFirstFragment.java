/*
 * Supplies the layout of the first guide page and sets its content to zero alpha when the pager
 * marks the page as not visible.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

public class GuideFirstFragment extends Fragment
{
    private View rootView;
    private View guideView1;
    private View guideView2;
    private View guideView3;
    private View guideView4;
    private View guideView5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.guide_viewpage, container, false);
        // Tags the pager container with this fragment. Each guide page does the same, so the tag
        // holds whichever page created its view last.
        container.setTag(this);

        return rootView;
    }


    public void setContentAlpha(float alpha){
        // The null check on guideView1 alone guards all five setAlpha calls, so the five fields
        // must be set together.
        if (guideView1 != null){
            guideView1.setAlpha(alpha);
            guideView2.setAlpha(alpha);
            guideView3.setAlpha(alpha);
            guideView4.setAlpha(alpha);
            guideView5.setAlpha(alpha);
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
