/*
 * Shows the user's point history as a list that loads more rows when pulled up. On create, the
 * adapter is filled with whatever history the collection manager already holds, and then a fresh
 * request is sent with this activity as the PointHistoryListener. Each success callback replaces
 * the adapter's items with the manager's full list instead of appending, so the manager owns the
 * data and the adapter only mirrors it. Pull-up loading asks the manager for more and stays
 * enabled until it reports that everything is loaded. A failure shows the full-screen network
 * error view only when no history is held, and reloading from that view repeats the first request.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.logic.collection.manager.PointHistoryListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Acts as its own header click listener, history listener and list listener, so every callback
 * lands on this one instance and uses its adapter and listView.
 */
public class CollectionHistoryActivity extends BaseActivity implements View.OnClickListener, PointHistoryListener, XListView.XListViewListener {


    XListView listView;
    CollectionPointAdapter adapter;

    private boolean loaded = false;

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, because the list view lives inside it.
        setCenterView(R.layout.activity_collect_point_history);
        // Builds the adapter before the list is looked up so it can be attached at once; it starts
        // with the manager's current history, so those rows show while the network request runs.
        loadAdapter();
        listView = (XListView) findViewById(R.id.collectionpoint_listview);
        listView.setAdapter(adapter);
        //禁用下拉刷新
        listView.setPullRefreshEnable(false);
        //设置可上拉加载
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The loading indicator stays up until onHistoryLoaded or onHistoryFail dismisses it.
        LoadingManager.getInstance().showLoading(mContext);
        LogicServices.getInstance().getCollectionManager().requestCollectionHistory(this);
    }

    void loadAdapter() {
        adapter = new CollectionPointAdapter(this);
        adapter.setItems(LogicServices.getInstance().getCollectionManager().loadCollectionHistory());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.layout_left: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onHistoryLoaded(boolean hasLoadedAll) {
        LoadingManager.getInstance().dismissLoading();
        dismissNetworkErrorView();
        // Replaces the whole item list with the manager's current history, so rows from the first
        // request and any later pages show only as far as the manager's list holds them.
        adapter.setItems(LogicServices.getInstance().getCollectionManager().loadCollectionHistory());
        adapter.notifyDataSetChanged();
        // Turns pull-up loading off once the manager reports the last page, so the user cannot ask
        // for more.
        listView.setPullLoadEnable(!hasLoadedAll);
        if (LogicServices.getInstance().getCollectionManager().loadCollectionHistory().size() == 0) {

        }
        if (hasLoadedAll) {
            // Once every page is loaded, the footer message stays for 1000 ms before the footer resets.
            listView.stopLoadMoreDelayed(getString(R.string.listview_no_data), true, 1000);
        } else {
            // With more pages left, the footer is reset with an empty message so the user can pull
            // again.
            listView.stopLoadMore("", true);
        }

    }


    @Override
    public void onHistoryFail(String err, int local) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.showMessage(this, err);
        listView.stopLoadMore("", true);
        if (LogicServices.getInstance().getCollectionManager().loadCollectionHistory().size() == 0) {
            showNetworkErrorView();
        }
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);
        LoadingManager.getInstance().showLoading(mContext);
        LogicServices.getInstance().getCollectionManager().requestCollectionHistory(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        LogicServices.getInstance().getCollectionManager().requestMoreCollectionHistory(this);
    }

    /**
     * Renders each Point as its service name, event text, formatted creation time and a signed
     * point amount.
     */
    class CollectionPointAdapter extends ListDataAdapter<Point> {

        public CollectionPointAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when none is recycled, and its holder is stored as
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.activity_collect_point_history_listitem, null);
                holder.serviceText = (TextView) convertView.findViewById(R.id.tvservice);
                holder.descText = (TextView) convertView.findViewById(R.id.tvdesc);
                holder.timeText = (TextView) convertView.findViewById(R.id.tvtimestamp);
                holder.pointText = (TextView) convertView.findViewById(R.id.tvpoint);
                holder.signText = (TextView) convertView.findViewById(R.id.tvsign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.serviceText.setText(items.get(position).getService() + "：");
            holder.descText.setText(items.get(position).getEvent());
            // getCreatedtime returns a boxed number that is unboxed with longValue, so each point
            // needs a non-null creation time.
            holder.timeText.setText(DateUtils2.formatTimestamp(items.get(position).getCreatedtime().longValue()));


            long point = items.get(position).getPoints();
            // The sign is shown in its own view and the amount as an absolute value. For example,
            // -20 shows "-" and "20" in the first colour, 15 shows "+" and "15" in the second, and
            // 0 counts as non-negative and shows "+0".
            if (point < 0) {
                holder.signText.setText("-");

                holder.pointText.setTextColor(0xff414141);
                holder.signText.setTextColor(0xff414141);
            } else {
                holder.signText.setText("+");

                holder.pointText.setTextColor(0xff1EABE1);
                holder.signText.setTextColor(0xff1EABE1);
            }
            holder.pointText.setText(String.valueOf(Math.abs(point)));
            return convertView;
        }

        /**
         * Caches the five row views so a recycled row can be filled without looking them up again.
         */
        private class ViewHolder {
            public TextView serviceText;
            public TextView descText;
            public TextView timeText;
            public TextView pointText;
            public TextView signText;


        }
    }
}
