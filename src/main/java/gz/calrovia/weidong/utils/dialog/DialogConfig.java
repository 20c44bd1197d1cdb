/*
 * Holds the settings for one dialog (context, title, message, confirm label and confirm click
 * listener), which DialogFactory reads through the getters when it fills in an AppDialog.
 * Instances come only from the nested Builder: its setters each return the same builder so they
 * can be chained, and build() copies every builder field into a new DialogConfig, which has no
 * setters of its own.
 */
package gz.calrovia.weidong.utils.dialog;

import android.content.Context;
import android.view.View;

/**
 * 对话弹窗配置
 *
 */
public class DialogConfig {

    private boolean cancelable = true;

    private Context context;
    private String title;
    private CharSequence message;
    private String subtitle;
    private String confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Private, so Builder.build() is the only way to create one. Fields are copied at build time,
     * so changing the builder afterwards leaves configs it already built unchanged.
     */
    private DialogConfig(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.subtitle = builder.subtitle;
        this.confirmText = builder.confirmText;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
        this.cancelable = builder.cancelable;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    /**
     * Collects values through chained setters; any field never set stays null.
     */
    public static class Builder {

        private Context context;
        private String title;
        private CharSequence message;
        private String subtitle;
        private String confirmText;
        private View.OnClickListener cancelListener;
        private View.OnClickListener confirmListener;

        private boolean cancelable;

        /**
         * The context is taken up front because DialogFactory passes it to
         * AppDialog.createLargeDialog when inflating the layout.
         */
        public Builder(Context context) {
            this.setContext(context);
        }

        /**
         * Each call returns a separate DialogConfig snapshot of the builder's current values.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Takes a CharSequence rather than a String so styled text reaches TextView.setText
         * unchanged.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
    }
}
