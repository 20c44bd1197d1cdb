/*
 * Text input dialog placed near the top of the screen. build inflates the layout, wires the
 * buttons, limits the input and positions the window; it must run before the other methods, which
 * use the dialog and edit text it creates. When a callback is set, confirm passes non-empty text
 * to it or shows a toast for empty text, and the dialog closes either way.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.common.MaxByteLengthEditText;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class AlertInputDialog {
    private Context context;
    private Dialog dialog;
    private View lineView;
    private Display display;
    private InputConfirmListener callback;
    private MaxByteLengthEditText editText;
    private String text;

    public AlertInputDialog(Context context) {
        this.context = context;
        // The default display is captured once; build uses its width for the minimum width and the
        // window offsets.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = m.getDefaultDisplay();
    }

    public AlertInputDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.device_alertsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        View cancelBt = view.findViewById(R.id.txt_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lineView = view.findViewById(R.id.alertLV);
        View confirmBt = view.findViewById(R.id.txt_sure);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    String tag = editText.getText().toString();
                    // TextUtils.isEmpty treats only zero-length text as empty, so whitespace-only
                    // input still reaches the callback.
                    if (!TextUtils.isEmpty(tag)) {
                        callback.onClick(tag);
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.device_empty));
                    }

                }
                dialog.dismiss();
            }
        });

        editText = (MaxByteLengthEditText) view.findViewById(R.id.alarmAlertTag);
        editText.setMaxByteLength(12);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Forces the soft keyboard to show whenever the field gains focus, which
                // setInputText triggers through requestFocus.
                if (focus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // The content line is 85% of the screen width; e.g. on a 1080 px wide screen it is 918 px.
        lineView.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With LEFT|TOP gravity the offsets count from the top-left corner. x shifts the window by
        // half of the remaining 15%, which centers it; e.g. 162 >> 1 = 81 on a 1080 px screen. y
        // puts the top a quarter of the way down the screen.
        lp.x = (int) (display.getWidth() * 0.15) >> 1;
        lp.y = ScreenUtils.getScreenHeight(context) >> 2;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public AlertInputDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertInputDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Call after build. Sets the text, moves the cursor to its end and requests focus so that the
     * focus listener brings up the keyboard; exceptions from setting the selection are ignored.
     */
    public void setInputText(String inputText) {
        this.text = inputText;
        editText.setText(text);
        if (editText.getText().length() <= editText.length()) {
            try {
                Selection.setSelection(editText.getText(), text.length());
            } catch (Exception e) {

            }

        }
        // 手动获取焦点
        editText.requestFocus();
    }

    public AlertInputDialog setCallback(InputConfirmListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Called with the entered text when it is confirmed.
     */
    public interface InputConfirmListener {
        void onClick(String text);
    }
}
