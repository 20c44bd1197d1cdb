package gz.calrovia.weidong.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/** Plain dialog around one layout (such as the loading hint), without title or frame. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, which is why it is in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A dialog showing the layout at its own size, over a dimmed screen. */
    public static CommonDialog createLargeDialog(Context context, int layoutRes) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default frame, so only the layout's own
            // shape shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // WRAP_CONTENT sizes the window to the layout instead of the default dialog width.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
