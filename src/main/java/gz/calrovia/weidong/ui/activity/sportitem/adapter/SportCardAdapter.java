/*
 * Binds SportSummary cards into a list where at most one card is selected at a time.
 * selectPosition toggles the selection, remembers the old one, rebinds every row and then reports
 * the selected card's type to the listener. convert reads that shared selection state to scale the
 * selected card up, scale the previously selected card back down, and dim all the others. The two
 * scale animations are built once in the constructor and shared by every row.
 */
package gz.calrovia.weidong.ui.activity.sportitem.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sportitem.summary.SportSummary;

import java.util.List;

public class SportCardAdapter extends BaseQuickAdapter<SportSummary, BaseViewHolder> {
    private OnSelectListener selectListener;
    /**
     * -1 means no card is selected.
     */
    private int selectedPosition = -1;
    /**
     * Selection before the latest selectPosition call, kept so convert can play the zoom-out on
     * that card.
     */
    private int previousPosition = -1;
    private final float scaleFactor = 1.1f;
    private final int animDuration = 300;
    private ScaleAnimation zoomInAnim;
    private ScaleAnimation zoomOutAnim;

    public SportCardAdapter(@Nullable List<SportSummary> data) {
        super(R.layout.item_sport_view, data);

        zoomInAnim = new ScaleAnimation(1f, scaleFactor, //X轴缩放
                1f, scaleFactor,//Y轴缩放
                Animation.RELATIVE_TO_SELF, 0.5f,//缩放的基点位置为中心位置
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the card at 1.1x once the animation ends instead of snapping back to
        // normal size.
        zoomInAnim.setFillAfter(true);
        zoomInAnim.setDuration(animDuration);

        zoomOutAnim = new ScaleAnimation(scaleFactor, 1f, //X轴缩放
                scaleFactor, 1f,//Y轴缩放
                Animation.RELATIVE_TO_SELF, 0.5f,//缩放的基点位置为中心位置
                Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnim.setFillAfter(true);
        zoomOutAnim.setDuration(animDuration);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportSummary item) {

        helper.setImageResource(R.id.iv_icon, item.getIcon());

        helper.setText(R.id.tv_name, item.getTitle());

        helper.setText(R.id.tv_content, item.getValue());


        if (TextUtils.isEmpty(item.getUnit())) {
            helper.setGone(R.id.tv_unit, false);
        } else {
            helper.setGone(R.id.tv_unit, true);
            helper.setText(R.id.tv_unit, item.getUnit());
        }

        int position = helper.getAdapterPosition();

        if (position == selectedPosition) {
            helper.setGone(R.id.v_label, true);
            helper.getView(R.id.ly_content).startAnimation(zoomInAnim);
        } else {
            helper.setGone(R.id.v_label, false);
            if (position == previousPosition) {
                helper.getView(R.id.ly_content).startAnimation(zoomOutAnim);
            }
        }

        // The mask only appears while some card is selected, and then on every card except the
        // selected one.
        if (selectedPosition >= 0 && position != selectedPosition) {
            helper.getView(R.id.v_mask).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.v_mask).setVisibility(View.GONE);
        }
    }

    public void selectPosition(int position) {
        // Tapping the selected card again clears the selection: with card 2 selected,
        // selectPosition(2) sets previous to 2 and selected to -1, so card 2 zooms out and the
        // listener receives 0.
        previousPosition = selectedPosition;
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }

        notifyDataSetChanged();

        if (selectedPosition >= 0) {
            SportSummary item = getItem(selectedPosition);
            if (null != item) {
                notifySelected(item.type);
                return;
            }
        }

        notifySelected(0);
    }

    public interface OnSelectListener {
        void onSelected(int type);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void notifySelected(int type) {
        if (null != selectListener) {
            selectListener.onSelected(type);
        }
    }

}
