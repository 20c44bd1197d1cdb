/*
 * Lets the user rate a sleep record as unhappy, normal or happy by swiping sideways, then saves
 * the choice. onCreate reads sleepId and analysisTime from the launching intent and sets up the
 * views and a touch listener on the slide area. Each sideways drag of one step moves emotionState
 * by one notch through slideTo and moveEmotion. The select button turns emotionState into a state
 * code, stores it locally, uploads it when online, and returns the code to the caller.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

/**
 * Sleep state select page
 */
public class SleepSelectStateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView cancelButton;
    private ImageView selectButton;
    private ImageView normalImage;
    private ImageView happyImage;
    private ImageView unhappyImage;

    private RelativeLayout emotionLayout;
    private RelativeLayout slideLayout;
    private ImageView slideImage;

    private String sleepId;
    private Long userId;
    private Long analysisTime;

    /**
     * Current face: 0 unhappy, 1 normal, 2 happy; the 0 lasts only until onCreate's moveEmotion(2)
     * moves it to 1.
     */
    private int emotionState = 0;

    /**
     * Code saved and returned on select: 3 for unhappy, 2 for normal, 1 for happy, the reverse
     * order of emotionState.
     */
    private int selectedState;

    final int stateHappy = 2;
    final int stateUnhappy = 0;
    final int stateNormal = 1;

    /**
     * X where the current drag step began; reset on ACTION_DOWN and after every step taken.
     */
    private float touchStartX = -1;

    /**
     * Drag distance in pixels that counts as one step, e.g. 108 on a screen 1080 pixels wide.
     */
    private int slideStep;

    boolean touched = true;


    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_select_state);

        Intent intent = getIntent();
        sleepId = intent.getStringExtra("sleepId");
        analysisTime = intent.getLongExtra("analysisTime", 0);


        //Use the step length to determine whether to slide
        initViews();
        slideStep = ScreenUtils.getScreenWidth(SleepSelectStateActivity.this) / 10;
        slideLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the slide area hides the swipe hint, and only initViews makes it
                // visible.
                slideImage.setVisibility(View.GONE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float distanceX = event.getX() - touchStartX;
                        // touchStartX is reset after each step, so one long drag can take several
                        // steps, e.g. 250 px with a 108 px step moves twice.
                        if (distanceX >= slideStep) {
                            slideTo(2);
                            touchStartX = event.getX();
                        } else if (distanceX <= -slideStep) {
                            slideTo(0);
                            touchStartX = event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        touched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the MOVE events of the same gesture keep
                // reaching this listener.
                return true;
            }
        });

        // Moves emotionState from 0 to 1, so the page opens on the normal face.
        moveEmotion(2);
    }

    /**
     * Position 0 moves one notch toward unhappy (2 to 1, 1 to 0), any other value toward happy (0
     * to 1, 1 to 2), leaving one face image visible. At either end nothing changes, so extra
     * swipes past happy or unhappy are ignored.
     */
    private void moveEmotion(int position) {
        if (position == 0) {
            if (emotionState == 1) {
                emotionState = 0;
                normalImage.setVisibility(View.GONE);
                unhappyImage.setVisibility(View.VISIBLE);
                happyImage.setVisibility(View.GONE);


            } else if (emotionState == 2) {
                emotionState = 1;
                normalImage.setVisibility(View.VISIBLE);
                happyImage.setVisibility(View.GONE);
                unhappyImage.setVisibility(View.GONE);
            }
        } else {
            if (emotionState == 0) {
                emotionState = 1;
                normalImage.setVisibility(View.VISIBLE);
                happyImage.setVisibility(View.GONE);
                unhappyImage.setVisibility(View.GONE);
            } else if (emotionState == 1) {
                emotionState = 2;
                normalImage.setVisibility(View.GONE);
                unhappyImage.setVisibility(View.GONE);
                happyImage.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Only positions 0 and 2 reach moveEmotion; any other value does nothing.
     */
    public void slideTo(int position) {
        switch (position) {
            case 0:
                moveEmotion(position);
                break;
            case 2:
                moveEmotion(position);
                break;
        }
    }


    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        selectButton = (ImageView) findViewById(R.id.btn_select);
        normalImage = (ImageView) findViewById(R.id.iv_normal);
        happyImage = (ImageView) findViewById(R.id.iv_happy);
        unhappyImage = (ImageView) findViewById(R.id.iv_unhappy);
        emotionLayout = (RelativeLayout) findViewById(R.id.emotion_ll);
        slideLayout = (RelativeLayout) findViewById(R.id.slide_rl);
        slideImage = (ImageView) findViewById(R.id.iv_slide);

        cancelButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        slideImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_select:
                userId = CalroviaApplication.getLoginUserId();
                if (emotionState == 0) {
                    selectedState = 3;
                } else {
                    if (emotionState == 2) {
                        selectedState = 1;
                    } else {
                        selectedState = 2;
                    }
                }
                // If the local save fails, nothing is uploaded, no message is shown and the page
                // stays open.
                boolean saveSuccess = LogicServices.getInstance().getSleepManager().saveSleepStateToDb(new SleepStateModule(sleepId, String.valueOf(userId), selectedState, analysisTime, 0));
                if (saveSuccess) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        LogicServices.getInstance().getSleepManager().uploadSleepState();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("mCurrentPosition", selectedState);
                    // Result code 1 carries the saved code back under mCurrentPosition.
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }
}
