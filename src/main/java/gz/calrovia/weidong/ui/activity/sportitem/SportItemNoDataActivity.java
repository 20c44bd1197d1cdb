/*
 * Placeholder screen for a sport entry without data: it shows a fixed layout under a blue exercise
 * header, and its back button closes the screen.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 无数据时显示的页面
 */
public class SportItemNoDataActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.sportitem_nodata);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.exercise_title);
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
