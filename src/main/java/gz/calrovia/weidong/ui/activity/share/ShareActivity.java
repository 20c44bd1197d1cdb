/*
 * Shows one day's step figures, taken from the starting Intent, on a blue card built in code, with
 * a share button below it. The button hands the card view to ShareManager's share dialog with this
 * activity as the IUiListener. The outcome comes back to onComplete, onError or onCancel here;
 * success and failure are reported with a toast.
 */
package gz.calrovia.weidong.ui.activity.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Locale;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Shares the day's steps: a card with the date, steps, distance (given in kilometres, as the steps
 * page shows it) and calories, and a button that opens the app's share dialog on that card.
 */
public class ShareActivity extends Activity implements IUiListener {

    private View card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 and a null date to an empty line, so the card still shows
        // "0" steps and "0 kcal".
        int steps = getIntent().getIntExtra("step_step", 0);
        float distance = getIntent().getFloatExtra("step_distance", 0f);
        float calories = getIntent().getFloatExtra("step_calories", 0f);
        String date = getIntent().getStringExtra("measurementDate");

        // 16 dp in pixels: at density 2.0 this is 32 px. It is used for both paddings and for the
        // margin above the button.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout cardLayout = new LinearLayout(this);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        cardLayout.setBackgroundColor(Color.rgb(0x2E, 0x9A, 0xFE));
        cardLayout.setPadding(pad, pad, pad, pad);
        cardLayout.addView(line(date == null ? "" : date, 14));
        cardLayout.addView(line(String.valueOf(steps), 48));
        // Distance is shown to two decimals and calories as a whole number: 3.456 and 120.6 give
        // "3.46 km   121 kcal". The default locale picks the decimal mark.
        cardLayout.addView(line(String.format(Locale.getDefault(), "%.2f km   %.0f kcal", distance, calories), 16));
        // Kept in a field so the click handler shares exactly this card view.
        card = cardLayout;
        root.addView(card);
        ImageButton share = new ImageButton(this);
        share.setImageResource(R.mipmap.btn_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card and this activity as listener go to ShareManager; the share result
                // arrives in the IUiListener methods below.
                ShareManager.showShareDialog(ShareActivity.this, card, System.currentTimeMillis(), ShareActivity.this);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(share, lp);
        setContentView(root);
    }

    private TextView line(String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        // The size is in sp, the default unit of setTextSize(float).
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.showToast(this, getString(R.string.common_share_success));
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(this, getString(R.string.common_share_failed));
    }

    /**
     * Cancelling shows nothing, unlike success and failure.
     */
    @Override
    public void onCancel() {
    }
}
