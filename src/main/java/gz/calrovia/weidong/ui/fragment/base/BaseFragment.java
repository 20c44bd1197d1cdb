/*
 * Base class that fixes a creation order and tracks whether the fragment is active. onCreateView
 * delegates to createContentView, and onViewCreated then calls initViews before initData. A
 * resumed flag becomes true on resume or when the fragment is unhidden, and false on pause or
 * hide, and each change is reported through onActiveChanged. onStart refreshes locale info.
 * onDetach clears the support Fragment's mChildFragmentManager field by reflection.
 */
package gz.calrovia.weidong.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.international.manager.LocaleIntlManager;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Intent intent;
    public String tag;
    private boolean resumed;

    public BaseFragment() {
        // The tag is the runtime subclass name, so log output names the concrete fragment.
        this.tag = getClass().getName();
        resumed = false;
    }

    public void log(String msg) {
        Logger.error(tag, msg);
    }

    /**
     * Shows a toast only in debug builds. It uses the application context, so it does not depend
     * on an attached activity.
     */
    public void showToast(String message) {
        if (AppConfig.isDebug()) {
            Toast.makeText(ApplicationHolder.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    public String getAppString(@StringRes int resId) {
        // Returns an empty string when the application instance is null, which keeps the @NonNull
        // promise.
        CalroviaApplication app = CalroviaApplication.getInstance();
        if (app == null) {
            return "";
        }
        return CalroviaApplication.getInstance().getString(resId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * True only while the fragment has both a host activity and a created view.
     */
    public boolean isAttachedAndViewed() {
        return getActivity() != null && getView() != null;
    }

    public boolean shouldReload() {
        return false;
    }

    /**
     * Reflects the flag kept by onResume, onPause and onHiddenChanged, not the framework's own
     * resumed state.
     */
    public boolean isFragmentActive() {
        return resumed;
    }

    /** Back key while this fragment is shown: true if consumed; none consumes it by default. */
    public boolean handleBackPressed() {
        return false;
    }


    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedActivityState);

    protected abstract void initViews(View view);

    protected abstract void initData();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocaleIntlManager.getInstance().updateLocaleInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Each of onResume, onPause and onHiddenChanged updates the flag first and then notifies
        // onActiveChanged.
        onActiveChanged(true);
    }

    public void onLazyLoad() {
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        onActiveChanged(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Unhiding sets the fragment active even if it is currently paused.
        if (hidden) {
            resumed = false;
        } else {
            resumed = true;
        }
        onActiveChanged(hidden ? false : true);
    }

    public void onActiveChanged(boolean active) { //fragment 显示/隐藏状态变化时回调
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The private child-manager field is cleared after detach. Any NoSuchFieldException,
            // IllegalArgumentException or IllegalAccessException is printed and swallowed, so
            // detach always completes.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
