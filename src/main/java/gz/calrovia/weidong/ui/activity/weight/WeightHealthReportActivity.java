/*
 * Shows a health report for one weight record passed as a serialized extra. It shows measurement
 * time, a score counted up on screen, a percentile line, body shape type with tips, and indicator
 * rows split into needs-attention and healthy sections.
 * WeightPhysiqueAnalyzer.fillPhysiqueEntities runs first, and the show methods then read the
 * analyzer's results, so that call must precede them. The header background fades in as the page
 * scrolls. Sharing draws the content layout into a bitmap with a title overlaid, hiding row arrows
 * during the draw.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.weight.database.module.WeightPhysiqueEntity;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightShapeType;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.WeightLayoutView;
import gz.calrovia.weidong.utils.BodyComposition;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightPhysiqueAnalyzer;

import java.util.Date;
import java.util.List;

public class WeightHealthReportActivity extends BaseActivity implements View.OnClickListener {
    private ImageView goBackIcon, shareIcon, shapeTypeIcon, shareTypeNextIcon;
    private LinearLayout goShapesLayout;
    private TextView reportTimeText, defeatPercentText, shapeTypeText, bodyStateText, healthStateText, healthScoreText;
    private LinearLayout needFocusLayout, perfectLayout, needFocusContentLayout, healthLayout, shareContentLayout;
    private ObservableScrollView scrollView;
    private RelativeLayout headerLayout;
    private WeightRecord weightRecord;
    private List<WeightShapeType> shapeTypes;
    private Date measurementDate;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_health_report);
        bindViews();
        loadData();
    }

    /**
     * The record travels as a Serializable under "weightRecord", the key loadData reads back.
     */
    public static Intent createIntent(Context context, WeightRecord weightRecord) {
        Intent intent = new Intent(context, WeightHealthReportActivity.class);
        intent.putExtra("weightRecord", weightRecord);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending score steps so the self-reposting runnable stops once the screen is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(scoreRunnable);
        }
    }

    private void bindViews() {
        goBackIcon = (ImageView) findViewById(R.id.ivGoBack);
        shareIcon = (ImageView) findViewById(R.id.ivShare);

        healthScoreText = (TextView) findViewById(R.id.tvHealthScore);
        shapeTypeIcon = (ImageView) findViewById(R.id.ivShapesType);
        goShapesLayout = (LinearLayout) findViewById(R.id.llGoShapes);
        shareTypeNextIcon = (ImageView) findViewById(R.id.ivShareTypeNext);

        reportTimeText = (TextView) findViewById(R.id.tvReportTime);
        defeatPercentText = (TextView) findViewById(R.id.tvDefeatPercent);
        shapeTypeText = (TextView) findViewById(R.id.tvShapesType);
        bodyStateText = (TextView) findViewById(R.id.tvBodyState);
        healthStateText = (TextView) findViewById(R.id.tvHealthState);
        needFocusLayout = (LinearLayout) findViewById(R.id.llNeedFocus);
        perfectLayout = (LinearLayout) findViewById(R.id.llPerfectLayout);
        healthLayout = (LinearLayout) findViewById(R.id.llHealthLayout);
        needFocusContentLayout = (LinearLayout) findViewById(R.id.llNeedFocusLayout);
        shareContentLayout = (LinearLayout) findViewById(R.id.llShareContent);
        scrollView = (ObservableScrollView) findViewById(R.id.slView);
        headerLayout = (RelativeLayout) findViewById(R.id.llHeader);
        headerLayout.setBackground(new ColorDrawable(getResources().getColor(R.color.main_blue)));
        // The header starts fully transparent and the scroll listener raises its alpha.
        headerLayout.getBackground().setAlpha(0);

        goShapesLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        goBackIcon.setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha follows the scroll offset in pixels, capped at 255: scrolled 120 px gives
                // alpha 120, and 400 px gives 255.
                if (y == 0) {
                    // 滑动到顶部时标题栏背景透明
                    headerLayout.getBackground().setAlpha(0);
                } else if (y > 255) {
                    headerLayout.getBackground().setAlpha(255);
                } else {
                    headerLayout.getBackground().setAlpha(y);
                }
            }
        });
    }

    private void loadData() {
        weightRecord = (WeightRecord) getIntent().getSerializableExtra("weightRecord");
        // Must run before the analyzer getters used by the show methods below.
        WeightPhysiqueAnalyzer.fillPhysiqueEntities(mContext, weightRecord);
        // The posted runnable runs only after onCreate returns, by which time showDateAndScore has
        // set score.
        handler.post(scoreRunnable);
        showDateAndScore();
        showShapeType();
        showPhysiqueItems();
    }

    private void showShapeType() {
        String shapeType = WeightPhysiqueAnalyzer.getBodyTypeSummary(mContext, weightRecord);
        //根据当前返回的体型判断shapeTypes里哪一个是要显示的体型
        shapeTypes = WeightPhysiqueAnalyzer.getBodyShapeTypes();
        // With no summary or no type list, the icon and every text this method sets stay as laid
        // out.
        if (shapeType == null || shapeTypes == null || shapeTypes.size() == 0) {
            return;
        }
        int i = 0;
        WeightShapeType currentType;
        while (i < shapeTypes.size()) {
            // A null entry ends the method before any text is set.
            if (shapeTypes.get(i) == null) return;
            currentType = shapeTypes.get(i);
            // Each type whose name equals the summary sets the icon; the last match wins.
            if (shapeType.equals(currentType.getBodyTypleName())) {
                shapeTypeIcon.setImageDrawable(getResources().getDrawable(currentType.getSelectImgId()));
            }
            i++;
        }

        shapeTypeText.setText(shapeType);
        String bodyStatus = WeightPhysiqueAnalyzer.getBodyConditionSummary(mContext, weightRecord);//体况
        String tip = WeightPhysiqueAnalyzer.getBodyTypeTip(mContext, weightRecord);
        bodyStateText.setText(tip);
        healthStateText.setText(bodyStatus);
    }

    private Handler handler = new Handler();

    /**
     * 显示日期时间和分数
     */
    private void showDateAndScore() {
        String measureTime = weightRecord.getMeasurementTime();
        if (measureTime != null) {
            measurementDate = DateUtils2.parseDate(measureTime);
            // The label is the date, or the today wording when applicable, followed by the time in
            // the HH:mm format resource.
            String showDate = DateUtils.formatDateOrToday(measurementDate) + " " + DateUtils2.formatDate(getString(R.string.str_timeformat_string_HHmm), measurementDate);
            reportTimeText.setText(showDate);
        }
        score = WeightPhysiqueAnalyzer.getBodyShapeLevel(weightRecord);

        // -1 means no level, so no percentile is shown, and the runnable shows nothing because
        // animCounter 0 already exceeds -1.
        if (score != -1) {
            handler.post(scoreRunnable);
            //计算超过了百分之多少的用户
            float percent = BodyComposition.percentileOf(score);
            defeatPercentText.setText(String.format(getString(R.string.weight_health_score), percent + "%"));
        }
    }

    /**
     * 显示需要关注项和完美项
     */
    private void showPhysiqueItems() {
        List<WeightPhysiqueEntity> physiqueEntities = WeightPhysiqueAnalyzer.getSortedPhysiqueEntities();
        if (physiqueEntities == null) {
            return;
        }
        // Index 0 holds the needs-attention count and index 1 the healthy count; a zero count
        // hides that section.
        int[] resultArray = WeightPhysiqueAnalyzer.getHealthCounts();
        if (resultArray == null) {
            return;
        }
        int needFocusNum = resultArray[0];
        int healthNum = resultArray[1];
        if (needFocusNum == 0) {
            needFocusContentLayout.setVisibility(View.GONE);
        }
        if (healthNum == 0) {
            healthLayout.setVisibility(View.GONE);
        }
        int focusIndex = 0;
        int healthIndex = 0;
        // Each entity becomes a bound row in the section chosen by isHealth; when a section's
        // running index reaches its count, that last row loses its divider. With healthNum 3, the
        // third healthy row has none.
        for (int i = 0; i < physiqueEntities.size(); i++) {
            if (physiqueEntities.get(i).isHealth()) {
                WeightLayoutView weightLayoutView = (WeightLayoutView) LayoutInflater.from(this).inflate(R.layout.weight_health_list_item, null);
                weightLayoutView.bind(mContext, physiqueEntities.get(i), weightRecord);
                healthIndex++;
                if (healthIndex == healthNum) {
                    weightLayoutView.hideDivider();
                }
                perfectLayout.addView(weightLayoutView);
            } else {
                WeightLayoutView weightLayoutView = (WeightLayoutView) LayoutInflater.from(this).inflate(R.layout.weight_health_list_item, null);
                weightLayoutView.bind(mContext, physiqueEntities.get(i), weightRecord);
                focusIndex++;
                if (focusIndex == needFocusNum) {
                    weightLayoutView.hideDivider();
                }
                needFocusLayout.addView(weightLayoutView);
            }

        }
    }

    /**
     * score is the final value; animCounter is the value currently shown and is never reset.
     */
    private int score;
    private int animCounter = 0;

    // 分数从0逐步递增到最终分数
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (animCounter <= score) {
                healthScoreText.setText(String.valueOf(animCounter));
                handler.postDelayed(scoreRunnable, 5);
            }
            animCounter++;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGoShapes:
                if (weightRecord != null) {
                }
                break;
            case R.id.ivGoBack:
                finish();
                break;
            case R.id.ivShare:
                shareReport();
                break;
            default:
                break;
        }
    }

    private void shareReport() {
        // Sharing needs both the record and its measurement date, whose millisecond time is passed
        // to the share dialog.
        if (weightRecord != null) {
            Date date = weightRecord.getMeasurementDate_Date();
            if (date != null) {
                long time = date.getTime();
                //获取当前页面截图
                Context context = this;
                Bitmap bitmap = createReportBitmap(context, shareContentLayout);
                if (bitmap == null) {
                    ToastUtils.showFailedToast(this, getResources().getString(R.string.share_failed));
                } else {
                    ShareManager.showShareDialog(this, bitmap, time, this);
                }

            }
        }
    }

    /**
     * Returns null when the view is missing, has zero size because it is not laid out, or drawing
     * throws.
     */
    public Bitmap createReportBitmap(Context context, View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return bitmap;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width != 0 && height != 0) {
            // The title view is never attached to a window, so it is measured and laid out by hand
            // at the content width and 100 dp high.
            int header_height = ScreenUtils.dpToPx(this, 100);
            TextView titleView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header_height);
            titleView.setLayoutParams(layoutParams);
            titleView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(header_height, View.MeasureSpec.EXACTLY));
            titleView.layout(0, 0, width, header_height);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(20);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            // 此处显示标题内容
            titleView.setText(context.getString(R.string.weight_report_title));
            Log.d("devlog", "createBitmapByView: width1 = " + titleView.getWidth() + " height1 = " + titleView.getHeight());
            try {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 4000 layout needs about 17 MB; an
                // OutOfMemoryError is caught below as a Throwable.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                //隐藏右箭头
                if (needFocusLayout != null) {
                    int count = needFocusLayout.getChildCount();

                    for (int i = 0; i < count; i++) {
                        ((WeightLayoutView) needFocusLayout.getChildAt(i)).setRightArrowVisibility(View.GONE);
                    }

                }

                if (perfectLayout != null) {
                    int count = perfectLayout.getChildCount();

                    for (int i = 0; i < count; i++) {
                        ((WeightLayoutView) perfectLayout.getChildAt(i)).setRightArrowVisibility(View.GONE);
                    }

                }

                if (shareTypeNextIcon != null) {
                    shareTypeNextIcon.setVisibility(View.GONE);
                }

                // The content is drawn first, then the canvas shifts 35 dp down so the title is
                // painted over the top of it.
                view.draw(canvas);
                // padding
                canvas.translate(0, ScreenUtils.dpToPx(this, 35));
                titleView.draw(canvas);

                //显示右箭头
                if (needFocusLayout != null) {
                    int count = needFocusLayout.getChildCount();

                    for (int i = 0; i < count; i++) {
                        ((WeightLayoutView) needFocusLayout.getChildAt(i)).setRightArrowVisibility(View.VISIBLE);
                    }

                }

                if (perfectLayout != null) {
                    int count = perfectLayout.getChildCount();

                    for (int i = 0; i < count; i++) {
                        ((WeightLayoutView) perfectLayout.getChildAt(i)).setRightArrowVisibility(View.VISIBLE);
                    }

                }

                if (shareTypeNextIcon != null) {
                    shareTypeNextIcon.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        return bitmap;
    }
}
