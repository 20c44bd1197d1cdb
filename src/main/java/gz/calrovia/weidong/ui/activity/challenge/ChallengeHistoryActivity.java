/*
 * Shows the user's past challenges in a three-column grid that loads more pages as it scrolls, and
 * opens a share overlay when a record is tapped. onCreate sets up the list and asks the challenge
 * manager for page pageNum. The manager answers through onChallengesLoaded or onRequestFailed, and
 * reaching the end of the list asks for the next page in the same way. The records and rules lists
 * grow together as pages arrive; the adapter, the overlay and the share view all read them, using
 * selectedIndex to find the tapped record. shareToPlatform passes this activity as the share
 * listener, so onComplete and onError show a toast with the result.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovia.util.DateUtils2;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengeHistoryAdapter;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChallengeHistoryActivity extends BaseActivity implements ChallengeListCallback {
    private Context context;
    private XRecyclerView recyclerView;
    //当前页
    private int pageNum = 0;
    private ChallengeHistoryAdapter adapter;
    /**
     * Every loaded record across pages, in grid order; selectedIndex indexes into this list.
     */
    private List<ChallengeRecord> records = new ArrayList<>();
    private List<ChallengeRule> rules = new ArrayList<>();
    /**
     * True from the moment showMaskLayer adds the overlay until hideMaskLayer runs; onKeyDown
     * reads it so that back closes the overlay instead of the screen.
     */
    private boolean maskShowing;
    private View maskView;
    /**
     * Index into records of the last tapped item, read by both showMaskLayer and prepareShareView.
     */
    private int selectedIndex = 0;
    /**
     * View holding the name, time and icon of the selected record, handed to ShareManager when a
     * platform is chosen.
     */
    private View shareView;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.challenge_my_record));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_challenge_history);
        context = this;
        initRecyclerView();
        requestHistory();
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(
                context,true,true,"challengeview_history_click",null,null,null,null);
    }

    private void initRecyclerView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLoadingMoreProgressStyle(0);
        // Paging is only by load-more at the bottom; pull-to-refresh is off, so onRefresh is left
        // empty.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the current pageNum, which onChallengesLoaded has already advanced past
                // the last page received; unlike requestHistory, no loading dialog is shown here.
                LogicServices.getInstance().getChallengeManager().requestHistoryChallengeWithPageNum(pageNum, ChallengeHistoryActivity.this);
            }
        });
        adapter = new ChallengeHistoryAdapter(this);
        // The adapter receives the same list objects that later addAll calls grow, so
        // notifyDataSetChanged is enough to show new pages.
        adapter.setRules(rules);
        adapter.setRecords(records);
        adapter.setListener(new ChallengeHistoryAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(View view, int position) {
                // The adapter position minus one is used as the records index, e.g. position 1
                // opens records.get(0).
                selectedIndex = position - 1;
                showMaskLayer();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void requestHistory() {
        // The loading dialog is dismissed in both onChallengesLoaded and onRequestFailed.
        LoadingManager.getInstance().showLoading(context);
        LogicServices.getInstance().getChallengeManager().requestHistoryChallengeWithPageNum(pageNum, this);
    }

    @Override
    public void onChallengesLoaded(List<ChallengeRecord> records, List<ChallengeRule> rules) {
        LoadingManager.getInstance().dismissLoading();
        // An empty rules list means there is no more data, whatever records holds; pageNum is not
        // advanced and load-more is switched off. The empty view appears only when no earlier page
        // gave records, e.g. when the very first page is empty.
        if (rules.isEmpty()) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            if (this.records.size() == 0) {
                showEmptyView(getString(R.string.challenge_no_record));
            }
        } else {
            // pageNum grows only after a non-empty page, so a failed page is asked for again with
            // the same number; after pages 0 and 1 have loaded, the next request uses 2.
            pageNum++;
            this.records.addAll(records);
            this.rules.addAll(rules);
            adapter.setRules(this.rules);
            adapter.setRecords(this.records);
            recyclerView.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailed(String info, int code) {
        ToastUtils.show(info);
        LoadingManager.getInstance().dismissLoading();
        // If nothing has loaded yet, the whole screen shows the network error view, whose reload
        // calls onNetworkErrorReload. Otherwise the loaded grid stays and only the footer reports
        // the failure.
        if (this.records.size() == 0 && this.rules.size() == 0) {
            showNetworkErrorView();
        } else {
            recyclerView.setFootText(getString(R.string.common_network_error));
            recyclerView.loadMoreFailed();
        }
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        dismissNetworkErrorView();
        // pageNum is still 0 here, because the error view only appears before any non-empty page
        // has arrived.
        requestHistory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the overlay is up, back only hides it; super.onKeyDown is skipped, so the activity
        // does not close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && maskShowing) {
            hideMaskLayer();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showMaskLayer() {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        //失败的挑战不显示分享层
        ChallengeRecord record = records.get(selectedIndex);
        if (record.getSuccess() == 2) {
            return;
        }
        ViewGroup.LayoutParams wrapParames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = getLayoutInflater().inflate(R.layout.view_challengehistory_masklayer, null);
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //return true 事件不再向下传递
                return true;
            }
        });
        ImageView maskLayerImage = (ImageView) maskView.findViewById(R.id.ivMaskLayer);
        ImageView closeImage = (ImageView) maskView.findViewById(R.id.ivClose);
        TextView nameText = (TextView) maskView.findViewById(R.id.tvChallengeName);
        TextView timeText = (TextView) maskView.findViewById(R.id.tvChallengeTime);
        ImageView iconImage = (ImageView) maskView.findViewById(R.id.ivIcon);
        TextView tvShareTo = (TextView) maskView.findViewById(R.id.tvShareTo);
        TextView tvWechatFirendShare = (TextView) maskView.findViewById(R.id.tv_wechat_friend_share);
        TextView tvWechatMonentsShare = (TextView) maskView.findViewById(R.id.tv_wechat_monents_share);
        TextView tvQQFriendShare = (TextView) maskView.findViewById(R.id.tv_qq_friend_share);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMaskLayer();
            }
        });
        maskLayerImage.setImageResource(R.mipmap.bg_challenge);
        // Finds, among the loaded rules, the rule whose id matches the record's challenge rule id.
        ChallengeRule challengeRule = ChallengeManager.getChallengeRule(rules, record.getChallengeRuleId());
        nameText.setText(challengeRule.getName());
        Date startTime = new Date(record.getActualStartDate());
        Date endTime = new Date(record.getActualEndDate());
        // Start and end times use the same pattern and are joined by a hyphen.
        timeText.setText(String.format("%s-%s", DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), startTime), DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), endTime)));
        // A success value of 1 shows the success icon; any other value that reaches this point
        // shows the not-finished icon.
        ImageLoadUtils.displayRoundedImageDefault(record.getSuccess() == 1 ? challengeRule.getIconSuccess() : challengeRule.getIconNotFinish(), iconImage);
        boolean isQQInstalled = QQManager.getInstance().isQQInstalled();
        // Both WeChat options are always hidden, even though their click listeners are set below;
        // only the QQ option can appear, and only when QQ is installed.
        tvWechatFirendShare.setVisibility(View.GONE);
        tvWechatMonentsShare.setVisibility(View.GONE);
        if (!isQQInstalled) {
            tvQQFriendShare.setVisibility(View.GONE);
        }

        //分享
        tvWechatFirendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(2);
            }
        });
        tvWechatMonentsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(3);
            }
        });
        tvQQFriendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(1);
            }
        });
        //没有安装QQ  不显示分享到字样
        if (!isQQInstalled) {
            tvShareTo.setVisibility(View.GONE);
        }
        // The overlay is placed over the window's existing content. prepareShareView runs
        // afterwards, so shareView describes the same record.
        getWindow().addContentView(maskView, wrapParames);
        maskShowing = true;
        prepareShareView();
    }

    private void hideMaskLayer() {
        getWindow().getDecorView().setDrawingCacheEnabled(false);
        if (maskView != null) {
            // The overlay is hidden, not removed, so it stays in the window with visibility GONE.
            maskView.setVisibility(View.GONE);
        }
        maskShowing = false;
    }

    private void shareToPlatform(int whichPlatform) {
        // Shares the shareView built by prepareShareView for the current selection; this activity
        // receives the result in onComplete or onError.
        ShareManager.shareView(this, whichPlatform, shareView, this);
    }

    /**
     * 准备待分享的视图
     */
    private void prepareShareView() {
        // Built from the same record and rule lookup as the overlay, but into its own layout.
        shareView = getLayoutInflater().inflate(R.layout.view_challengehistory_share, null);
        ImageView iconImage = (ImageView) shareView.findViewById(R.id.ivIcon);
        TextView nametext = (TextView) shareView.findViewById(R.id.tvChallengeName);
        TextView timeText = (TextView) shareView.findViewById(R.id.tvChallengeTime);
        ChallengeRecord record = records.get(selectedIndex);
        ChallengeRule challengeRule = ChallengeManager.getChallengeRule(rules, record.getChallengeRuleId());
        nametext.setText(challengeRule.getName());
        Date startTime = new Date(record.getActualStartDate());
        Date endTime = new Date(record.getActualEndDate());
        timeText.setText(String.format("%s-%s", DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), startTime), DateUtils2.format(getString(R.string.str_timeformat_string_simple_run), endTime)));
        String iconUrl;
        // Success value 1 uses the success icon and 2 the failed icon; any other value uses the
        // not-finished icon. Since showMaskLayer returns early for 2, the failed branch is not
        // reached through that path.
        if (record.getSuccess() == 1) {
            iconUrl = challengeRule.getIconSuccess();
        } else if (record.getSuccess() == 2) {
            iconUrl = challengeRule.getIconFailed();
        } else {
            iconUrl = challengeRule.getIconNotFinish();
        }

        ImageLoadUtils.displayRoundedImageDefault(iconUrl, iconImage);
        ViewGroup.LayoutParams wrapParames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // INVISIBLE rather than GONE keeps the view in layout, so it is measured and given a size
        // while not being drawn on screen.
        shareView.setVisibility(View.INVISIBLE);

        // Wrap-content params give the view the size of its own content rather than the window's
        // size.
        getWindow().addContentView(shareView, wrapParames);
    }

    @Override
    public void onComplete(Object response) {
        // Called by the share flow when sharing succeeds.
        ToastUtils.showWithContext(context, getString(R.string.common_share_success));
    }

    @Override
    public void onError(UiError error) {
        // Called by the share flow when sharing fails.
        ToastUtils.showWithContext(context, getString(R.string.common_share_failed));
    }
}
