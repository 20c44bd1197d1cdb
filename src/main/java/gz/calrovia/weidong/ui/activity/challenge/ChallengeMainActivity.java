/*
 * Shows the user's challenge records as pages in a header ViewPager and the challenge rules as
 * rows in a pull-to-refresh list below it. onCreate builds the list and the header pager and then
 * calls loadData, which shows cached data and checks for stored success notices; onRefresh asks
 * the challenge manager for server data, which arrives in this activity's onMyChallengesLoaded.
 * Both paths replace the three shared lists records, rules and allRules and then call
 * updateHeader, which rebuilds the pages and their dots from them. The dataLoaded flag orders the
 * two sources, so a cache result that arrives after the server result is dropped. Stored success
 * notices are merged into one dialog and then deleted from the database.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.CommonHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.callback.MyChallengeCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengeListAdapter;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengePagerAdapter;
import gz.calrovia.weidong.ui.activity.mine.CollectPointActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as its own page-change listener for the header pager, click listener for the success
 * dialog's close button, server-load callback for the challenge manager, and refresh listener for
 * the list.
 */
public class ChallengeMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MyChallengeCallback, XListView.XListViewListener {

    private View headerView;                                        //头部View
    private ViewPager headerPager;                                  //头部ViewPager
    private LinearLayout dropLayout;                                //ViewPager的标记点
    /**
     * Holds one inflated page per record whose rule was found; the same list object is handed to
     * the pager adapter and refilled in rebuildPagerItems.
     */
    private List<View> pagerViews;                                  //ViewPager的页面View
    /**
     * One dot per record, indexed by page position, so onPageSelected can light the dot of the
     * shown page.
     */
    private List<View> dropViews;                                   //ViewPager的标记点View
    private ChallengePagerAdapter pagerAdapter;                     //ViewPager的Adapter

    private XListView challengeListView;                            //挑战列表
    private ChallengeListAdapter listAdapter;                       //列表Adapter

    private Dialog successDialog;   //挑战成功弹框
    /**
     * Filled inside the handler task in checkChallengeSuccess and read by the UI task it posts, so
     * the text and the bonus sum pass between the two tasks through these fields.
     */
    private String successNames = "";
    private int totalBonus = 0;

    /**
     * False from the start of each loadData until the server result arrives; while it is true the
     * cache callback leaves the lists alone.
     */
    private boolean dataLoaded = false;

