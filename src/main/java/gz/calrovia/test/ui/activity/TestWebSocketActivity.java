/*
 * Binds a send button and a message text view. Clicking the button sends the text "nop" over
 * webSocket when one is set, and messageHandler writes the text form of a message's object into
 * the text view.
 */
package gz.calrovia.test.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.koushikdutta.async.http.WebSocket;

import gz.calrovia.weidong.R;

public class TestWebSocketActivity extends Activity {
	Button sendButton;
	TextView messageView;
	WebSocket webSocket;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_websocket);
		
		
		//init variable
		sendButton = (Button) findViewById(R.id.btnSend);
		messageView = (TextView) findViewById(R.id.txtMsg);
		
		//set event
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing while webSocket is null.
				if (webSocket != null)
					webSocket.send("nop");
			}
		});
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * update the view; a message with a null obj throws NullPointerException.
	 */
	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = msg.obj.toString();
			messageView.setText(message);
		}
	};
}
