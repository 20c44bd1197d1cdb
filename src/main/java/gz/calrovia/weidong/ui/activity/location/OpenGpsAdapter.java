/*
 * Feeds a list with a single row that prompts the user to turn on location and shows an optional
 * tip. Tapping the row's text opens the system location settings, unless a listener was set
 * through setClickListener before the row was first built.
 */
package gz.calrovia.weidong.ui.activity.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.common.view.ViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.GpsUtils;

public class OpenGpsAdapter extends BaseAdapter{
	
	private Context context;
	
	private View.OnClickListener clickListener;
	
	private String tips;
	
	public OpenGpsAdapter(Context context,String tips){
		this.context=context;
		this.tips=tips;
	}

	@Override
	public int getCount() {
		// Exactly one row, so getItem and getItemId return fixed placeholders.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The click listener is chosen only when the view is first inflated, so a listener set
		// after that does not reach a reused view.
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.open_gps_item_view,null);
			TextView openGpsText=(TextView) convertView.findViewById(R.id.open_gps_text);
			if(clickListener==null) {
				openGpsText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GpsUtils.openLocationSettings(context);
					}
				});
			}else{
				openGpsText.setOnClickListener(clickListener);
			}
		}
		TextView textView= (TextView) ViewHolder.findView(convertView,R.id.tips);
		// A null tip leaves whatever text the layout or an earlier call put there.
		if(tips!=null){
			textView.setText(tips);
		}

		return convertView;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
