/*
 * Supplies the login guide page, the last pager position, which is the page GuideActivity opens
 * on.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

public class LoginGuideFragment extends Fragment{

	private View rootView;
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.guide_viewpage_login, container, false);
		// Tags the pager container in the same way as the other guide pages.
		container.setTag(this);

		return rootView;
	}

	

	

}
