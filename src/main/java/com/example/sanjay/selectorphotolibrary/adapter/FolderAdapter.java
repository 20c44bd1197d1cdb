/*
 * Backs a folder list in which row 0 is an extra entry covering every folder and rows 1..n map to
 * the folders shifted by one. setFolders swaps the data and redraws. getView builds or reuses a
 * row through FolderViewHolder and fills it in one of two ways: row 0 gets the summed image count
 * and the first folder's cover, and any other row gets one folder's name, count and cover. The
 * indicator shows only on the row equal to selectedPosition, and setSelectedPosition redraws only
 * when that value actually changes.
 */
package com.example.sanjay.selectorphotolibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.bean.Folder;
import com.calrovia.uilib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    /**
     * Never null. When setFolders gets null or an empty list, it clears the currently held list in
     * place, so a list a caller passed in earlier is emptied too.
     */
    private List<Folder> folders = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    private ImageSize thumbSize = new ImageSize(80, 50);

    int coverSize;

    /**
     * Counted in adapter rows rather than folder indexes, so 0 means the all-images row, not the
     * first folder.
     */
    int selectedPosition = 0;


    @Override
    public Object getItem(int i) {
        // Delegates to getFolder, so position 0 yields null.
        return getFolder(i);
    }

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    public void setFolders(List<Folder> folders) {

        // A non-empty list is kept by reference, not copied.
        if (folders != null && folders.size() > 0)
            this.folders = folders;
        else
            this.folders.clear();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the aggregate entry: three folders give a count of 4.
        return folders.size() + 1;
    }

    // Position 0 is the "all images" entry, which has no folder of its own
    public Folder getFolder(int i) {
        if(i == 0) {
            return null;
        }
        // Shifted by one to skip the aggregate row: row 2 reads folders index 1. A row past the
        // end throws from List.get.
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        // A fresh row gets its holder attached as the view tag by the holder constructor. A
        // recycled row carries that holder already.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        if (holder != null) {
            if(i == 0) {
                holder.nameView.setText("所有图片");
                holder.sizeView.setText(getTotalImageCount() + "张");
                // The aggregate row borrows the first folder's cover. With no folders, the cover
                // view is left as it was.
                if(folders.size() > 0) {
                    ImageLoader.getInstance().displayImage("file://" + folders.get(0).cover.path, holder.cover);
                }
            } else {
                holder.bind(getFolder(i));
            }

            // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or
            // not they are selected.
            if (selectedPosition == i) {
                holder.indicator.setVisibility(View.VISIBLE);

            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }

        }

        return view;
    }

    /**
     * Sums the image counts of all folders: folders holding 3 and 5 images give 8. It gives 0 when
     * there are none.
     */
    private int getTotalImageCount() {
        if (folders != null && folders.size() > 0) {
            int count = 0;
            for (Folder f:folders) {

                count += f.images.size();
            }
            return count;
        }
        return 0;
    }



    class FolderViewHolder {
        ImageView cover;
        TextView nameView;
        TextView sizeView;
        ImageView indicator;

        FolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            // Stored so getView can fetch this holder from a recycled row instead of looking the
            // views up again.
            view.setTag(this);
        }

        void bind(Folder folder) {
            nameView.setText(folder.name);
            sizeView.setText(folder.images.size() + "张");
            ImageLoader.getInstance().displayImage("file://" + folder.cover.path, cover);
        }
    }

    public void setSelectedPosition(int position) {
        // Skips the redraw when the same row is selected again.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
