/*
 * Deprecated base activity without a title bar that shows activity_baseappcompat. It registers
 * itself with the application on create and unregisters on destroy. It passes QQ results back to
 * the Tencent SDK with itself as listener, and leaves the IUiListener callbacks to subclasses.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

@Deprecated
public abstract class BaseAppCompatActivity extends Activity implements IUiListener {

    private static final String TAG = BaseAppCompatActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 先去掉title **/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivity in onDestroy so the application's activity list tracks this
        // instance only while it lives.
        CalroviaApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_baseappcompat);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    /**
     * 监听QQ的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data )  
    {
    	Log.i("ABEN","MainShareActivity onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode+" data = "+data);
    	// Only request code 10103 goes to Tencent.onActivityResultData, with this activity as the
    	// listener; every code, 10103 included, still reaches the superclass.
    	if (requestCode == 10103){  
    		Tencent.onActivityResultData(requestCode,resultCode,data,BaseAppCompatActivity.this);  
    	}   
    	super.onActivityResult(requestCode, resultCode, data);
    }

}
