/*
 * A web page screen, marked deprecated, that adds a share bridge to the WebView from
 * BaseWebViewActivity and leaves the header title empty. The page's script reports a share type
 * through onSetShareType, and resolveShareText turns that into the right header icon and a flag.
 * onRightClick reads the flag to choose between the share dialog and the base behaviour.
 */
package gz.calrovia.weidong.ui.activity.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.js.ShareJavaScriptLocalObj;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;

/**
 * 活动详情页面
 */
@Deprecated
public class ActivitiesDetailActivity extends BaseWebViewActivity implements IShareJavaScriptInterDelegate{

	private String URL_A="A";
	private static final String EXTRA_DATA = "EXTRA_DATA";
	private ShareJavaScriptLocalObj mShareJavaScriptLocalObj;
	/**
	 * True after the page last reported a nonzero share type; makes the right header button open
	 * the share dialog.
	 */
	private boolean isShowShareImage=false;
	private String loadUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置窗口格式为半透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because mContext and mWebView come from the base class setup.
		initData();
	}

	private void initData(){

		mShareJavaScriptLocalObj=new ShareJavaScriptLocalObj(mContext, mWebView);
		mShareJavaScriptLocalObj.setDelegate(this);
		// The bridge receives this activity as its delegate before it is exposed to the page, so
		// share-type calls from JavaScript reach onSetShareType.
		addJavascriptInterface(mShareJavaScriptLocalObj);
		// Keeps the page's own title from replacing the header text, which stays empty.
		isUseWebTitle=false;
		setHeader_Title("");
	}


	@Override
	protected void onRightClick() {
		if(isShowShareImage){
			mShareJavaScriptLocalObj.showShareDialog(this);
		}else{
			super.onRightClick();
		}
		
	}
	@Override
	protected void clearRightClick() {
		super.clearRightClick();
	}
	@Override
	public void onSetShareType(int type) {
		resolveShareText(type);
	}

	/**
	 * 由js控制分享按钮的显示与否
	 * @param type
	 */
	private void resolveShareText(int type){
		// For example, type 3 shows the share icon and sets the flag, while type 0 clears the icon
		// with resource 0 and resets the flag.
		if(type!=0){
			isShowShareImage=true;
			setHeader_RightImage(R.mipmap.btn_share);
		}else{
			isShowShareImage=false;
			setHeader_RightImage(0);
		}
	}
}
