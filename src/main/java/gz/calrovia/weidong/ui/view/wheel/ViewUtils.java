/*
 * Static view helpers: finding which RecyclerView child spans the list's horizontal or vertical
 * center, padding a root view under a translucent status bar, detaching a view, tagging a WebView
 * user agent, and sizing a ListView to fit all its rows. The center lookups all go through
 * isHorizontallyCentered or isVerticallyCentered, which compare on-screen coordinates. The class
 * keeps no state beyond its two LayoutParams constants.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.ScreenUtils;

public class ViewUtils {

	/**
	 * Each constant is a single shared instance, so a caller that changes its fields changes it
	 * for every other user.
	 */
	public final static ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	public final static ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


	/**
	 * 返回位于RecyclerView水平中心的child对象
	 */
	public static View findHorizontalCenterChild(RecyclerView recyclerView) {
		int childCount = recyclerView.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				// Children are scanned in child-index order and the first match wins, so when two
				// children meet exactly at the center line the one with the lower index is chosen.
				if (isHorizontallyCentered(recyclerView, child)) {
					return child;
				}
			}
		}
		return null;

	}

	public static int getHorizontalCenterPosition(RecyclerView recyclerView) {
		int childCount = recyclerView.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				if (isHorizontallyCentered(recyclerView, child)) {
					return recyclerView.getChildAdapterPosition(child);
				}
			}
		}
		// When no child spans the center, this returns the number of attached children rather than
		// an adapter position; with no children it returns 0.
		return childCount;

	}


	/**
	 * 返回位于RecyclerView垂直中心的child对象
	 */
	public static View findVerticalCenterChild(RecyclerView recyclerView) {
		int childCount = recyclerView.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				if (isVerticallyCentered(recyclerView, child))
					return child;
			}
		}
		return null;
	}


	public static int getVerticalCenterPosition(RecyclerView recyclerView) {
		int childCount = recyclerView.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				if (isVerticallyCentered(recyclerView, child)) {
					return recyclerView.getChildAdapterPosition(child);
				}
			}
		}
		return childCount;

	}


	/**
	 * view是否水平位于RecyclerView的中心
	 */
	public static boolean isHorizontallyCentered(RecyclerView recyclerView, View view) {
		int childCount = recyclerView.getChildCount();
		int[] location = new int[2];
		int[] childLocation = new int[2];
		recyclerView.getLocationOnScreen(location);
		// Example: a RecyclerView at screen x 100 with width 600 has centerX 400, so a child at x
		// 350 with width 100 covers 350 to 450 and counts as centered; both edges are inclusive.
		int centerX = location[0] + recyclerView.getWidth() / 2;
		// With no attached children the result is false whatever view is passed.
		if (childCount > 0) {
			view.getLocationOnScreen(childLocation);
			if (childLocation[0] <= centerX && childLocation[0] + view.getWidth() >= centerX)
				return true;
		}
		return false;
	}

	/**
	 * view是否垂直位于RecyclerView的中心
	 */
	public static boolean isVerticallyCentered(RecyclerView recyclerView, View view) {
		int childCount = recyclerView.getChildCount();
		int[] location = new int[2];
		int[] childLocation = new int[2];
		recyclerView.getLocationOnScreen(location);
		// Same test as the horizontal one, using screen y and heights instead.
		int centerY = location[1] + recyclerView.getHeight() / 2;
		if (childCount > 0) {
			view.getLocationOnScreen(childLocation);
			if (childLocation[1] <= centerY && childLocation[1] + view.getHeight() >= centerY)
				return true;
		}
		return false;
	}


	/**
	 * 给View增加statusBarHeight的高度和顶部padding,由此来实现Activity的StatusBar透明
	 */
	public static void applyStatusBarPadding(Activity activity, View rootView) {

		if (activity == null || rootView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		// Translucent navigation is added and then cleared right away, so after these three calls
		// only the translucent status flag stays set.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// The cast requires MarginLayoutParams; any other LayoutParams type makes it throw.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
		// Only a fixed height can be extended: MATCH_PARENT (-1) and WRAP_CONTENT (-2) reach the
		// exception. Example: height 100 with a 24 px status bar becomes 124, with 24 px top
		// padding; left, right and bottom padding are reset to 0.
		if (layoutParams.height >= 0) {
			layoutParams.height = layoutParams.height + ScreenUtils.getStatusBarHeight(activity);
			rootView.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
			rootView.setLayoutParams(layoutParams);
			return;
		}
		throw new IllegalArgumentException("view layout_height must be more than zero");
	}

	public static void removeFromParent(View v) {
		if (v != null) {
			ViewParent parent = v.getParent();
			// Does nothing when the view has no parent or its parent is not a ViewGroup.
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(v);
			}
		}
	}

	public static void appendAppUserAgent(Context context, LSWebView webView) {
		if (context != null && webView != null) {
			String userAgent = webView.getSettings().getUserAgentString();
			// Nothing changes if the current user agent or the app mode is empty; otherwise each
			// call appends the suffix again to whatever the agent is at that moment.
			if (!TextUtils.isEmpty(userAgent)) {
				String appMode = AppConfig.getMode();
				if (!TextUtils.isEmpty(appMode)) {
					String ua = userAgent + " lxyd-" + appMode + "/" + ApplicationHolder.getDeviceModel();
					Log.i("ABEN", "ViewUtils setWebViewUserAgent ua = " + ua);
					webView.getSettings().setUserAgentString(ua);
				}
			}
		}
	}

	public static void fitListViewHeight(ListView mListView){
		ListAdapter adapter = mListView.getAdapter();
		if (adapter != null){
			int height = 0;
			for (int i=0; i<adapter.getCount(); i++){
				View item = adapter.getView(i, null, mListView);
				// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural
				// height; getView gets no recycled view and builds a fresh one per row.
				item.measure(0,0);
				height += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			// This adds dividers only between rows. With an empty adapter, no divider is added, so
			// the height becomes zero.
			params.height = height + mListView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
			mListView.setLayoutParams(params);
		}
	}
}
