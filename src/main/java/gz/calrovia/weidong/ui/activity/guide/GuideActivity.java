/*
 * Runs the onboarding pager of four pages with its row of dots and its register and login buttons.
 * It opens straight on the last page with paging off and the buttons showing. A leftward swipe on
 * page 2 by a logged-in user starts MainActivity and closes the activities. The static kicked
 * flag, set by createIntent or onNewIntent, makes the next window-focus gain show a kick-off
 * dialog once. currentPage is shared by the page listener, the touch listener and updateDots.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.login.KickOffDialogFragment;
import gz.calrovia.weidong.ui.activity.login.LoginAndRegisterActivity;
import gz.calrovia.weidong.ui.activity.login.RegisterActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.utils.DensityUtils;

public class GuideActivity extends FragmentActivity implements OnClickListener
{
    private LinearLayout dotLayout;
    private LinearLayout buttonLayout;
    private Button registButton;
    private Button loginButton;
    private User loginUser;
    private Animation buttonAnimation;

    /**
     * Static so that createIntent can set it before the activity exists. onNewIntent refreshes it
     * from the extras, and onWindowFocusChanged clears it after one use.
     */
    private static boolean kicked = false;
    private static boolean loginOut = false;
    private static String EXTRA_KICK_KEY = "extra_kick";
    private static String EXTRA_LOGIN_OUT_KEY = "login_out";



    FragmentPagerAdapter pagerAdapter;

    // 滚动到最后一页时，若发现没登录，显示进入按钮
    MyViewPager viewPager;

    private LinearLayout dotContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CalroviaApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Read only here, so the listeners below, which test this field, see the login state as it
        // was at creation.
        this.loginUser = LogicServices.getInstance().getUserManager().getLoginUser();
        initViews();
        addDots();
        updateDots();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public static Intent createIntent(Context context, boolean kicked, boolean loginOut)
    {
        GuideActivity.loginOut = loginOut;
        GuideActivity.kicked = kicked;
        Intent i = new Intent(context, GuideActivity.class);
        i.putExtra(EXTRA_KICK_KEY, kicked);
        i.putExtra(EXTRA_LOGIN_OUT_KEY, loginOut);
        // Needed to start the activity from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    @Override
    protected void onNewIntent(Intent newIntent)
    {
        super.onNewIntent(newIntent);
        // override the old intent
        setIntent(newIntent);
        // Later getIntent calls see the new extras; a missing flag reads as false.
        kicked = getIntent().getBooleanExtra(EXTRA_KICK_KEY, false);
        loginOut = getIntent().getBooleanExtra(EXTRA_LOGIN_OUT_KEY, false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && kicked) {
            // Cleared before the checks, so the dialog is tried at most once per kick, even when
            // the activity is finishing or the show fails.
            kicked = false;
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (getSupportFragmentManager() != null && getSupportFragmentManager().isDestroyed()) {
                return;
            }
            try {
                // Any exception from show is printed and dropped.
                KickOffDialogFragment.newInstance().show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews()
    {
        // 引导图片资源
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager = (MyViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // 底部小点图片
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        dotContainer = (LinearLayout) findViewById(R.id.dot_ll);

        // 立即注册/登录按钮
        buttonLayout = (LinearLayout) findViewById(R.id.layout_bt);
        registButton = (Button) findViewById(R.id.bt_regist);
        registButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);


        // 动画效果
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.guide_bottom_up);


        // Starts on index 3, the login page in GuidePagerAdapter, with paging and dots off and the
        // buttons shown.
        currentPage = 3;
            viewPager.setScrollble(false);
            viewPager.setEnabled(false);
            dotContainer.setVisibility(View.GONE);
            showButtons();

        // The page listener is added after this call, so this first selection does not clamp
        // currentPage; it is still 3 when updateDots runs in onCreate.
        viewPager.setCurrentItem(currentPage);

        viewPager.addOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Acts only for a logged-out user at index 3: it locks paging and asks for
                // currentPage + 1. With currentPage at 2 from onPageSelected, that is item 3, the
                // login page.
                if (loginUser == null && position == 3) {
                    viewPager.setScrollble(false);
                    dotContainer.setVisibility(View.GONE);
                    viewPager.setCurrentItem(currentPage + 1);
                    showButtons();
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // Index 3 is folded to 2, so after any selection currentPage lies in 0..2 and dot
                // 3 is never lit by a selection.
                if (position >= 3) {
                    position = 2;
                }
                currentPage = position;

                // 更新底部图标
                updateDots();
            }
        });



        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start x of the gesture; ACTION_UP and ACTION_MOVE compare against
                        // it, so a negative difference means a leftward swipe.
                        touchDownX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        float dx = event.getX() - touchDownX;
                        // Example: down at x=600 and up at x=200 gives dx=-400, so a logged-in
                        // user on page 2 moves on to MainActivity.
                        if (dx < 0 && currentPage == 2 && loginUser != null) {


                            viewPager.setCurrentItem(currentPage);
                            buttonLayout.setVisibility(View.GONE);
                            dotContainer.setVisibility(View.GONE);

                                startActivity(MainActivity.newIntent(GuideActivity.this,false));

                            overridePendingTransition(R.anim.guide_main_out,R.anim.guide_three_out);

                            // Runs after startActivity and the transition, so the main screen is
                            // already requested when the activities close.
                            CalroviaApplication.getInstance().finishAllActivities();
                            GuideActivity.this.finish();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                            if (loginUser != null && currentPage == 2 && (event.getX() - touchDownX < 0)) {
                                // Calls setScrollble(false) during a leftward drag on page 2 for a
                                // logged-in user, before ACTION_UP hands off to MainActivity.
                                viewPager.setScrollble(false);
                            }

                        break;
                }
                // Returning false lets the pager still receive every event after this listener has
                // looked at it.
                return false;
            }
        });

    }

    private float touchDownX = -1;

    private void showButtons()
    {
        buttonLayout.setVisibility(View.VISIBLE);
        // The animation is attached to the now visible layout and runs when the layout is next
        // drawn.
        buttonLayout.setAnimation(buttonAnimation);
    }


    private int currentPage = 0;
    /**
     * Must match GuidePagerAdapter's count of 4 so there is one dot per page.
     */
    private int pageCount = 4;

    /**
     * 根据图片资源个数添加底部圆点图标
     */
    private void addDots()
    {
        // Each dot is a 7dp square, with a 9dp gap before every dot but the first; four dots span
        // 4*7 + 3*9 = 55dp.
        for (int i = 0; i < pageCount; i++)
        {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 7f),
                    DensityUtils.dip2px(this, 7f));
            if (i != 0)
            {
                params.leftMargin = DensityUtils.dip2px(this, 9f);
            }
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.select_dot);
            dotLayout.addView(dot);
        }
    }

    /**
     * 更新底部圆点图标
     */
    private void updateDots()
    {

        // Only the child at currentPage is enabled and the rest are disabled; with currentPage 3
        // at startup, dot 3 is the enabled one.
        for (int i = 0; i < dotLayout.getChildCount(); i++)
        {
            boolean selected = false;
            if (i == currentPage)
            {
                selected = true;
            }
            if (selected)
            {
                dotLayout.getChildAt(i).setEnabled(selected);
            }
            else
            {
                dotLayout.getChildAt(i).setEnabled(selected);
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        // Register opens RegisterActivity's start intent and login opens LoginAndRegisterActivity;
        // neither one finishes this screen.
        switch (v.getId())
        {
            case R.id.bt_regist:
                startActivity(RegisterActivity.getStartIntent(GuideActivity.this));
                break;
            case R.id.bt_login:
            {
                Intent intent = new Intent();
                intent.setClass(this, LoginAndRegisterActivity.class);
                startActivity(intent);
            }
                break;
        }
    }

}
