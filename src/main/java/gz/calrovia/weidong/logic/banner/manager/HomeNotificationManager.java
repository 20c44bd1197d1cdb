/*
 * Shows a full-screen help popup for sport traces over an activity. showTraceHelpDialog inflates
 * the layout and picks which rows and explanation text to show from the device sale type. It then
 * displays the popup centred on the activity's content view and wires the back button to close it.
 * Each call replaces the popup held in the field, and the close listener reads that field, so it
 * acts on the most recently created popup.
 */
package gz.calrovia.weidong.logic.banner.manager;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.constant.SaleType;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.LoadingManager;

public class HomeNotificationManager extends BaseAppLogicManager {

    private PopupWindow mPopupWindow = null;

    //显示轨迹帮助弹窗
    public void showTraceHelpDialog(Activity activity, SaleType saleType) {
        if (activity == null) return;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.activity_sport_trace_help, null);
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        Window window = activity.getWindow();
        // Without a window, the popup is built but never shown, and its back button is never
        // wired.
        if (window != null) {
            // Adding and then clearing the navigation flag leaves only the translucent status bar
            // set; below API 19 neither flag is touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            mPopupWindow.setOutsideTouchable(true);
            // Pairs with setOutsideTouchable: on older platform versions a PopupWindow dismisses
            // on outside touches only when it has a background.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View rootView = window.findViewById(android.R.id.content);
            LinearLayout llOne = (LinearLayout) inflate.findViewById(R.id.llOne);
            LinearLayout llTwo = (LinearLayout) inflate.findViewById(R.id.llTwo);
            TextView tvOneDetail = (TextView) inflate.findViewById(R.id.tvOneDetail);
            ImageView tvBackgoBack = (ImageView) inflate.findViewById(R.id.go_back);
            // Mid devices show both rows with the mid text. Gold and MT show both rows with the
            // ziva text. Any other type hides the first row and still uses the ziva text.
            if (saleType == SaleType.MamboMid) {
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                tvOneDetail.setText(activity.getResources().getString(R.string.trace_help_point_mid_one_explain1));
            } else if (saleType == SaleType.MamboGold || saleType == SaleType.MamboMT) {
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                tvOneDetail.setText(activity.getResources().getString(R.string.trace_help_point_ziva_one_explain1));
            } else {
                llOne.setVisibility(View.GONE);
                llTwo.setVisibility(View.VISIBLE);
                tvOneDetail.setText(activity.getResources().getString(R.string.trace_help_point_ziva_one_explain1));
            }
            if (null != mPopupWindow) {
                // A failure to show is only printed, and the listener below is still attached to
                // the unshown popup.
                try {
                    mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvBackgoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button reports onDialogClosed; closing the popup with an outside
                    // touch does not call it.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    LoadingManager.getInstance().onDialogClosed();
                }
            });
        }
    }
}
