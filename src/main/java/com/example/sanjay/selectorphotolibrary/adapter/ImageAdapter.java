/*
 * Feeds a RecyclerView grid of local images, sizing each cell as a square one third of the screen
 * width, and tracks a multi-selection in selectedImages. The constructor casts its context to
 * Activity to read the display width, so it must be given an Activity. Each bind sets the checkbox
 * and mask from membership in selectedImages. Checkbox clicks add or remove the bean, capped at
 * options.getSelectedCount(), and then report the counts to SelectionListener. Cell clicks go to
 * the inherited itemClickListener, and in single mode also to SelectionListener.onImageClick.
 */
package com.example.sanjay.selectorphotolibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.sanjay.selectorphotolibrary.adapter.base.SimpleListAdapter;
import com.example.sanjay.selectorphotolibrary.bean.ImageBean;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.calrovia.uilib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends SimpleListAdapter<ImageBean, RecyclerView.ViewHolder> {

    private ImgOptions options;

    private boolean selectionEnabled = false;

    /**
     * Shared by every holder and compared with ImageBean equality through contains and remove.
     * getSelectedImages returns this same list, not a copy.
     */
    private ArrayList<ImageBean> selectedImages = new ArrayList<>();

    private Context context;

    private int itemSize;

    private SelectionListener listener;

    private LayoutInflater inflater;
    private final ImageSize thumbSize;
    private ViewGroup.LayoutParams itemLayoutParams;

    public interface SelectionListener {
        void onSelectionChanged(int selectdSize, int total, int selectState);
        void onImageClick(ImageBean bean);
    }

    public ImageAdapter(Context context, ImgOptions options) {

        this.options = options;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Target size handed to ImageLoader when it decodes thumbnails.
        thumbSize = new ImageSize(80, 50);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Three cells per screen width: a 1080-pixel-wide display gives 360-pixel cells.
        itemSize = dm.widthPixels / 3;

        itemLayoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
    }

    public void setShowCamera(boolean showCamera) {
        options.setShowCamera(showCamera);
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context instead of the inflater field.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_image, parent, false);

        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imgHolder = (ImageViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        imgHolder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        // Reads items.size() directly, replacing the base class's null-guarded count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every cell uses the same single view type.
        return 1;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        CheckBox checkBox;
        View mask;

        ImageViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.select_checkbox);

            // In single mode the checkbox is hidden, so the cell click is the only way to pick an
            // image.
            if(options.isSingleMode())
                checkBox.setVisibility(View.GONE);

            mask = view.findViewById(R.id.mask);
            view.setTag(this);

            view.setOnClickListener(this);

            // Forces a square cell of itemSize whenever the inflated height differs from it.
            if (view.getLayoutParams().height != itemSize) {
                view.setLayoutParams(itemLayoutParams);
            }
        }

        void bind(final ImageBean bean) {
            if (bean == null) return;

            // Holders are recycled, so both checkbox and mask are reset on every bind from the
            // current selection.
            if (selectedImages.contains(bean)) {
                checkBox.setChecked(true);
                mask.setVisibility(View.VISIBLE);
            } else {
                checkBox.setChecked(false);
                mask.setVisibility(View.GONE);
            }

            final File imageFile = new File(bean.path);
            // A placeholder is set before the asynchronous load so a recycled cell does not
            // briefly show its previous image.
            if (itemSize > 0) {
                image.setImageResource(R.drawable.default_error);
                ImageLoader.getInstance().displayImage("file://" + bean.path, image, thumbSize);
            }

            // A new listener is attached on every bind, capturing the current bean, so a recycled
            // holder acts on the item it now shows.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CheckBox clickedBox = (CheckBox) view;

                    // The checkbox has already toggled itself by the time this runs. If the bean
                    // was selected, it is removed. If the limit is reached, the toggle is undone:
                    // with a limit of 9 and 9 selected, checking a tenth unchecks it again.
                    // Otherwise the bean is added.
                    if (selectedImages.contains(bean)) {
                        selectedImages.remove(bean);

                    } else if (options.getSelectedCount() == selectedImages.size()) {

                        clickedBox.setChecked(false);

                    } else {
                        selectedImages.add(bean);
                    }

                    // The mask follows the checkbox's final state after the branch above.
                    int state = clickedBox.isChecked() ? View.VISIBLE : View.GONE;

                    mask.setVisibility(state);

                    if (listener != null) {
                        // Reports the current selection size and the limit, with the third
                        // argument fixed at 0.
                        listener.onSelectionChanged(selectedImages.size(), options.getSelectedCount(), 0);
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            Log.e(tag, " onclick" + getAdapterPosition());
            // All click handling sits behind itemClickListener, so without it the single-mode
            // onImageClick is not sent either.
            if (ImageAdapter.this.itemClickListener != null) {
                int index = getAdapterPosition();


                if(options.isSingleMode()){
                    listener.onImageClick(items.get(index));
                }

                Log.e(tag, " idnex=" + index);
                itemClickListener.onItemClick(getAdapterPosition(), items.get(index));
            }
        }
    }

    public ArrayList<ImageBean> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }
}
