/*
 * Shows today's HTML log file and lets the user share it. onCreate shows a loading indicator and
 * reads the whole file on a worker thread into logContent. It then moves to the UI thread to
 * render the text as HTML, dismiss the indicator and scroll to the end. The header's right action
 * writes a meta tag through ProtocolManagerBase.writeLog and sends the file through an ACTION_SEND
 * chooser. Both paths build the file path in the same way, from the root directory and the current
 * date.
 */
package gz.calrovia.test.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrovia.util.DateUtils;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.zip.BaseFileUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.EditTextView;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class TestLogActivity extends BaseActivity {
	@Override
	protected void initHeader() 
	{
		setHeaderBackground(R.color.blue_title);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_Title("网络日志");
		setHeader_Title_Color(Color.WHITE);
		setHeader_RightText("发送");
		setHeader_RightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				// A UTF-8 content-type meta tag is written through writeLog before the file is
				// looked up and shared.
				ProtocolManagerBase.writeLog("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> ");
				// The path is the root directory path, then today's date in the DateUtils pattern,
				// then ".html", so after midnight it points to the new day's file.
				File logFile = new File(BaseFileUtils.getDirPath(FileUtil.getRootDir()) + DateUtils.formatDate(DateUtils.getDatePattern(), new Date()) + ".html");
				// When the file is missing, a toast is shown and nothing is sent.
				if(logFile.exists())
				{
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
					// The wildcard type lets any app that accepts a stream appear in the chooser.
					emailIntent.setType("*/*");
					startActivity(Intent.createChooser(emailIntent, "星河健身网络日志文件"));
				}else
				{
					ToastUtils.show("未检测到要分享的文件");
				}

			}
		});
	}

	ScrollView logScrollView;
	EditTextView logTextView;
	int i = 0;
	/**
	 * Filled on the worker thread and read only after the hop to the UI thread, which comes after
	 * the append.
	 */
	StringBuilder logContent = new StringBuilder();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		i = 0;
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_log);
		logScrollView = (ScrollView)(findViewById(R.id.log_scrollview));
		logTextView = (EditTextView)(findViewById(R.id.log_text));
		LoadingManager.getInstance().show(this);
		// The file is read off the UI thread; the loading indicator stays up until the UI runnable
		// dismisses it.
		ApplicationHolder.postToWorker(new Runnable() {
			@Override
			public void run() {
				File logFile = new File(BaseFileUtils.getDirPath(FileUtil.getRootDir()) + DateUtils.formatDate(DateUtils.getDatePattern(), new Date()) + ".html");
				FileInputStream instream = null;
				try {
					instream = new FileInputStream(logFile);
					// The buffer is sized from available() and filled by a single read call.
					byte[] buffer = new byte[instream.available()];
					instream.read(buffer);
					logContent.append(new String(buffer, "UTF-8"));
					instream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This separator goes to the log after the contents were already read, so
						// it appears the next time the screen opens, not now.
						ProtocolManagerBase.writeLog("<br><b>************************查看分割线******************</b><br><br>");
						LoadingManager.getInstance().dismiss();
						Spanned text = Html.fromHtml(logContent.toString());
						logTextView.setText(text, TextView.BufferType.SPANNABLE);
						logTextView.setMovementMethod(LinkMovementMethod.getInstance());

						// These focus, click and long-click flags, together with
						// ArrowKeyMovementMethod, let the user select and copy the text.
						logTextView.setFocusableInTouchMode(true);
						logTextView.setClickable(true);
						logTextView.setLongClickable(true);
						logTextView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
						logTextView.setFocusable(true);

						// Posted so the scroll runs after the new text has been laid out;
						// scrolling at once would use the old content height.
						logScrollView.post(new Runnable() {
							@Override
							public void run() {
								logScrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
					}
				});
			}
		});
	}
}
