/*
 * Deprecated AppCompat base activity that puts each subclass layout into the centre of a shared
 * frame with a toolbar, a title view and a scroll view. onCreate sets the frame once; the subclass
 * then calls setContentView with its own layout, which inflates it into the centre container and
 * runs the init hooks in a fixed order. Pause and resume report page timing to Umeng and to the
 * application. Starting an activity adds a slide transition. QQ share results are routed back
 * through the Tencent SDK, with this class as listener.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.ToastUtils;

@Deprecated
public abstract class BaseCompatActivity extends AppCompatActivity implements IUiListener {

    /**
     * Centre container of activity_base_compat; null until the frame is set, and every subclass
     * layout is added to it.
     */
    private LinearLayout centerLayout;
    private Toolbar toolbar;
    protected String className = getClass().getName();
    protected Context context = this;
    private TextView titleView;
    private TextView rightTextView;
    /**
     * -1 means onCreateOptionsMenu inflates nothing.
     */
    private int menuResId = -1;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;
    /**
     * When null, the toolbar back button calls finish() instead.
     */
    private View.OnClickListener navigationClickListener;

    private ScrollView scrollView;

    /**
     * When true, setupToolbarNavigation strips the navigation icon and its click handler.
     */
    private boolean hideHeader = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_compat);
        CalroviaApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The first call with the frame layout caches its views; any other layout then goes into
        // centerLayout. For example, onCreate passes activity_base_compat and takes the first
        // branch, and a later setContentView(R.layout.x) takes the second. A repeat call with the
        // frame layout does nothing. A subclass layout needs the frame to be set first, because
        // centerLayout must be non-null.
        if (centerLayout == null && R.layout.activity_base_compat == layoutResID) {
            super.setContentView(R.layout.activity_base_compat);
            centerLayout = (LinearLayout) findViewById(R.id.layout_center);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            rightTextView = (TextView) findViewById(R.id.am_right_tv);
            scrollView = (ScrollView) findViewById(R.id.abc_scrollView);
            // Empties the centre container so only the subclass layout added later appears there.
            centerLayout.removeAllViews();
        } else if (layoutResID != R.layout.activity_base_compat) {
            View mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
            centerLayout.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Order matters: initToolbar assigns toolbar, which setupToolbarNavigation uses, and
            // onContentInflated runs last, after all views and the toolbar are ready.
            initContentViews();
            initToolbar();
            initViews();
            setupToolbarNavigation();
            onContentInflated();
        }

    }

    /**
     * Empty hook that subclasses override to act once their layout and the toolbar are set up.
     */
    protected void onContentInflated() {
    }

    public abstract void initViews();

    public abstract void initContentViews();

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking uses the class name as the page name, so each onPageEnd here pairs
        // with the onPageStart in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(className);
        CalroviaApplication.onAppPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(className);
        CalroviaApplication.onAppResumed();
    }

    /**
     * Finds the toolbar from the frame and, unless the header is hidden, gives it the back icon
     * and white title text.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (!hideHeader) {
            Log.e(className, " setClickListener");
            toolbar.setNavigationIcon(R.mipmap.btn_back);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        // The built-in title stays empty because titleView in the layout shows the title.
        toolbar.setTitle("");
        toolbar.setEnabled(true);
    }


    /**
     * 返回点击事件
     */
    private void setupToolbarNavigation() {
        // With a hidden header, the icon and the click handler are removed before the toolbar
        // becomes the action bar.
        if (hideHeader) {
            Log.e(className, " hdie methond");
            toolbar.setNavigationIcon(null);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationOnClickListener(null);
        }

        // Must come before getSupportActionBar below, which returns this toolbar once it is set.
        setSupportActionBar(toolbar);

        if (!hideHeader) {
            // Uses a custom back handler if one is set; otherwise back simply finishes the
            // activity.
            if (navigationClickListener != null) {
                toolbar.setNavigationOnClickListener(navigationClickListener);
            } else {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(className, " onClick");
                        finish();
                    }
                });
            }
        } else {
            toolbar.setNavigationOnClickListener(null);
        }


        if (getSupportActionBar() != null) {
            // Turns off the action bar's own title so it does not show over titleView.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // May pass null, which leaves menu clicks without a listener.
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuResId != -1) {
            getMenuInflater().inflate(menuResId, menu);
        }
        // Returns true for every menuResId, so the menu is shown even when nothing was inflated.
        return true;
    }


    public void setHeaderTitle(@StringRes int res) {
        // Works only after the frame layout is set, since titleView comes from it.
        titleView.setText(res);
    }

    public void setToolbarBackground(@ColorInt int res) {
        toolbar.setBackgroundColor(res);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start from this activity slides the new screen in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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
        // Only 10103 goes to Tencent.onActivityResultData; every result still reaches the
        // superclass afterwards.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, BaseCompatActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onComplete(Object response) {
        // Share success callback from the Tencent SDK; shows a toast.
        ToastUtils.show(this, "分享成功");
    }

    @Override
    public void onError(UiError e) {
        // Logs the SDK error code and message, then tells the user the share failed.
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + e.errorCode + " errorMessage = " + e.errorMessage);
        ToastUtils.show(this, "分享失败");

    }

    /**
     * A cancelled share is ignored.
     */
    @Override
    public void onCancel() {
    }
}
