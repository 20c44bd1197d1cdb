/*
 * Builds each screen's frame in code: a vertical layout holding a title bar, a one-pixel line and
 * a center FrameLayout that takes the rest of the height. onCreate registers the activity with the
 * application and, unless isNeedBaseCommon is off, puts up the frame and resets the title bar.
 * setContentView then inflates the screen's layout into the center area and calls initHeader.
 * Empty and network-error hints are extra views stacked over that center area. Lifecycle calls
 * pair analytics page timing with the application's resume and pause notices. The activity also
 * serves as the share SDK's result listener.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.StatusBarUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Base of most screens: a title bar (back on the left, text or image on the right) above a center
 * area that {@link #setCenterView(int)} fills, plus the empty and network-error hints shown over
 * it. Subclasses set up the title bar in {@link #initHeader()}, which runs once the center view is
 * set. A subclass that sets {@link #isNeedBaseCommon} to false before onCreate builds the frame
 * itself through {@link #setContentView(int)} and {@link #baseInitHeaderView()}.
 */
public abstract class BaseActivity extends FragmentActivity implements IUiListener {

    protected final String TAG = getClass().getSimpleName();
    /**
     * The full class name is used as the analytics page name and as the log tag in onError.
     */
    protected String className = getClass().getName();
    protected Context mContext;
    /** True while the activity is in the foreground (between onResume and onPause). */
    protected boolean activityIsRun;
    /** Whether onCreate puts up the title bar frame. */
    protected boolean isNeedBaseCommon = true;

