/*
 * Takes the page handling of WeightTipsPagerAdapter and adds a click handler to each page,
 * reporting taps through an AdapterView.OnItemClickListener.
 */
package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import gz.calrovia.weidong.ui.activity.weight.adapter.WeightTipsPagerAdapter;

import java.util.List;

public class ChallengePagerAdapter extends WeightTipsPagerAdapter {
    private AdapterView.OnItemClickListener listener;

    public ChallengePagerAdapter(Context context, List<View> views) {
        super(context, views);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(final View view, final int position) {
        // The listener field is read at click time, so setItemClickListener still works on pages
        // created earlier; the report passes a null AdapterView, the pager container as the view
        // and 0 as the id.
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, view, position, 0);
                }
            }
        });

        return super.instantiateItem(view, position);
    }

}
