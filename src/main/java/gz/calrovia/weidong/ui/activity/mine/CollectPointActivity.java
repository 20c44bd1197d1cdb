/*
 * Shows the user's collection points under a header that starts transparent and fades to solid
 * blue as the content scrolls. The point count comes from preferences when it is above zero;
 * otherwise it is fetched from the collection point manager and cached. The three action rows
 * report an event when tapped, and two of them also open another screen.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

/**
 * 我的收藏页面
 */
public class CollectPointActivity extends BaseActivity implements View.OnClickListener {

    View headerLayout;
    private ObservableScrollView scrollView;
    private TextView pointText;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CollectPointActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        // The base header is hidden because this layout provides its own.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_collect_point_new);
        initView();
        // On KitKat and later, the header grows by the status bar height and its content is padded
        // down by the same amount. For example, a 48px header with a 24px status bar becomes 72px
        // with 24px of top padding. The point text gets a top margin of the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams localLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
            localLayoutParams.height = ScreenUtils.getStatusBarHeight((Context) this) + localLayoutParams.height;
            headerLayout.setLayoutParams(localLayoutParams);
            headerLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pointText.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight((Context) this);
            headerLayout.setLayoutParams(localLayoutParams);
        }
        findViewById(R.id.layout_left_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        headerLayout = findViewById(R.id.point_layout_header);
        // The background alpha starts at 0, so the header is fully transparent until the content
        // scrolls.
        headerLayout.setBackground(new ColorDrawable(getResources().getColor(R.color.main_blue)));
        headerLayout.getBackground().setAlpha(0);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        pointText = (TextView) findViewById(R.id.point_text);
        pointText.setText(String.valueOf(PreferenceUtils.getCollectionPoint(0)));
        findViewById(R.id.points_history).setOnClickListener(this);
        findViewById(R.id.go_challenge).setOnClickListener(this);
        findViewById(R.id.go_group).setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {

            // scrollOffset adds up the scroll deltas, so it holds the net distance scrolled. That
            // distance becomes the alpha, capped at 255. Scrolling 100px gives alpha 100;
            // scrolling 300px gives 255.
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                scrollOffset += y - oldy;
                if (scrollOffset > 255) {
                    headerLayout.getBackground().setAlpha(255);
                } else {
                    headerLayout.getBackground().setAlpha(scrollOffset);
                }
            }
        });
    }

    /**
     * Starts at 0, matching the initial header alpha.
     */
    private int scrollOffset;

    @Override
    protected void onResume() {
        super.onResume();
        // The points are refreshed on every resume, so a value cached elsewhere shows up when the
        // user returns.
        refreshPoints();
    }

    public void refreshPoints() {
        Log.e(TAG, "getCollectionPoint() called with: ");
        int temp = PreferenceUtils.getCollectionPoint(0);
        // The stored value, 0 when unset, is shown only when positive; 0 or less triggers a fetch.
        // A successful fetch is written to preferences, so later resumes skip the network while
        // the stored value stays positive.
        if (temp > 0) {
            pointText.setText(String.valueOf(temp));
        } else {
            LogicServices.getInstance().getCollectionPointManager().getPoint(new CollectionPointListener() {
                @Override
                public void onGetPointSuccess(int point) {
                    PreferenceUtils.setCollectionPoint(point);
                    Log.e(TAG, "onGetPointSuccess() called with: point = [" + point + "]");
                    pointText.setText(String.valueOf(point));
                }

                // A failed fetch is only logged, and the text keeps its earlier value.
                @Override
                public void onGetPointFailFailed(String errorMessage, int errorcode) {
                    Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errorMessage + "], errCode = [" + errorcode + "]");
                }
            });
        }
    }

    /**
     * 查看收藏历史
     */
    public void onClickMyCollectionHistory(View view) {
        // Public, with a single View parameter, the signature that layout onClick handlers use;
        // onClick also calls it for the history row.
        Intent intent = new Intent(CollectPointActivity.this, CollectionHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.points_history:
                // Each row reports its event before any navigation. The group row only reports and
                // opens nothing.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_pointdetails_click", null, null, null, null);
                onClickMyCollectionHistory(v);
                break;
            case R.id.go_challenge:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_challenge_click", null, null, null, null);
                startActivity(new Intent(mContext, ChallengeMainActivity.class));
                break;
            case R.id.go_group:
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "myview_share_click", null, null, null, null);
                break;
            default:
                break;
        }
    }

}
