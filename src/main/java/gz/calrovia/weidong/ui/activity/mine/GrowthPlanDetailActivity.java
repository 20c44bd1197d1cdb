/*
 * Shows a web page in a WebView, using the URL passed as "EXTRA_DATA" (GrowthPlanActivity passes
 * the growth-plan address). A loading indicator shown in onCreate is dismissed when a page
 * finishes. A network-error layout replaces the WebView when there is no network at start or when
 * the main page fails to load. Tapping that layout shows the loading indicator again, swaps the
 * views back and reloads the same URL.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.NetworkUtils;

public class GrowthPlanDetailActivity extends BaseActivity implements View.OnClickListener
{
	private String url;

	/** 内容视图 */
	private WebView webView;
	private LinearLayout networkErrorLayout;

	@Override
	protected void initHeader()
	{
		setHeaderBackground(R.color.wheel_press);
		setHeader_LeftImage(R.drawable.btn_back);
		setHeader_LeftClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_growth_detail);

		url = getIntent().getStringExtra("EXTRA_DATA");
		// Loading is shown before the WebView starts and is dismissed only in onPageFinished.
		LoadingManager.getInstance().showLoading(mContext);
		initWebView();
	}

	/** 加载网页 */
	private void initWebView()
	{
		networkErrorLayout=(LinearLayout) findViewById(R.id.layout_network_disconnect);
		webView = (WebView) findViewById(R.id.webview);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links open inside this WebView; returning true tells the WebView the app has
				// handled the URL.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);
				// The WebView is hidden only when the main page fails, not on failures of
				// subresources.
				if (request.isForMainFrame())
				{
					networkErrorLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				LoadingManager.getInstance().dismissLoading();
			}
		});
		networkErrorLayout.setOnClickListener(this);
		// When there is no network at start, the error layout is shown straight away rather than
		// waiting for onReceivedError.
		if(!NetworkUtils.isNetworkConnected()){
			networkErrorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{

		// Finishes the page when the header's left button, registered in initHeader, is tapped.
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_network_disconnect:
			LoadingManager.getInstance().showLoading(mContext);
			// Retries the load, showing the WebView again and hiding the error layout.
			networkErrorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// The reload uses the URL from the intent, not the last page visited.
			webView.loadUrl(url);
			break;

		default:
			break;
		}
	}
}
