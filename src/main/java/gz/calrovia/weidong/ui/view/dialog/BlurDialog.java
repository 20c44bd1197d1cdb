/*
 * Shows a layout over a blurred snapshot of its host activity. The constructor stacks the blur
 * image, a color mask and the caller's inflated layout inside dialog_blur_bg_layout. show() starts
 * a BlurTask that snapshots the decor view on the UI thread and blurs the copy in the background.
 * dismiss() turns the drawing cache off and frees the shown bitmap. The blurred bitmap belongs to
 * this dialog from onPostExecute until dismiss recycles it.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.BitmapUtils;

/**
 * 弹出带模糊背景的Dialog
 */
public class BlurDialog extends Dialog {

    private Activity activity;
    private ImageView blurView;
    private ImageView alphaView;
    private Bitmap blurredBitmap;
    private FrameLayout container;
    private int layoutId;

    public BlurDialog(Activity activity, int layoutId) {
        // Transparent style, so the dialog adds no background of its own over the blur and mask.
        super(activity, R.style.Transparent);
        this.activity = activity;
        this.layoutId = layoutId;
        setContentView(R.layout.dialog_blur_bg_layout);
        blurView = (ImageView) findViewById(R.id.iv_blur_show);
        alphaView = (ImageView) findViewById(R.id.iv_blur_alpha);
        container = (FrameLayout) findViewById(R.id.fl_add_views);
        // Default mask color drawn over the blur; setMaskColor replaces it.
        alphaView.setBackgroundColor(Color.parseColor("#70000000"));
        // Inflated with no parent, so the layout root's own LayoutParams are dropped and the
        // FrameLayout's defaults apply.
        View v = LayoutInflater.from(activity).inflate(layoutId, null);
        container.addView(v);
    }

    public void setMaskColor(int bgColor) {
        alphaView.setBackgroundColor(bgColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View getContainer(){
        return container;
    }

    @Override
    public void show() {
        // The dialog appears at once; the blurred background follows when the task finishes.
        super.show();
        BlurTask task = new BlurTask();
        task.execute();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Turns off the drawing cache that onPreExecute enabled.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            // The ImageView is cleared before recycling so it never draws a recycled bitmap.
            if (blurView != null)
                blurView.setImageBitmap(null);
            try {
                blurredBitmap.recycle();
                blurredBitmap = null;
            } catch (Exception e) {
            }
        }
    }

    private class BlurTask extends AsyncTask {
        // dismiss recycles the decor's drawing cache and the shown bitmap, so the blur reads a
        // copy that only this task holds.
        private Bitmap snapshot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, where the decor view can be drawn into its cache.
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap cache = activity.getWindow().getDecorView().getDrawingCache();
            snapshot = cache != null ? cache.copy(cache.getConfig(), false) : null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (snapshot != null) {
                // Blurs with radius 23 off the UI thread; onPostExecute takes the result.
                return BitmapUtils.blur(snapshot, 23);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog may have been dismissed while the blur ran; then the result is not shown
            // but recycled.
            if (o != null && isShowing()) {
                blurredBitmap = (Bitmap) o;
                blurView.setImageBitmap(blurredBitmap);
            } else if (o != null) {
                ((Bitmap) o).recycle();
            }
        }
    }
}
