/*
 * Shows challenge records as a RecyclerView list, each row showing the icon and name of the rule
 * the record belongs to. The caller supplies rules, records and an optional click listener through
 * setters, and records must be set before layout because the item count reads them.
 * onCreateViewHolder and onBindViewHolder hand off to public methods that inflate
 * challenge_history_item and fill a HistoryViewHolder. Each record is matched to its rule by rule
 * id through ChallengeManager.getChallengeRule, and the record's success value picks which of the
 * rule's three icons to load.
 */
package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;

import java.util.List;

public class ChallengeHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Lookup table only: rules are searched once per bound row and never become rows themselves.
     */
    private List<ChallengeRule> rules;
    private List<ChallengeRecord> records;
    private OnRecordClickListener listener;

    public ChallengeHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference, and no change notification is sent, so the caller must refresh
     * the adapter itself.
     */
    public void setRules(List<ChallengeRule> rules) {
        this.rules = rules;
    }

    public void setRecords(List<ChallengeRecord> records) {
        this.records = records;
    }

    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per record, so the row count follows the records list alone.
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    public void bindViewHolder(final HistoryViewHolder holder, int position) {
        // With no listener set, no click handler is installed on this bind.
        if (listener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than taken from the bind
                    // call, so the index stays correct if rows have moved since the last bind.
                    int pos = holder.getLayoutPosition();
                    listener.onRecordClick(holder.image, pos);
                }
            });
        }

        ChallengeRecord myRecord = records.get(position);
        // When no rule matches the record's rule id, the image and title are left as they were.
        ChallengeRule rule = ChallengeManager.getChallengeRule(rules, myRecord.getChallengeRuleId());
        if (rule != null) {
            String url;
            // A success value of 1 picks the success icon and 2 the failed icon; every other
            // value uses the not-finished icon.
            if (myRecord.getSuccess() == 1) {
                url = rule.getIconSuccess();
            } else if (myRecord.getSuccess() == 2) {
                url = rule.getIconFailed();
            } else {
                url = rule.getIconNotFinish();
            }
            // Asks for an image sized to the 75 by 80 dp slot, converted to pixels for the current
            // screen.
            url = ImageUrlUtils.getSizedUrl(url, DisplayUtils.dpToPx(context, 75), DisplayUtils.dpToPx(context, 80));
            // Same call shape as the list adapter's loadIcon, here with no placeholder resource
            // and a 3 dp rounding value.
            ImageLoadUtils.displayRoundedImageWithBorder(url, holder.image, 0, 0, DisplayUtils.dpToPx(context, 3));
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // passing null to setText.
            holder.title.setText("" + rule.getName());
        }

    }

    /**
     * Receives the tapped image view and the row's layout position at the time of the tap.
     */
    public static interface OnRecordClickListener {
        void onRecordClick(View view, int index);
    }


    /**
     * Looks up the image and title views once per inflated row so binding does not search the view
     * tree again.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public HistoryViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.challeng_image);
            title = (TextView) view.findViewById(R.id.challenge_title);
        }
    }
}
