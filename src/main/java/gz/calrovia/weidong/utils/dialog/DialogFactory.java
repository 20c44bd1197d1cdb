/*
 * Turns a DialogConfig into a one-button AppDialog. createDialog hands off to buildDialog, which
 * chooses the layout by title: an empty or null title goes to buildSimpleDialog and the no-title
 * layout, otherwise the titled layout is used. Both paths set the message and, when given, the
 * confirm label. Both attach the confirm listener through wrapListener and apply the cancelable
 * flag. Without a listener the button uses the shared defaultListener, which calls
 * LoadingManager.getInstance().dismissDialog(). The titled path also posts a step that widens the
 * content margin once the message's line count is known.
 */
package gz.calrovia.weidong.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.utils.LoadingManager;

/**
 * 通用弹窗工厂类
 *
 */
public class DialogFactory {

    /**
     * volatile so a thread reading INSTANCE outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile DialogFactory INSTANCE = null;

    private DialogFactory() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static DialogFactory getInstance() {
        if (null == INSTANCE) {
            synchronized (DialogFactory.class) {
                if (null == INSTANCE) {
                    INSTANCE = new DialogFactory();

                }
            }
        }

        return INSTANCE;
    }

    /**
     * 创建对话弹窗
     */
    public AppDialog createDialog(DialogConfig config) {
        return buildDialog(config);
    }

    /**
     * 创建无标题单按钮弹窗
     */
    private AppDialog buildSimpleDialog(DialogConfig config) {
        // Layout variant without a title view; only the content text and confirm button are filled
        // in.
        AppDialog dialog = AppDialog.createLargeDialog(config.getContext(),
                R.layout.dialog_common_no_title_onebtn);
        TextView tvContext = (TextView) dialog.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);

        tvContext.setText(config.getMessage());
        // A null or empty confirm text leaves whatever label the layout defines.
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            tvConfirm.setText(config.getConfirmText());
        }
        // A null listener is replaced by defaultListener, so the button still responds when
        // tapped.
        tvConfirm.setOnClickListener(wrapListener(config.getConfirmListener()));
        dialog.setCancelable(config.isCancelable());

        return dialog;
    }

    /**
     * 创建带标题单按钮弹窗（无标题时改用无标题弹窗）
     */
    private AppDialog buildDialog(final DialogConfig config) {
        AppDialog dialog = null;
        // TextUtils.isEmpty covers both null and "", and either one routes to the no-title layout.
        if (TextUtils.isEmpty(config.getTitle())) {
            dialog = buildSimpleDialog(config);
        } else {
            dialog = AppDialog.createLargeDialog(config.getContext(),
                    R.layout.dialog_common_title_onebtn);
            final TextView tvContext = (TextView) dialog.findViewById(R.id.tvContent);
            final TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);

            tvContext.setText(config.getMessage());
            if (!TextUtils.isEmpty(config.getConfirmText())) {
                tvConfirm.setText(config.getConfirmText());
            }
            tvConfirm.setOnClickListener(wrapListener(config.getConfirmListener()));

            final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.llContent);
            // Deferred with post because getLineCount reports 0 until the TextView has been laid
            // out; reading it immediately would never trigger the margin change.
            tvContext.post(new Runnable() {
                @Override
                public void run() {
                    int lines = tvContext.getLineCount();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    // For example, a message that wraps onto 2 or more lines gets a bottom margin
                    // of 25dp converted to pixels; a single line keeps the layout's own margin.
                    if (lines >= 2) {
                        params.bottomMargin = DisplayUtils.dp2px(25.0F);
                    }
                    // Reassigning the params is what makes the changed margin take effect on the
                    // layout.
                    contentLayout.setLayoutParams(params);
                }
            });
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            tvTitle.setText(config.getTitle());
            dialog.setCancelable(config.isCancelable());
        }

        return dialog;
    }

    /**
     * 监听器封装，为空时使用默认监听器
     */
    public View.OnClickListener wrapListener(View.OnClickListener listener) {
        return listener == null ? defaultListener : listener;
    }

    /**
     * One listener instance is shared by every dialog built without its own confirm listener.
     */
    public View.OnClickListener defaultListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            LoadingManager.getInstance().dismissDialog();
        }
    };
}
