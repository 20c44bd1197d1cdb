/*
 * Intro screen that `start` shows on early launches; its next button opens the resting history
 * screen with the same measurement date extra and then finishes itself, so back does not return
 * here.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class HeartRestingTipsActivity extends BaseActivity {
    @Override
    protected void initHeader() {
        this.setHeader_LeftImage(R.mipmap.btn_back_black);
        this.setHeaderBackground(R.color.white);
        this.setHeader_Title(R.string.heart_rate_tips_title_resting_hr);
        // Bolds the header title through fake-bold paint.
        this.tv_title.getPaint().setFakeBoldText(true);
        this.setHeader_Title_Color(mContext.getResources().getColor(R.color.normal_text_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heart_resting_tips);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HeartRestingHistoryActivity.class);
                // Forwards the extra exactly as received, including a missing one.
                intent.putExtra("KEY_MEASUREMENTDATE", getIntent().getStringExtra("KEY_MEASUREMENTDATE"));
                mContext.startActivity(intent);
                finish();
            }
        });

        // The bottom tips area is always hidden on this screen.
        findViewById(R.id.tips_bottom).setVisibility(View.GONE);
    }
}
