/*
 * Lays out challenge rules two to a row in a list adapter, reading the rules from the inherited
 * items list. getCount halves the rule count, rounding up, and getView fills the left cell from
 * item 2p and the right cell from item 2p+1, hiding the right cell when the count is odd. Tapping
 * a cell looks up the rule's record in the list given to setRecords, passes it on only if it is
 * still running, and starts ChallengeDetailActivity for a result. The tap also clears the rule's
 * new flag and redraws the list so its badge disappears.
 */
package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.app.Activity;
import android.content.Context;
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
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeDetailActivity;
import gz.calrovia.weidong.ui.view.shadow.Shadow;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;

import java.util.List;

public class ChallengeListAdapter extends ListDataAdapter<ChallengeRule> {
    /**
     * Used only at click time, to find a record for the tapped rule.
     */
    private List<ChallengeRecord> records;

    public ChallengeListAdapter(Context context) {
        super(context);
    }

    public void setRecords(List<ChallengeRecord> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // Two rules per row, rounded up: 5 rules give 5 / 2 + 1 = 3 rows, 4 rules give 2 rows, and
        // a null or empty list gives 0.
        return items != null && items.size() > 0 ? (items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.challenge_main_listview_item, null);
        }
        ImageView iv1 = (ImageView) DisplayUtils.findView(convertView, R.id.challenge_item_image_1);
        TextView title1 = (TextView) DisplayUtils.findView(convertView, R.id.challenge_item_title_1);
        TextView collect1 = (TextView) DisplayUtils.findView(convertView, R.id.challenge_item_collect_1);
        View layoutView1 = DisplayUtils.findView(convertView, R.id.challenge_listview_layout_1);
        final ImageView newImg1 = (ImageView) DisplayUtils.findView(convertView, R.id.ivNew1);
        // The tag marks a cell whose shadow is already applied; setting it to an empty string
        // after the first pass stops a recycled row from getting the shadow again.
        if (layoutView1.getTag() == null) {
            float cornerRadius = DisplayUtils.dpToPx(context, 4);
            Shadow.applyShadow(new ShadowProperty().setShadowColor(0x12909090).setShadowDy(DisplayUtils.dpToPx(context, 0.5f)).setShadowRadius(DisplayUtils.dpToPx(context, 2.5f)), layoutView1, cornerRadius, cornerRadius);
            layoutView1.setTag("");
        }

        View layoutView2 = DisplayUtils.findView(convertView, R.id.challenge_listview_layout_2);
        ImageView iv2 = (ImageView) DisplayUtils.findView(convertView, R.id.challenge_item_image_2);
        TextView title2 = (TextView) DisplayUtils.findView(convertView, R.id.challenge_item_title_2);
        TextView collect2 = (TextView) DisplayUtils.findView(convertView, R.id.challenge_item_collect_2);
        ImageView newImg2 = (ImageView) DisplayUtils.findView(convertView, R.id.ivNew2);
        // Same one-time shadow marker as the left cell.
        if (layoutView2.getTag() == null) {
            float cornerRadius = DisplayUtils.dpToPx(context, 4);
            Shadow.applyShadow(new ShadowProperty().setShadowColor(0x12909090).setShadowDy(DisplayUtils.dpToPx(context, 0.5f)).setShadowRadius(DisplayUtils.dpToPx(context, 2.5f)), layoutView2, cornerRadius, cornerRadius);
            layoutView2.setTag("");
        }

        // The left cell always has a rule because the count rounds up; row 2 shows item 4 here.
        final ChallengeRule rule = items.get(position * 2);
        // The list always shows the not-finished icon, whatever the rule's record says.
        loadIcon(rule.getIconNotFinish(), iv1);
        title1.setText(rule.getName());
        collect1.setText(String.format(context.getString(R.string.challenge_can_get_collected_points), rule.getBonus()));
        newImg1.setVisibility(rule.isNew() ? View.VISIBLE : View.GONE);

        // Reset on every getView because rows are recycled, and each handler captures the rule
        // bound at that moment.
        layoutView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the context passed to the constructor to be an Activity.
                Activity activity = (Activity) context;

                ChallengeRecord runningRecord = ChallengeManager.getChallengeRecord(records, rule.getChallengeRuleId());
                // A record counts as running only if its actual end date is still after now and
                // its success value is 0; an ended record or one with success 1 is dropped, so the
                // detail screen gets null.
                if (runningRecord != null && (runningRecord.getActualEndDate() <= System.currentTimeMillis() || runningRecord.getSuccess() != 0)) {
                    runningRecord = null;
                }
                // Request code 0, the same for both cells.
                activity.startActivityForResult(ChallengeDetailActivity.createIntent(rule, runningRecord, context), 0);

                // Clears the flag on the shared rule object and redraws so the new badge is hidden
                // on the next getView.
                rule.setNew(false);
                notifyDataSetChanged();
            }
        });

        // With 5 rules, row 2 asks for index 5, which is past the end, so the right cell is
        // hidden; INVISIBLE keeps its space in the layout.
        if (position * 2 + 1 >= items.size()) {
            layoutView2.setVisibility(View.INVISIBLE);
        } else {
            layoutView2.setVisibility(View.VISIBLE);

            final ChallengeRule rule1 = items.get(position * 2 + 1);
            loadIcon(rule1.getIconNotFinish(), iv2);
            title2.setText(rule1.getName());
            collect2.setText(String.format(context.getString(R.string.challenge_can_get_collected_points), rule1.getBonus()));
            layoutView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;

                    ChallengeRecord runningRecord = ChallengeManager.getChallengeRecord(records, rule1.getChallengeRuleId());
                    if (runningRecord != null && (runningRecord.getActualEndDate() <= System.currentTimeMillis() || runningRecord.getSuccess() != 0)) {
                        runningRecord = null;
                    }
                    activity.startActivityForResult(ChallengeDetailActivity.createIntent(rule1, runningRecord, context), 0);

                    rule1.setNew(false);
                    notifyDataSetChanged();
                }
            });

            // The badge follows the same new flag as the left cell, and it is set only when the
            // right cell is shown.
            newImg2.setVisibility(rule1.isNew() ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * Loads an icon sized for a 125 by 130 dp slot with 8 dp rounding, passing
     * img_sub_challenge_default as the default image.
     */
    private void loadIcon(String url, ImageView view) {
        int width = DisplayUtils.dpToPx(context, 125);
        int height = DisplayUtils.dpToPx(context, 130);
        int round = DisplayUtils.dpToPx(context, 8);
        url = ImageUrlUtils.getSizedUrl(url, width, height);
        ImageLoadUtils.displayRoundedImageWithBorder(url, view, R.mipmap.img_sub_challenge_default, 0, round);
    }
}