    protected LinearLayout layout_base;
    protected RelativeLayout layout_header;
    protected LinearLayout layout_left;
    protected ImageView iv_left;
    protected TextView tv_left;
    protected TextView tv_title;
    protected LinearLayout layout_right;
    protected TextView tv_right;
    protected ImageView iv_right;
    protected ImageView iv_more;
    /** A button for the screen's history, shown by screens that have one. */
    protected LinearLayout layout_statistics;
    /** A button for more actions, shown by screens that have some. */
    protected LinearLayout layout_more;
    protected View title_line;
    protected FrameLayout Layout_center;
    private View centerView;
    private TextView emptyView;
    private TextView networkErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // that are still alive.
        CalroviaApplication.getInstance().addActivity(this);
        // Field initializers run in the constructor, before onCreate, so a subclass can turn this
        // off in its own field declaration.
        if (isNeedBaseCommon) {
            // Calls the superclass directly, because the overridden setContentView would try to
            // inflate into a frame that doesn't exist yet.
            super.setContentView(createFrame());
            baseInitHeaderView();
        }
    }

    /** Header to override: title, colours and buttons of this screen. */
    protected void initHeader() {
    }

    /**
     * Converts dp to pixels, and the int cast truncates the result. For example, 48 dp at density
     * 1.5 gives 72 px, and 1 dp at density 1.5 gives 1.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The title bar, a line under it, and the center area. */
    private View createFrame() {
        layout_base = new LinearLayout(this);
        layout_base.setOrientation(LinearLayout.VERTICAL);

        layout_header = new RelativeLayout(this);
        // Giving each view a resource id lets subclasses find them by id and switch on R.id values
        // in their own onClick.
        layout_header.setId(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.wheel_press));
        layout_base.addView(layout_header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        layout_left = new LinearLayout(this);
        layout_left.setId(R.id.layout_left);
        layout_left.setGravity(Gravity.CENTER_VERTICAL);
        layout_left.setPadding(dp(12), 0, dp(12), 0);
        iv_left = new ImageView(this);
        iv_left.setId(R.id.iv_left);
        iv_left.setImageResource(R.mipmap.btn_back);
        layout_left.addView(iv_left);
        tv_left = new TextView(this);
        tv_left.setId(R.id.tv_left);
        tv_left.setTextColor(Color.WHITE);
        layout_left.addView(tv_left);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout_header.addView(layout_left, leftParams);

        tv_title = new TextView(this);
        tv_title.setId(R.id.tv_title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the left and right
        // groups.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_header.addView(tv_title, titleParams);

        layout_right = new LinearLayout(this);
        layout_right.setId(R.id.layout_right);
        layout_right.setGravity(Gravity.CENTER_VERTICAL);
        layout_right.setPadding(dp(12), 0, dp(12), 0);
        tv_right = new TextView(this);
        tv_right.setId(R.id.tv_right);
        tv_right.setTextColor(Color.WHITE);
        layout_right.addView(tv_right);
        iv_right = new ImageView(this);
        iv_right.setId(R.id.iv_right);
        layout_right.addView(iv_right);
        layout_statistics = new LinearLayout(this);
        layout_statistics.setId(R.id.layout_statistics);
        layout_statistics.setGravity(Gravity.CENTER_VERTICAL);
        layout_statistics.setPadding(dp(8), 0, dp(8), 0);
        ImageView statisticsIcon = new ImageView(this);
        statisticsIcon.setImageResource(R.mipmap.btn_sub_history);
        layout_statistics.addView(statisticsIcon);
        // Hidden at first; only screens that make it visible show it.
        layout_statistics.setVisibility(View.GONE);
        layout_right.addView(layout_statistics, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout_more = new LinearLayout(this);
        layout_more.setId(R.id.layout_more);
        layout_more.setGravity(Gravity.CENTER_VERTICAL);
        layout_more.setPadding(dp(8), 0, 0, 0);
        iv_more = new ImageView(this);
        iv_more.setImageResource(R.mipmap.btn_more);
        layout_more.addView(iv_more);
        layout_more.setVisibility(View.GONE);
        layout_right.addView(layout_more, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_header.addView(layout_right, rightParams);
        // Screens that handle R.id.layout_right in their own onClick get the title bar's right taps.
        if (this instanceof View.OnClickListener) layout_right.setOnClickListener((View.OnClickListener) this);

        title_line = new View(this);
        title_line.setBackgroundColor(Color.LTGRAY);
        // The height here is a raw pixel, not dp, so the line stays one pixel thick at every
        // density.
        layout_base.addView(title_line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        Layout_center = new FrameLayout(this);
        // Height 0 with weight 1 lets the center area take all the height left under the bar and
        // the line.
        layout_base.addView(Layout_center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout_base;
    }

    /** Puts the title bar in its first state: no title, back closes the screen, nothing on the right. */
    protected void baseInitHeaderView() {
        // Builds the frame for a subclass that turned isNeedBaseCommon off and calls this itself.
        if (layout_base == null) {
            super.setContentView(createFrame());
        }
        // Only the texts and the right image are cleared; the left image keeps the back icon set
        // in createFrame.
        tv_title.setText("");
        tv_left.setText("");
        tv_right.setText("");
        iv_right.setImageDrawable(null);
        // The default back action; setHeader_LeftClickListener replaces it.
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The layout goes in the center area, under the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        // The first call builds the frame when onCreate skipped it.
        if (layout_base == null) {
            super.setContentView(createFrame());
        }
        // This also drops the empty and network-error hints, which is why the show methods check
        // getParent before reusing them.
        Layout_center.removeAllViews();
        // Inflating against the center area with attach false resolves the layout's root
        // parameters as FrameLayout ones; the view is then added once, on the next line.
        centerView = LayoutInflater.from(this).inflate(layoutResID, Layout_center, false);
        Layout_center.addView(centerView);
        // Subclasses with the common frame turned off never get initHeader from here.
        if (isNeedBaseCommon) {
            initHeader();
        }
    }

    public void setCenterView(int id) {
        setContentView(id);
    }

    public View getCenterView() {
        return centerView;
    }

    // ---- title bar ----

    public void setHeader_Title(int resId) {
        tv_title.setText(resId);
    }

    public void setHeader_Title(String title) {
        tv_title.setText(title);
    }

    public void setHeader_Title_Color(int color) {
        tv_title.setTextColor(color);
    }

    public void setHeaderBackground(int colorResId) {
        layout_header.setBackgroundColor(getResources().getColor(colorResId));
    }

    public void setHeaderBackground(String color) {
        layout_header.setBackgroundColor(Color.parseColor(color));
    }

    public void setHeaderVisibility(int visibility) {
        layout_header.setVisibility(visibility);
    }

    public void setHeaderHeight(int heightDp) {
        ViewGroup.LayoutParams params = layout_header.getLayoutParams();
        // The argument is in dp and goes through dp(), unlike the raw-pixel title line.
        params.height = dp(heightDp);
        layout_header.setLayoutParams(params);
    }

    public void setTitleLineVisibility(int visibility) {
        title_line.setVisibility(visibility);
    }

    /** Left image; 0 leaves no image. */
    public void setHeader_LeftImage(int resId) {
        if (resId == 0) {
            iv_left.setImageDrawable(null);
        } else {
            iv_left.setImageResource(resId);
        }
        // The view is made visible even when 0 left it without an image.
        iv_left.setVisibility(View.VISIBLE);
    }

    public void hideHeader_leftImage() {
        iv_left.setVisibility(View.GONE);
    }

    public void setHeader_LeftText(String text) {
        tv_left.setText(text);
    }

    public void setHeader_LeftClickListener(View.OnClickListener listener) {
        layout_left.setOnClickListener(listener);
    }

    public void setHeader_RightText(int resId) {
        tv_right.setText(resId);
        tv_right.setVisibility(View.VISIBLE);
    }

    public void setHeader_RightText(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(View.VISIBLE);
    }

    public void setHeader_RightTextVisibility(int visibility) {
        tv_right.setVisibility(visibility);
    }

    /** Right image; 0 leaves no image. */
    public void setHeader_RightImage(int resId) {
        if (resId == 0) {
            iv_right.setImageDrawable(null);
        } else {
            iv_right.setImageResource(resId);
        }
        iv_right.setVisibility(View.VISIBLE);
    }

    public void setHeader_RightClickListener(View.OnClickListener listener) {
        layout_right.setOnClickListener(listener);
    }

    /** Dark status bar icons for a light title bar, light ones otherwise (API 23 and up). */
    public void setStatusBarDarkIcon(boolean dark) {
        // The light-status-bar flag exists only from API 23, so older versions keep their icons
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears only this flag, so other system UI flags already set on the decor view
                // stay.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    // ---- hints over the center area ----

    private TextView createHint() {
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundColor(Color.WHITE);
        hint.setTextColor(Color.GRAY);
        // Added last, the hint is drawn above the center view in the FrameLayout, and its white
        // background hides that content.
        Layout_center.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return hint;
    }

    public void showEmptyView(String text) {
        // A hint removed by a later setContentView has no parent, so a new one is built and the
        // detached one is dropped.
        if (emptyView == null || emptyView.getParent() == null) {
            emptyView = createHint();
        }
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void dismissEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** Covers the center area with a network error hint; a tap on it calls {@link #onNetworkErrorReload(View)}. */
    public void showNetworkErrorView() {
        if (networkErrorView == null || networkErrorView.getParent() == null) {
            // The text and the tap listener are set only when the hint is built; later calls just
            // make it visible again.
            networkErrorView = createHint();
            networkErrorView.setText(R.string.common_network_error);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetworkErrorReload(v);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
    }

    public void dismissNetworkErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /** The network error hint was tapped: it goes away; subclasses load again. */
    protected void onNetworkErrorReload(View view) {
        // An override that reloads should still call this, or the hint stays over the content.
        dismissNetworkErrorView();
    }

    /** The status bar takes the colour of the title bar. */
    public void setTitleBarStateColor(int colorResId) {
        StatusBarUtils.setStatusBarColor(this, colorResId);
    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    public void startActivityNoTransition(Intent intent) {
        super.startActivity(intent);
        // Passing 0 for both animations right after the start removes the transition for this
        // launch only.
        overridePendingTransition(0, 0);
    }

    // ---- life cycle ----

    @Override
    protected void onResume() {
        super.onResume();
        activityIsRun = true;
        // Each onResume pairs with an onPause, so page timing and the application's resumed count
        // stay balanced.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(className);
        CalroviaApplication.onAppResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsRun = false;
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(className);
        CalroviaApplication.onAppPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    /** The QQ share's result (request 10103) goes to this activity as its {@link IUiListener}. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes skip the share SDK and go only to the superclass, which is called in
        // both cases.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Object response) {
        // The response isn't inspected; any completion counts as success.
        ToastUtils.show(this, getString(R.string.common_share_success));
    }

    @Override
    public void onError(UiError e) {
        // Logs the SDK's error code and message before telling the user.
        Log.e(className, "share onError errorCode = " + e.errorCode + " errorMessage = " + e.errorMessage);
        ToastUtils.show(this, getString(R.string.common_share_failed));
    }

    @Override
    public void onCancel() {
    }
}
