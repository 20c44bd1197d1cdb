/*
 * Builds and refreshes a header view holding a horizontally scrolling row of per-sport summary
 * cards and a banner shown when the user has been idle for a while. bindHeader does the setup
 * once: it fills the summary list from stored totals, inflates the layout and wires a
 * SportCardAdapter over that same list. Later calls only redo the banner and re-sort the cards.
 * The SportItem list is held by reference from the caller, and its first entry is read as the
 * latest record. The adapter exists only after bindHeader, so refreshValues and
 * setOnSportClickListener must be called after it.
 */
package gz.calrovia.weidong.ui.activity.sportitem.header;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportCardAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.summary.SportSummary;
import gz.calrovia.weidong.ui.activity.sportitem.types.SportTypeHelper;
import gz.calrovia.weidong.ui.adapter.ValueLevel;
import gz.calrovia.weidong.ui.view.divider.DividerDecoration;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SportHeader {
    private BaseActivity activity;
    private Context context;
    private View headerView;
    private View containLayout;
    private View encourageLayout;
    private View dividerView;
    private TextView encourageText;
    private SportCardAdapter adapter;
    /**
     * Card data shared with the adapter; the row changes by updating or sorting this list in place
     * and then notifying the adapter.
     */
    private List<SportSummary> summaries;
    /**
     * The caller's list, held by reference; only index 0 is ever read.
     */
    private List<SportItem> sportItems;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;

    private int initialCount = 0;
    private int initialFlag = 0;

    public SportHeader(BaseActivity activity, List<SportItem> items) {
        this.activity = activity;
        this.context = activity;
        this.summaries = new ArrayList<>();
        this.sportItems = items;
    }

    public void bindHeader() {
        // The view is built on the first call only; headerView stays null until then, which is
        // also what getHeaderView returns before bindHeader.
        if (headerView == null) {
            // Summaries are built before the adapter is created, so the adapter starts with the
            // full card list.
            buildSummaries();
            headerView = LayoutInflater.from(context).inflate(R.layout.sportitem_main_header_new, null);
            containLayout = headerView.findViewById(R.id.sport_main_header_contain_layout);
            encourageLayout = headerView.findViewById(R.id.passive_encourage_layout);
            dividerView = headerView.findViewById(R.id.viewHeaderDivider);
            // The divider starts hidden; the branch below chooses between it and the encouragement
            // banner.
            dividerView.setVisibility(View.GONE);
            encourageText = (TextView) headerView.findViewById(R.id.passive_text);
            noDataLayout = (LinearLayout) headerView.findViewById(R.id.ly_no_any_data);
            noDataImage = (ImageView) headerView.findViewById(R.id.iv_no_any_data);
            ScreenUtils.setSizeByScreenRatio(context, noDataImage, 0.36f);
            RecyclerView listView = (RecyclerView) headerView.findViewById(R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SportCardAdapter(summaries);
            listView.setAdapter(adapter);
            listView.addItemDecoration(new DividerDecoration.Builder(context)
                    .drawable(R.drawable.sport_divider)
                    .size(2).build());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The outer field is named explicitly because the listener parameter of the
                    // same name shadows it; selection state lives in the adapter.
                    SportHeader.this.adapter.selectPosition(position);
                }
            });
        }

        // Days since the first item's measurement time; stays 0 when there are no items or the
        // time cannot be parsed.
        int dayPassive = 0;
        if (sportItems != null && sportItems.size() > 0) {
            Date lastSportDate = DateUtils2.parseDate(sportItems.get(0).getMeasurementTime());
            if (lastSportDate != null) {
                dayPassive = DateUtils2.daysBetween(lastSportDate, new Date());
            }

            // A measurement time in the future gives a negative day count, which is clamped to 0.
            dayPassive = Math.max(0, dayPassive);
            // Ten or more idle days show the banner instead of the divider; for example, a last
            // record 12 days ago gives dayPassive 12 and the banner.
            if (dayPassive >= 10) {
                encourageLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                ValueLevel levelData = new ValueLevel();
                levelData.setValue(dayPassive);
                // Text is set only for levels 2 and 3; at any other level the banner keeps
                // whatever text it held before.
                if (levelData.level == 2 || levelData.level == 3) {
                    if (levelData.level == 2) {
                        encourageText.setText(String.format(context.getResources().getString(R.string.sport_pe2), levelData.getValue()));
                    } else if (levelData.level == 3) {
                        encourageText.setText(String.format(context.getResources().getString(R.string.sport_pe3), levelData.getValue()));
                    }
                }
            } else {
                encourageLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            encourageLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // Runs on every call, so each rebind also credits the latest item and re-sorts the cards.
        refreshSummaries();
    }

    /**
     * Credits the first item's measurement time to the card of the same exercise type, then sorts
     * newest first through SportSummary.compareTo. Cards never credited keep maxTime 0 and sink to
     * the end. Collections.sort is stable, so ties keep build order. The adapter is notified even
     * when there are no items, so bindHeader must already have created it.
     */
    private void refreshSummaries() {
        if (sportItems != null && !sportItems.isEmpty()) {
            SportItem item = sportItems.get(0);
            for (SportSummary summary : summaries) {
                if (summary.type == item.getExerciseType()) {
                    summary.updateMaxTime(DateUtils2.getTimeMillis(item.getMeasurementTime()));
                    // Each type is added at most once in buildSummaries, so the first match is the
                    // only one.
                    break;
                }
            }
            Collections.sort(summaries);
        }
        adapter.notifyDataSetChanged();
    }

    public void release() {
    }

    /**
     * Sets the initial card order: walk, run and bike always, swim only when its distance is not
     * "0", then the timed sports in the order below when each has at least one whole minute
     * recorded.
     */
    private void buildSummaries() {
        SportSummary listItem = new SportSummary(2);
        listItem.setTitle(getString(R.string.total_walk_text));
        listItem.setIcon(R.mipmap.ic_walking);
        listItem.setUnit(getString(R.string.common_km));
        listItem.setGrayIcon(R.mipmap.ic_gray_walking);
        listItem.setValue(PreferenceUtils.getTotalWalkDistance());
        summaries.add(listItem);

        listItem = new SportSummary(1);
        listItem.setTitle(getString(R.string.total_run_text));
        listItem.setUnit(getString(R.string.common_km));
        listItem.setIcon(R.mipmap.ic_running);
        listItem.setGrayIcon(R.mipmap.ic_gray_running);
        listItem.setValue(PreferenceUtils.getTotalRunDistance());
        summaries.add(listItem);

        listItem = new SportSummary(3);
        listItem.setTitle(getString(R.string.total_bike_text));
        listItem.setIcon(R.mipmap.ic_riding);
        listItem.setGrayIcon(R.mipmap.ic_gray_riding);
        listItem.setUnit(getString(R.string.common_km));
        listItem.setValue(PreferenceUtils.getTotalBikeDistance());
        summaries.add(listItem);

        if (isTypeVisible(4)) {
            listItem = new SportSummary(4);
            listItem.setTitle(getString(R.string.total_swim_text));
            listItem.setIcon(R.mipmap.ic_swimming);
            listItem.setGrayIcon(R.mipmap.ic_gray_swimming);
            listItem.setUnit(getString(R.string.common_meters));
            listItem.setValue(PreferenceUtils.getTotalSwimDistance());
            summaries.add(listItem);
        }

        // 运动类型
        addTypeSummary(8, R.string.total_badminton_text);
        addTypeSummary(6, R.string.total_basketball_text);
        addTypeSummary(5, R.string.total_bodybuilding_text);
        addTypeSummary(7, R.string.total_football_text);
        addTypeSummary(10, R.string.total_ping_pong_text);
        addTypeSummary(9, R.string.total_volleyball_text);
        addTypeSummary(11, R.string.total_yoga_text);
        addTypeSummary(12, R.string.total_gaming_text);
    }

    /**
     * 运动类型是否需要显示
     */
    private boolean isTypeVisible(int type) {
        // Swim is compared as text, so only exactly "0" hides it. Walk, run and bike always show.
        // Other codes show when getTargetMinutes is nonzero; for example, 59 stored seconds give 0
        // minutes and hide the card.
        switch (type) {
            case 4:
                return !PreferenceUtils.getTotalSwimDistance().equals("0");
            case 3:
            case 1:
            case 2:
                return true;
            default:
                break;
        }
        return SportTypeHelper.getTargetMinutes(type) != 0;
    }

    /**
     * Adds a timed-sport card only if the type is visible. No unit is set because formatDuration
     * puts the unit words into the value itself.
     */
    private SportSummary addTypeSummary(int type, @StringRes int typeName) {
        if (isTypeVisible(type)) {
            SportSummary listItem = new SportSummary(type);
            listItem.setTitle(getString(typeName));
            listItem.setIcon(SportTypeHelper.getTypeIcon(type));
            listItem.setGrayIcon(SportTypeHelper.getGrayTypeIcon(type));
            listItem.setValue(formatDuration(SportTypeHelper.getTargetMinutes(type)));
            summaries.add(listItem);
        }
        return null;
    }

    // 将分钟转换成小时和分钟
    private String formatDuration(int duration) {
        // Integer division: 135 minutes gives hour 2 and then 135 % 60 = 15, shown on two lines;
        // 45 minutes gives hour 0 and a single minutes line.
        int hour = duration / 60;

        if (hour == 0)
            return duration + getString(R.string.common_minute);

        return hour + getString(R.string.common_hour)
                + "\n" + duration % 60 + getString(R.string.common_minute);
    }

    /**
     * Passes formatArgs through to Context.getString; with none it returns the plain resource
     * string.
     */
    private String getString(@StringRes int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /**
     * Re-reads stored totals into the existing cards only. No card is added or removed, so a sport
     * that becomes visible after bindHeader gets no card from this call.
     */
    public void refreshValues() {
        for (SportSummary summary : summaries) {
            switch (summary.type) {
                case 2:
                    summary.setValue(PreferenceUtils.getTotalWalkDistance());
                    break;
                case 1:
                    summary.setValue(PreferenceUtils.getTotalRunDistance());
                    break;
                case 3:
                    summary.setValue(PreferenceUtils.getTotalBikeDistance());
                    break;
                case 4:
                    summary.setValue(PreferenceUtils.getTotalSwimDistance());
                    break;
                default:
                    summary.setValue(formatDuration(SportTypeHelper.getTargetMinutes(summary.type)));
                    break;
            }
        }
        refreshSummaries();
    }

    /**
     * Null until bindHeader has run.
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * Delegates to the adapter, so this must be called after bindHeader.
     */
    public void setOnSportClickListener(SportCardAdapter.OnSelectListener listener) {
        adapter.setOnSelectListener(listener);
    }
}
