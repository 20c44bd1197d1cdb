/*
 * Lets the user type a device serial number and bind it, below a banner of three device pictures
 * that scrolls on its own. onCreate binds views, builds the banner and its indicator dots, then
 * starts a 3-second auto-scroll on a main-thread handler that onDestroy stops. A TextWatcher
 * upper-cases the input, regroups it into blocks of four characters split by three spaces and cuts
 * it to 25 characters. The Done key and the bind button strip those spaces before calling
 * DeviceHelper.bindDeviceBySn, and a global-layout listener lifts the header while the soft
 * keyboard covers part of the window.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BannerPagerAdapter;
import gz.calrovia.weidong.ui.view.DurationScroller;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.InputValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入SN绑定设备
 */
public class DeviceSNBindingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private LinearLayout headerLayout;
    private LinearLayout pointsLayout;
    private TextView deviceDescView;
    private TextView deviceNameView;
    private TextView bindButton;
    private ImageView deleteIcon;
    private View rootView;
    /**
     * Two fixed parameter objects are reused so that onGlobalLayout can tell by identity whether
     * the header already has the wanted margins.
     */
    RelativeLayout.LayoutParams keyboardShownParams;
    RelativeLayout.LayoutParams defaultParams;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.Me_set_up_device_enter_SN));
    }

    private Context context = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceSNBindingActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_sn_binding);
        context = this;
        bindViews();
        initBanner();
        startAutoScroll();
    }

    /**
     * 当前切换到页面position
     */
    private int currentPosition = 0;

    /**
     * 绑定控件
     */
    private void bindViews() {
        headerLayout = (LinearLayout) findViewById(R.id.ll_sn_header);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        deviceDescView = (TextView) findViewById(R.id.tv_device_desc);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);
        bindButton = (TextView) findViewById(R.id.tv_bingding);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        bannerPager = (ViewPager) findViewById(R.id.viewpager);
        snEdit = (EditText) findViewById(R.id.et_sn);
        snEdit.addTextChangedListener(snWatcher);
        deleteIcon.setOnClickListener(this);
        snEdit.setOnClickListener(this);
        rootView = getWindow().getDecorView();

        keyboardShownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        defaultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        keyboardShownParams.setMargins(0, DisplayUtils.dpToPx(-140.0F), 0, 0);
        defaultParams.setMargins(0, 0, 0, 0);
        // Registered here and removed again in onDestroy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    /**
     * ViewPager
     */
    private ViewPager bannerPager;
    /**
     * ViewPager适配器
     */
    private BannerPagerAdapter bannerAdapter;
    /**
     * ViewPager集合
     */
    private List<ImageView> bannerImages;
    /**
     * 页面资源数组集合
     */
    private int[] bannerResIds = new int[]{R.mipmap.img_ziva_mambo, R.mipmap.img_mambowatch, R.mipmap.img_ziva_plus};
    private PageListener pageListener;
    /**
     * Bound to the main looper, so the auto-scroll task changes the pager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 初始化ViewPager
     */
    private void initBanner() {
        bannerImages = new ArrayList<ImageView>();
        // Each picture gets one 15dp by 3dp indicator dot; every dot after the first has a 5dp
        // left gap, and all start disabled, with the selected page's dot enabled later.
        for (int i = 0; i < bannerResIds.length; i++) {
            ImageView bannerImage = new ImageView(context);
            bannerImage.setImageResource(bannerResIds[i]);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            bannerImage.setLayoutParams(itemParams);
            bannerImages.add(bannerImage);

            //添加指示器
            View point = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(3.0F));
            if (i > 0) {
                params.leftMargin = DisplayUtils.dpToPx(5.0F);
            }
            point.setBackgroundResource(R.drawable.selector_sn);
            point.setLayoutParams(params);
            point.setEnabled(false);
            pointsLayout.addView(point);
        }
        bannerAdapter = new BannerPagerAdapter(bannerImages);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setFocusable(true);
        bannerPager.setCurrentItem(1073741823);
        pageListener = new PageListener();
        bannerPager.setOnPageChangeListener(pageListener);
        // middle is the largest multiple of the picture count not above the starting item, so
        // middle modulo 3 is 0 and matches the first picture and currentPosition 0; 1073741823 is
        // itself divisible by 3, so middle equals it.
        int middle = 1073741823 - 1073741823 % bannerImages.size();
        bannerPager.setCurrentItem(middle);
        pointsLayout.getChildAt(currentPosition).setEnabled(true);
        try {
            Field mScroller;
            // Replaces the pager's private scroller with a DurationScroller using an accelerating
            // curve, so page changes take 400 ms; if the field lookup fails, the exception is
            // printed and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(bannerPager.getContext(), new AccelerateInterpolator());
            mScroller.set(bannerPager, scroller);
            scroller.setDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's Done key binds like the bind button, with all spaces removed from
                // the input.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String sn = snEdit.getText().toString().trim().replaceAll(" ", "");
                    DeviceHelper.bindDeviceBySn(DeviceSNBindingActivity.this, sn);
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

    }

    class PageListener implements ViewPager.OnPageChangeListener {
        boolean pageChanged = false;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Folds the pager's large position into 0..2; for example, position 1073741824 gives
            // 1, the second picture.
            position = position % bannerResIds.length;
            // The new dot is enabled before the old one is disabled, and currentPosition is saved
            // at the end for the next page change.
            pointsLayout.getChildAt(position).setEnabled(true);
            pointsLayout.getChildAt(currentPosition).setEnabled(false);

            // Cases follow the order of bannerResIds; the first two pictures share one
            // description.
            switch (position) {
                case 0:
                    deviceNameView.setText(R.string.Me_set_up_device_enter_sn_Calrovia_band_2s);
                    deviceDescView.setText(R.string.Me_calrovia_mambo_desc);
                    break;
                case 1:
                    deviceNameView.setText(R.string.Me_set_up_device_enter_sn_Calrovia_watch);
                    deviceDescView.setText(R.string.Me_calrovia_mambo_desc);
                    break;
                case 2:
                    deviceNameView.setText(R.string.Me_set_up_device_enter_sn_Calrovia_ziva_plus);
                    deviceDescView.setText(R.string.Me_calrovia_ziva_plus_desc);
                    break;
            }
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sn) {
        } else if (v.getId() == R.id.ll_scan) {//跳转到扫描界面
            startActivity(DeviceScanActivity.newIntent(context));
        } else if (v.getId() == R.id.ll_history) {
            Intent intent = new Intent(this, DeviceHistroyActivity.class);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.iv_delete) {
            // setText also runs the watcher, whose onTextChanged hides the icon for empty text as
            // well.
            snEdit.setText("");
            deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the history screen, request 2, finishes this screen; any
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    //选中设备后关闭当前页面
                    if (resultCode == Activity.RESULT_OK) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Returning false lets the touch go on to normal handling.
        return false;
    }

    private EditText snEdit;
    /**
     * For each edit, beforeTextChanged records the old length and gap count and clears sb,
     * onTextChanged copies the new text into sb and decides whether to regroup, and
     * afterTextChanged rebuilds the field from sb; the three callbacks share these fields and rely
     * on that order.
     */
    TextWatcher snWatcher = new TextWatcher() {
        StringBuilder sb = new StringBuilder();// 添加空格后的EditText的值
        char[] chars;
        int cursorPos = 0;// 光标位置
        int beforeTextLength = 0;
        int onTextLength = 0;// 改变后的值
        int beforeSpaces = 0;// 改变前已经存在的空格数目
        boolean isChanged = false;// 判断当前值是不是通过setText改变的
        private int type = 0x00;// 记录输内容在内容的插入或者删除
        // 标记输入是否为有效值
        private boolean isValidInput = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
            onTextLength = s.length();
            isValidInput = InputValidator.isValidInput(s.toString());
            bindButton.setEnabled(isValidInput);
            sb.append(s.toString());

            // Edits that keep the length, texts of three characters or fewer, and any call while
            // isChanged is still set skip regrouping, so afterTextChanged only upper-cases them.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                type = 0x00;
                isChanged = false;
                return;
            }
            // Tells afterTextChanged to rebuild the spacing from sb.
            isChanged = true;
            if (onTextLength < beforeTextLength)
                type = 0x01;// 内容的删除
            else if (onTextLength > beforeTextLength)
                type = 0x02;// 内容的插入

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeTextLength = s.length();
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }

            // Counts the gaps already in the old text, one per 7-character step; for old text
            // "ABCD   EFG" of length 10, the loop runs only for i = 1, 7 ≤ 10 ≤ 11, so
            // beforeSpaces is 1.
            beforeSpaces = 0;
            int length = s.length();
            int len = (int) Math.ceil(length / 4);

            for (int i = 1; i < len; i++) {
                if (length < (i * 7) || length > (i * 7 + 4)) {
                    continue;
                } else {
                    beforeSpaces = i;
                    break;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (snEdit == null) {
                return;
            }
            // Detached so the setText calls below do not re-enter this watcher; it is attached
            // again at the end.
            snEdit.removeTextChangedListener(this);
            if (isChanged) {
                cursorPos = snEdit.getSelectionEnd();
                // 去掉空格
                int index = 0;
                // Deleting without advancing the index catches runs of spaces, such as the
                // three-space gaps.
                while (index < sb.length()) {
                    if (sb.charAt(index) == ' ') {
                        sb.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int i = 0;// 对应的空格的个数
                // sb grows as gaps go in, so the positions 4, 11 and 18 fall after each four
                // characters plus earlier gaps; for example "ABCDEFGHIJ" becomes "ABCD   EFGH
                // IJ" with two gaps.
                for (int j = 0; j < sb.length(); j++) {
                    if (j == 4 || j == 11 || j == 18) {// 添加空格
                        sb.insert(j, "   ");
                        i++;
                    }
                }
                // Moves the cursor past newly added gaps: typing a fifth character into "ABCD"
                // gives beforeSpaces 0 and one gap now, so the cursor moves from 5 to 8, just
                // after the new character.
                int modify = i - beforeSpaces;
                if (modify > 0) {
                    cursorPos = cursorPos + modify * 3;
                }

                chars = new char[sb.length()];
                sb.getChars(0, sb.length(), chars, 0);

                String str = sb.toString();
                if (str != null) {
                    str = str.toUpperCase();
                }

                // 25 characters are four groups of four plus three gaps of three, so at most 16
                // serial characters are kept.
                if (str.length() > 25) {
                    str = str.substring(0, 25);
                }
                // Clamps the cursor into the possibly truncated text so setSelection gets a valid
                // index.
                if (cursorPos > str.length()) {
                    cursorPos = str.length();
                } else if (cursorPos < 0) {
                        cursorPos = 0;
                }
                snEdit.setText(str);
                Selection.setSelection(snEdit.getText(),
                        cursorPos);
                isChanged = false;
            } else {
                // Without regrouping, the text is only upper-cased, which keeps the length, so the
                // saved selection end still fits.
                String content = snEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    int selectionEnd = snEdit.getSelectionEnd();
                    content = content.toUpperCase();
                    snEdit.setText(content);
                    Selection.setSelection(snEdit.getText(),
                            selectionEnd);
                }
            }
            snEdit.addTextChangedListener(this);
        }
    };

    private Runnable autoScrollTask;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(r);
        // heightDiff is the height of the window below the visible frame, which is what the open
        // keyboard covers.
        int heightDiff = rootView.getRootView().getHeight() - r.bottom;
        // 100 pixels is the threshold between keyboard closed and keyboard open; above it the
        // header gets a -140dp top margin so the input field stays in view. The params are set
        // only when they change: setting them asks for a new layout, which would call this again
        // on every frame.
        RelativeLayout.LayoutParams params = heightDiff <= 100 ? defaultParams : keyboardShownParams;
        if (headerLayout.getLayoutParams() != params) {
            headerLayout.setLayoutParams(params);
        }

    }

    /**
     * Checked by the auto-scroll task, so a run that starts after onDestroy does not post itself
     * again.
     */
    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops any run still waiting in the handler queue.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroy();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 点击绑定按钮
     */
    public void onBindingClick(View view) {
        // Removes the spaces the watcher inserted before the serial number is passed on.
        String sn = snEdit.getText().toString().trim().replaceAll(" ", "");
        DeviceHelper.bindDeviceBySn(this, sn);
    }

    /**
     * 开始轮播
     */
    protected void startAutoScroll() {
        //通过 Handler实现定时器
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    int currentItem = bannerPager.getCurrentItem();
                    // Wraps to item 0 when the next item would reach the adapter's count;
                    // otherwise it advances one page, and each run posts itself again 3000 ms
                    // later while destroyed is false.
                    if (currentItem + 1 >= bannerPager.getAdapter().getCount()) {
                        bannerPager.setCurrentItem(0);
                    } else {
                        bannerPager.setCurrentItem(++currentItem);
                    }
                    handler.postDelayed(autoScrollTask, 3000);
                }
            }
        };
        handler.postDelayed(autoScrollTask, 3000);
    }

}
