package gz.calrovia.weidong.utils;

import android.content.Context;

/** The loading indicator of the password screens: the one {@link LoadingManager} shows. */
public class LoadingDialogHelper {

    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context) {
        // This is the shared indicator, so hiding it here also closes one that another screen
        // showed.
        LoadingManager.getInstance().showLoading(context);
    }

    public void hideLoading() {
        LoadingManager.getInstance().dismissLoading();
    }
}