    /**
     * records drives the header pages, rules becomes the list rows, and allRules is searched by
     * rule id to find the rule of each record, both for a page and for the detail screen.
     */
    private List<ChallengeRecord> records = new ArrayList<>();
    private List<ChallengeRule> rules = new ArrayList<>();
    private List<ChallengeRule> allRules = new ArrayList<>();

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.challenge_title));
        setHeader_RightImage(R.mipmap.btn_sub_history);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header image opens the challenge history screen.
                startActivity(new Intent(mContext, ChallengeHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_challenge_main);

        initListView();
        initHeaderPager();
        loadData();
    }

    /**
     * 初始化挑战列表
     */
    private void initListView() {
        challengeListView = (XListView) findViewById(R.id.challenge_listview);
        // Loading more is turned off, so only refresh through this activity as listener brings in
        // data.
        challengeListView.setPullLoadEnable(false);
        challengeListView.setItemsCanFocus(false);
        listAdapter = new ChallengeListAdapter(mContext);
        challengeListView.setAdapter(listAdapter);
        challengeListView.setXListViewListener(this);
    }

    /**
     * 初始化ViewPager
     */
    private void initHeaderPager() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_challenge_main_header, null);
        headerPager = (ViewPager) headerView.findViewById(R.id.challenge_view_pager);
        dropLayout = (LinearLayout) headerView.findViewById(R.id.header_drop_layout);
        // Any dots from the layout are removed, so the only dots are those made in
        // rebuildPagerItems.
        dropLayout.removeAllViews();

        challengeListView.addHeaderView(headerView);
        headerPager.addOnPageChangeListener(this);

        pagerViews = new ArrayList<>();
        dropViews = new ArrayList<>();

        // The adapter is given the same pagerViews list that rebuildPagerItems clears and refills.
        pagerAdapter = new ChallengePagerAdapter(mContext, pagerViews);
        headerPager.setAdapter(pagerAdapter);

        // 按屏幕宽度设置ViewPager的高度
        headerPager.post(new Runnable() {
            @Override
            public void run() {
                // Height is the screen width less 30dp, times the fixed factor; for example a
                // 1080px screen at density 3 gives (1080 - 90) * 0.67536235 = 668.6, stored as
                // 668px.
                float imageHeight = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 30)) * 0.67536235F;
                headerPager.getLayoutParams().height = (int) imageHeight;
            }
        });

        pagerAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into records, and the result comes back
                // to onActivityResult with request code 0.
                ChallengeRecord record = records.get(position);
                ChallengeRule rule = ChallengeManager.getChallengeRule(allRules, record.getChallengeRuleId());
                startActivityForResult(ChallengeDetailActivity.createIntent(rule, record, mContext), 0);
            }
        });
    }

    /**
     * 每次都要从本地和服务器重新加载数据，由于刚进入我的挑战的时候，会有缓存，所以在数据加载的最后，
     * 判断dataLoaded字段，这样，缓存的数据就不会被第二次处理了
     */
    private void loadData() {
        dataLoaded = false;
        // Starts the list's refresh state; the cache result below is only shown if dataLoaded is
        // still false when it arrives.
        challengeListView.startRefresh();
        LogicServices.getInstance().getChallengeManager().loadMyChallengeFromCache(loadCallback);
        // Success notices are checked on every load, also after a reload from the network error
        // view or from a detail result.
        checkChallengeSuccess();
    }

    /**
     * 从缓存里获取数据
     */
    private MyChallengeCallback loadCallback = new MyChallengeCallback() {
        @Override
        public void onMyChallengesLoaded(List<ChallengeRecord> loadedRecords, List<ChallengeRule> loadedRules, List<ChallengeRule> loadedAllRules) {
            // Skips the cache when server data has already been applied, so older cached lists
            // never overwrite newer ones.
            if (!dataLoaded) {
                records.clear();
                records.addAll(loadedRecords);
                rules.clear();
                rules.addAll(loadedRules);
                allRules.clear();
                allRules.addAll(loadedAllRules);
                listAdapter.setRecords(loadedRecords);
                listAdapter.setItems(loadedRules);
                // Only the list and the header are refreshed here; the refresh indicator, loading
                // view and refreshed flag are left to the server callbacks.
                updateHeader();
            }
        }

        @Override
        public void onRequestFailed(String s, int i) {

        }
    };

    /**
     * 刷新头部部分
     */
    private void updateHeader() {
        // With no records the pager shows a fixed background image with 15dp side margins;
        // otherwise the margins are zeroed and the background removed, so the pages' own cover
        // images fill it.
        if (records.size() == 0) {
            headerPager.post(new Runnable() {
                @Override
                public void run() {
                    // Records is checked again inside the posted task, since it can change between
                    // posting and running.
                    if (records.size() > 0) {

                    } else {
                        headerPager.setBackgroundResource(R.mipmap.img_sub_background);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerPager.getLayoutParams();
                        params.setMargins(DisplayUtils.dp2px(mContext, 15), 0, DisplayUtils.dp2px(mContext, 15), 0);
                        headerPager.setLayoutParams(params);
                    }
                }
            });
        } else {
            headerPager.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerPager.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    headerPager.setLayoutParams(params);
                }
            });
            // The background is cleared at once, while the margin change waits for the posted
            // task.
            headerPager.setBackground(null);
        }
        rebuildPagerItems();
    }

    /**
     * 从records重新构建ViewPager的子内容
     */
    private void rebuildPagerItems() {
        // All pages and dots are rebuilt from scratch each time, so a shorter records list leaves
        // no stale pages behind.
        pagerViews.clear();
        dropViews.clear();
        dropLayout.removeAllViews();

        for (int i = 0; i < records.size(); i++) {
            View dropView = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dot width is 15dp, but the left margin of 15 is given in raw pixels.
            params.width = DisplayUtils.dp2px(mContext, 15);
            params.setMargins(15, 0, 0, 0);
            dropView.setLayoutParams(params);
            // The first dot starts selected to match setCurrentItem(0) at the end of this method.
            if (i == 0) {
                dropView.setBackgroundResource(R.drawable.challenge_header_view_pager_drop_select);
            } else {
                dropView.setBackgroundResource(R.drawable.challenge_header_view_pager_drop);
            }
            dropViews.add(dropView);
            dropLayout.addView(dropView);
        }

        // The login user is read once and used for the avatar on every page; with no user the
        // avatar keeps its layout image.
        User user = LogicServices.getInstance().getUserManager().getLoginUser();

        /* 刷新ViewPager的内容 */
        headerPager.setVisibility(View.INVISIBLE);


        for (int i = 0; i < records.size(); i++) {
            final ChallengeRecord record = records.get(i);
            // A record whose rule id is not in allRules gets no page; only a debug toast is shown
            // for it.
            final ChallengeRule challenge = ChallengeManager.getChallengeRule(allRules, record.getChallengeRuleId());
            if (challenge != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.challenge_view_pager_item, null);
                RelativeLayout challengePagerItem = (RelativeLayout) view.findViewById(R.id.challenge_pager_item_layout);
                ImageView avatar_riv = (ImageView) view.findViewById(R.id.item_avatar_riv);
                final ImageView challengeBg = (ImageView) view.findViewById(R.id.challenge_bg);

                // Same size rule as the pager height, with width as screen width less 30dp, used
                // both for the page height and for the sized cover URL.
                final float imageHeight = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 30)) * 0.67536235F;
                float imageWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 30);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.height = (int) imageHeight;
                params.setMargins(DisplayUtils.dp2px(mContext, 15), 0, DisplayUtils.dp2px(mContext, 15), 0);
                challengePagerItem.setLayoutParams(params);

                // The cover height is set again in a posted task, so the image view gets the page
                // height once it has its layout params.
                challengeBg.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) challengeBg.getLayoutParams();
                        params.height = (int) imageHeight;
                        challengeBg.setLayoutParams(params);
                    }
                });


                /* 用户头像显示*/
                if (user != null) {
                    // With no head image the default avatar is chosen by gender; otherwise a URL
                    // sized to 47dp by 47dp is loaded.
                    if (TextUtils.isEmpty(user.getHeadImg())) {
                        if (user.isFemale()) {
                            avatar_riv.setImageResource(R.mipmap.btn_woman_normal);
                        } else {
                            avatar_riv.setImageResource(R.mipmap.btn_man_normal);
                        }
                    } else {
                        String src = ImageUrlUtils.getSizedUrl(user.getHeadImg(), DisplayUtils.dp2px(mContext, 47), DisplayUtils.dp2px(mContext, 47));
                        ImageLoader.getInstance().displayImage(src, avatar_riv);
                    }
                }

                //挑战的封面图
                String url = ImageUrlUtils.getSizedUrl(challenge.getCover(), (int) imageWidth, (int) imageHeight);
                // The cover URL asks for an image of the page's pixel width and height.
                ImageLoadUtils.displayImage(url, challengeBg, 0, DisplayUtils.dp2px(mContext, 4),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });


                TextView challengeDesc = (TextView) view.findViewById(R.id.challenge_desc);
                TextView challengeTime = (TextView) view.findViewById(R.id.challenge_time);
                TextView challengeProgressText = (TextView) view.findViewById(R.id.challenge_progress_text);
                TextView challengeStatus = (TextView) view.findViewById(R.id.challenge_status_text);

                // A success value of 0 picks the text from the current time: before the actual
                // start it is not started, before the actual end it is in progress, else ended.
                // Value 1 shows success, 2 shows failure, and any other value keeps the layout's
                // text.
                if (record.getSuccess() == 0) {
                    long now = System.currentTimeMillis();
                    if (record.getActualStartDate() > now) {
                        challengeStatus.setText(getString(R.string.challenge_no_started));
                    } else {
                        if (now < record.getActualEndDate()) {
                            challengeStatus.setText(getString(R.string.challenge_doing));
                        } else {
                            challengeStatus.setText(getString(R.string.challenge_end));
                        }
                    }
                } else {
                    if (record.getSuccess() == 1) {
                        challengeStatus.setText(getString(R.string.challenge_success));
                    } else if (record.getSuccess() == 2) {
                        challengeStatus.setText(getString(R.string.challenge_fail));
                    }
                }


                /*ViewPager进度布局*/
                LinearLayout progressDay = (LinearLayout) view.findViewById(R.id.challenge_progress_day);
                LinearLayout progressKm = (LinearLayout) view.findViewById(R.id.challenge_progress_km);

                /*挑战时间*/
                Date startDate = new Date(record.getActualStartDate());
                Date endDate = new Date(record.getActualEndDate());
                // Start and end use the same format string and are joined with a dash.
                String strStartDate = DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), startDate);
                String strEndDate = DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), endDate);
                challengeTime.setText(String.format("%s-%s", strStartDate, strEndDate));

                challengeDesc.setText(challenge.getDesc());

                // Stays empty in day mode when the challenge spans zero days, so the progress text
                // is then blank.
                String progressStr = "";

                //数字类型
                if (challenge.getTargetType() == 1L) {
                    //进度文字
                    progressStr = String.format("%s%s/%d%s", record.getCurrentNumberFloatString(),
                            ChallengeRule.getIndicatorString(challenge.getIndicator()),
                            challenge.getTargetNumber(),
                            ChallengeRule.getIndicatorString(challenge.getIndicator()));

                    // Target type 1 shows a single bar with text such as current value, unit,
                    // slash, target and unit; every other type shows one cell per day.
                    progressDay.setVisibility(View.GONE);
                    progressKm.setVisibility(View.VISIBLE);

                    //ViewPager的进度条
                    View challengePagerProgressSub = view.findViewById(R.id.challenge_progress_km_sub);
                    progressKm.getViewTreeObserver();
                    // The bar's full width is the screen width less 70dp; on a 1080px screen at
                    // density 3 that is 870px.
                    float maxProgressBar = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 70);
                    // Width is the share of the target reached times the full width; for example
                    // 2.5 of a target of 10 gives 0.25 * 870 = 217.5, drawn as 217px.
                    float progressBarWidth = record.getCurrentNumberFloat() / challenge.getTargetNumber() * maxProgressBar;
                    if (progressBarWidth >= maxProgressBar) {
                        progressBarWidth = maxProgressBar;
                    }
                    // Any width above zero but under 5dp is raised to 6dp, so a tiny amount of
                    // progress still shows; at density 3 a 0.87px bar becomes 18px.
                    if (progressBarWidth > 0 && progressBarWidth < DisplayUtils.dp2px(mContext, 5)) {
                        progressBarWidth = DisplayUtils.dp2px(mContext, 6);
                    }
                    // A full bar uses match-parent width and keeps the layout's background; a
                    // partial bar gets the computed width and the white background.
                    if (progressBarWidth == maxProgressBar) {
                        LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        challengePagerProgressSub.setLayoutParams(defaultParams);
                    } else {
                        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        barParams.width = (int) progressBarWidth;
                        if (barParams.width > (int) maxProgressBar) {
                            barParams.width = (int) maxProgressBar;
                        }
                        challengePagerProgressSub.setLayoutParams(barParams);
                        challengePagerProgressSub.setBackgroundResource(R.drawable.challenge_view_pager_day_white_bg);
                    }
                } else {
                    //持续时间
                    progressDay.removeAllViews();

                    // Old day cells are removed first, since a view is inflated fresh here but the
                    // same ids could hold cells otherwise.
                    progressDay.setVisibility(View.VISIBLE);
                    progressKm.setVisibility(View.GONE);
                    //计算天数
                    int duration = DateUtils.daysBetweenRounded(startDate, endDate);

                    // Duration is the day count between actual start and end as given by
                    // DateUtils, and it sets the number of cells.
                    List<View> dayViews = new ArrayList<View>();

                    //初始化进度条
                    for (int j = 0; j < duration; j++) {
                        // Each cell has zero width and weight 1, so all cells share the bar width
                        // equally.
                        View dayView = new View(mContext);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.weight = 1;
                        params1.width = 0;
                        dayView.setLayoutParams(params1);
                        dayViews.add(dayView);
                        progressDay.addView(dayView);
                    }

                    final JSONArray currentNumbersJSON;

                    if (dayViews.size() > 0) {
                        try {
                            // currentNumbers is parsed as a JSON array of daily values; only the
                            // first min(duration, array length) entries are read, so extra entries
                            // are ignored and a short array counts fewer days.
                            currentNumbersJSON = new JSONArray(record.getCurrentNumbers());
                            int length = Math.min(duration, currentNumbersJSON.length());
                            double[] earnList = new double[length];

                            int challengeSuccessDays = 0;
                            // Days that reach the target are counted and coloured from the left,
                            // not at their own index. Example: duration 5, values [3, 12, 8, 10,
                            // 15] and target 10 give three met days, so cell 0 gets the left
                            // background, cells 1 and 2 the centre background, and the text is
                            // 3日/5日.
                            for (int k = 0; k < length; k++) {
                                earnList[k] = currentNumbersJSON.getDouble(k);
                                if (!(earnList[k] < challenge.getTargetNumber())) {
                                    if (challengeSuccessDays == 0) {
                                        // When only one value is read, a met day fills its single
                                        // cell with the white background instead of the left end.
                                        if (length == 1) {
                                            dayViews.get(challengeSuccessDays).setBackgroundResource(R.drawable.challenge_view_pager_day_white_bg);
                                        } else {
                                            dayViews.get(challengeSuccessDays).setBackgroundResource(R.drawable.challenge_view_pager_day_left_bg);
                                        }
                                    } else {
                                        // The right-end background is used only when the count
                                        // reaches the last cell, that is when every day was met.
                                        if (challengeSuccessDays == dayViews.size() - 1) {
                                            dayViews.get(challengeSuccessDays).setBackgroundResource(R.drawable.challenge_view_pager_day_right_bg);
                                        } else {
                                            dayViews.get(challengeSuccessDays).setBackgroundResource(R.drawable.challenge_view_pager_day_center_bg);
                                        }
                                    }

                                    challengeSuccessDays++;
                                }
                            }

                            progressStr = challengeSuccessDays + "日/" + duration + "日";
                        } catch (JSONException e) {
                            e.printStackTrace();
                             // On a parse error no cell is coloured and the text shows zero days
                             // out of the cell count.
                             progressStr = "0" + "日/" + dayViews.size() + "日";
                        }
                    }
                }
                challengeProgressText.setText(progressStr);
                // Only pages with a found rule are added, in the same order as records.
                pagerViews.add(view);
            } else {
                ToastUtils.showDebug("challengeRule 未找到");
            }
        }

        pagerAdapter.setViews(pagerViews);
        // Jumps to the first page without animation, in step with the first dot being selected.
        headerPager.setCurrentItem(0, false);
        headerPager.setVisibility(View.VISIBLE);
    }

    /**
     * 页面的回调函数，在执行onRequestFailed或者onMyChallengesLoaded之后就能够根据记录判断有没有提示错误界面
     */
    @Override
    public void onMyChallengesLoaded(List<ChallengeRecord> loadedRecords, List<ChallengeRule> loadedRules, List<ChallengeRule> loadedAllRules) {
        // Set before the lists are replaced, so a cache callback that arrives later sees it and
        // does nothing.
        dataLoaded = true;

        dismissNetworkErrorView();

        records.clear();
        records.addAll(loadedRecords);
        // Unlike the cache path, the adapter gets the activity's own lists here.
        listAdapter.setRecords(records);

        rules.clear();
        rules.addAll(loadedRules);
        listAdapter.setItems(rules);

        allRules.clear();
        allRules.addAll(loadedAllRules);

        updateHeader();
        LoadingManager.getInstance().dismissLoading();
        challengeListView.stopRefresh(getString(R.string.challenge_refresh_success), true);

        // Marks the challenge data as refreshed in preferences after a successful server load.
        PreferenceUtils.setMyChallengeRefreshed(true);
    }

    @Override
    public void onRequestFailed(String message, int errorCode) {
        ToastUtils.show(message);
        LoadingManager.getInstance().dismissLoading();
        challengeListView.stopRefresh(message, false);

        // The error view is shown only when no data of any kind is on screen, so cached lists stay
        // visible after a failed refresh.
        if(records.size() == 0 && rules.size()== 0 && allRules.size() == 0) {
            showNetworkErrorView();
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        // After the base class handles the reload, the full load runs again, cache first.
        loadData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Lights the dot at the selected index and resets all others.
        for (int i = 0; i < dropViews.size(); i++) {
            if (i == position) {
                dropViews.get(i).setBackgroundResource(R.drawable.challenge_header_view_pager_drop_select);
            } else {
                dropViews.get(i).setBackgroundResource(R.drawable.challenge_header_view_pager_drop);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 777 and 666 from the detail screen trigger a reload; any other result
        // leaves the data as is.
        if (resultCode == 777 || resultCode == 666) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Server data comes back to this activity's onMyChallengesLoaded or onRequestFailed.
        LogicServices.getInstance().getChallengeManager().requestMyChallenge(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close button of the success dialog is handled; showSuccessDialog makes this
            // activity its listener.
            case R.id.img_close:
                if (successDialog != null)
                    successDialog.dismiss();
                break;
        }
    }

    /**
     * 检测是否挑战成功
     */
    private void checkChallengeSuccess() {
        // Reads the stored notices in a task on the shared handler and returns early when there
        // are none or the activity is finishing.
        CommonHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<ChallengeNotifyArticle> list = DataService.getInstance().getChallengeDAOManager().getChallengeNotifyArticles();
                if (list == null || list.isEmpty() || isFinishing()) {
                    return;
                }
                successNames = "";
                totalBonus = 0;
                for (ChallengeNotifyArticle challenge : list) {
                    // Each name is wrapped in curly quotes and led by a space, so two articles "A"
                    // and "B" give the text  “A” “B” before the trailing space is added. The
                    // fields are reset before each run of this check, so only the current
                    // notices are shown.
                    successNames += " \u201c" + challenge.getChallengeSuccessName() + "\u201d";
                    totalBonus += challenge.getBonus();
                }
                // The trailing space closes the name text before it is placed into the message
                // string.
                successNames += " ";

                // Notices are deleted and the unread flag cleared before the dialog is shown, so
                // each notice produces one dialog only.
                DataService.getInstance().getChallengeDAOManager().clearChallengeNotifyArticles();
                PreferenceUtils.setChallengeSuccessUnread(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bonus sum is passed as text, for example 30 for two notices of 10
                        // and 20.
                        showSuccessDialog(successNames, totalBonus + "");
                    }
                });

            }
        });
    }

    private void showSuccessDialog(String name, String bonus) {
        // The back image is removed while the dialog is open; the dismiss listener puts it back.
        setHeader_LeftImage(0);
        successDialog = LoadingManager.getInstance().createDialog(R.layout.pop_challenge_success, mContext);
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setHeader_LeftImage(R.mipmap.btn_back);
            }
        });
        successDialog.findViewById(R.id.img_close).setOnClickListener(this);
        TextView tvMsg = (TextView) successDialog.findViewById(R.id.tvMsg);
        // The message string takes the quoted names first and the bonus second.
        tvMsg.setText(String.format(getString((R.string.challenge_success_msg)), name, bonus));
        final TextView tvMyCollection = (TextView) successDialog.findViewById(R.id.tvMyCollection);
        tvMyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs the dismiss listener, then the collect point screen is
                // opened.
                successDialog.dismiss();
                setHeader_LeftImage(R.mipmap.btn_back);
                startActivity(CollectPointActivity.newIntent(ChallengeMainActivity.this));
            }
        });
        successDialog.show();
    }
}
