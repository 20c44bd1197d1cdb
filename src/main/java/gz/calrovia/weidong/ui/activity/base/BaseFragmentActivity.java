/*
 * Base fragment activity that shows one BaseFragment at a time inside a container id given by each
 * subclass. showFragment and switchFragment run one fragment transaction that hides or removes the
 * current fragment and shows the target, then record the target as current. Back key presses go to
 * the current fragment first. The activity registers with the application on create and
 * unregisters on destroy, reports resume and pause to Umeng and the application, and routes QQ
 * share results back through the Tencent SDK with itself as listener.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.calrovia.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ToastUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements IUiListener {

    /**
     * Taken in onCreate and used by every switch.
     */
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed;
    protected  Context context = this;

    /**
     * Guards switchFragment so that a switch begun while another is running is dropped.
     */
    private boolean switchingFragment;

    /**
     * The flag given with the fragment now showing; it decides how that fragment leaves at the
     * next switch. For example, after switchFragment(A, false) and then switchFragment(B, true), A
     * is removed and B will later be hidden.
     */
    private boolean hideOnSwitch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the fragment manager from
        // restoring old fragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        /** 先去掉title **/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taken after super.onCreate, since the support fragment manager belongs to the created
        // activity.
        fragmentManager = getSupportFragmentManager();
        CalroviaApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on only on key-down without repeat; the current fragment can consume it
        // first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0) {
            if (isFragmentBackHandled()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isFragmentBackHandled() {
        // False when no fragment is showing, so back falls through to the default handling.
        return currentFragment != null ? currentFragment.handleBackPressed() : false;
    }

    protected abstract int getFragmentContainerId();

    public void showFragment(BaseFragment baseFragment) {
        // A fragment shown this way is hidden rather than removed when another one replaces it.
        switchFragment(baseFragment, true);
    }


    public void switchFragment(final BaseFragment baseFragment, final boolean hideOnSwitch) {
        // A request for the fragment already showing, or one made while a switch is running,
        // returns with no change.
        if (baseFragment == this.currentFragment || switchingFragment) {
            return;
        }

        switchingFragment = true;
        try {
            Logger.log("", "replace fragment " + baseFragment.getClass().getSimpleName());
            Fragment targetFragment = fragmentManager.findFragmentByTag(baseFragment
                    .getClass().getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.currentFragment != null) {
                if (this.hideOnSwitch) {
                    transaction.hide(this.currentFragment);
                } else {
                    transaction.remove(this.currentFragment);
                }
            }
            // An existing tagged fragment or an already-added instance is only shown; otherwise
            // the fragment is added to the container with its simple class name as tag, then
            // shown.
            if (targetFragment != null) {
                transaction.show(baseFragment);
            } else {
                if (baseFragment.isAdded()) {
                    transaction.show(baseFragment);
                } else {
                    transaction.add(getFragmentContainerId(), baseFragment, baseFragment.getClass().getSimpleName())
                            .show(baseFragment);
                }

            }
            // Allows the commit even after state is saved; such a change can be lost if the
            // activity is restored.
            transaction.commitAllowingStateLoss();
            // Current fragment and flag change only after the commit; if anything throws, the
            // exception is swallowed and both keep their old values.
            this.currentFragment = baseFragment;
            this.hideOnSwitch = hideOnSwitch;


        } catch (Throwable e) {

        }
        // Reset after the try block, so the guard is cleared on success and on failure alike.
        switchingFragment = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // An exception from super.onResume is swallowed, so the flag and the tracking calls below
        // still run.
        try {
            super.onResume();
        } catch (Exception e) {
        }
        resumed = true;
        MobclickAgent.onResume(this);
        CalroviaApplication.onAppResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        CalroviaApplication.onAppPaused();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ABEN", "MainShareActivity onActivityResult requestCode = " + requestCode +
                " resultCode = " + resultCode + " data = " + data);
        // Only 10103 is handed to the Tencent SDK; all results then go to the superclass.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, BaseFragmentActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Object response) {
        // Share callbacks from the Tencent SDK show English toasts.
        ToastUtils.show(context, "Share successfully");
    }

    @Override
    public void onError(UiError e) {
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + e.errorCode + " errorMessage = " + e
                .errorMessage);
        ToastUtils.show(context, "Shared Failed");
    }

    @Override
    public void onCancel() {
    }
}
