package gz.calrovia.weidong.logic.share.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ShareUrlCallback extends AppLogicListener
{
	/**
	 * 分享分享地址
	 * 
	 * @param shareUrl 分享地址
	 * @param target 分享目标方式 0:系统分享 1:QQ好友 2:微信好友 3:微信朋友圈
	 */
	public void onShareUrl(String shareUrl, int target);

	/**
	 * Called with the server's error code and message when the share-URL request fails.
	 */
	public void onShareFailure(int errorCode, String message);
}
