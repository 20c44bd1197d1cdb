/*
 * Builds its whole layout in code: a top bar over a three-column grid, with a folder list laid
 * over the grid. It then loads the gallery on a background thread and hands the result to the main
 * thread. The loaded images fill allImages and, grouped by parent folder, the folders list;
 * showFolder feeds the grid from either one. Choosing ends in finishWith, which turns the chosen
 * beans into file paths. Leaving by the back control calls finish without setting a result, so the
 * caller sees a cancelled result.
 */
package com.example.sanjay.selectorphotolibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.adapter.FolderAdapter;
import com.example.sanjay.selectorphotolibrary.adapter.ImageAdapter;
import com.example.sanjay.selectorphotolibrary.adapter.base.SimpleListAdapter;
import com.example.sanjay.selectorphotolibrary.bean.Folder;
import com.example.sanjay.selectorphotolibrary.bean.ImageBean;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses photos from the phone's gallery, newest first, optionally one folder at a time. In
 * single mode a tap chooses the photo; otherwise up to the allowed count are ticked and confirmed.
 * The chosen file paths come back under "extra_data".
 */
public class SelectedPhotoActivity extends Activity {

    /**
     * Key under which createIntent stores the serialized ImgOptions that onCreate reads back.
     */
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_DATA = "extra_data";

    private ImgOptions options;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderList;
    private TextView titleView;
    /**
     * Every image found, newest first; it is replaced as a whole on each load, and only on the
     * main thread.
     */
    private final List<ImageBean> allImages = new ArrayList<>();
    /**
     * Folders grouped from the loaded images, in the order groupByFolder returns them.
     */
    private final List<Folder> folders = new ArrayList<>();

    public static Intent createIntent(Context context, ImgOptions options) {
        Intent intent = new Intent(context, SelectedPhotoActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        return intent;
    }

    /**
     * Alias of createIntent.
     */
    public static Intent newIntent(Context context, ImgOptions options) {
        return createIntent(context, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing options fall back to one image in single mode, so a tap picks a photo and
        // returns at once.
        options = (ImgOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) options = new ImgOptions(1, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels by hand and truncated, e.g. 12 * 3.0 gives 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = text("\u2039");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the current folder's name, which is empty for all images; a tap on it shows or
        // hides the folder list.
        titleView = text("");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Only multi-select mode gets a confirm button; in single mode the result comes from the
        // image click callback instead.
        if (!options.isSingleMode()) {
            TextView done = text(getString(android.R.string.ok));
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns whatever the adapter reports as selected; an empty selection gives
                    // an empty path list.
                    finishWith(imageAdapter.getSelectedImages());
                }
            });
            bar.addView(done);
        }
        root.addView(bar);

        FrameLayout content = new FrameLayout(this);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this, options);
        imageAdapter.setSelectionEnabled(!options.isSingleMode());
        imageAdapter.setSelectionListener(new ImageAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int selectedSize, int total, int selectState) {
            }

            @Override
            public void onImageClick(ImageBean bean) {
                // Wraps the tapped image in a one-item list so that single mode leaves through the
                // same finishWith path as the confirm button.
                ArrayList<ImageBean> one = new ArrayList<>();
                one.add(bean);
                finishWith(one);
            }
        });
        imageAdapter.setItemClickListener(new SimpleListAdapter.ItemClickListener<ImageBean>() {
            @Override
            public void onItemClick(int position, ImageBean data) {
            }
        });
        grid.setAdapter(imageAdapter);
        content.addView(grid);
        // Added to the FrameLayout after the grid, so when visible it covers the grid; it starts
        // hidden.
        folderList = new ListView(this);
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setVisibility(View.GONE);
        folderAdapter = new FolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row before refilling the grid, then hides the list so the chosen
                // folder's images show.
                folderAdapter.setSelectedPosition(position);
                showFolder(folderAdapter.getFolder(position));
                folderList.setVisibility(View.GONE);
            }
        });
        content.addView(folderList);
        // Height 0 with weight 1 lets the content take all the space below the bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Runs after the adapters and title view exist, because the load ends by writing into
        // them.
        loadImages();
    }

    private TextView text(String s) {
        TextView text = new TextView(this);
        text.setText(s);
        text.setTextSize(17);
        // This padding is in raw pixels, not dp.
        text.setPadding(16, 0, 16, 0);
        return text;
    }

    /** Shows the images of a folder, or of all folders for null. */
    private void showFolder(Folder folder) {
        // Copies the list so the adapter never holds allImages or a folder's own list object.
        imageAdapter.setItems(new ArrayList<>(folder == null ? allImages : folder.images));
        titleView.setText(folder == null ? "" : folder.name);
    }

    private void finishWith(List<ImageBean> chosen) {
        ArrayList<String> paths = new ArrayList<>();
        // Only the paths leave the activity; names and times are dropped.
        for (ImageBean bean : chosen) paths.add(bean.path);
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_DATA, paths);
        // The caller reads the path list under EXTRA_DATA together with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadImages() {
        // A Handler on the main looper, so results are applied on the UI thread, where views and
        // adapters may be touched.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query and the file checks touch storage, so they run off the main thread.
                final List<ImageBean> images = queryImages();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Late results are ignored once the activity is finishing, rather than
                        // filling the adapters of a closing screen.
                        if (isFinishing()) return;
                        allImages.clear();
                        allImages.addAll(images);
                        folders.clear();
                        folders.addAll(groupByFolder(images));
                        // The folder adapter gets its own copy of the folders list.
                        folderAdapter.setFolders(new ArrayList<>(folders));
                        // Each load starts on all images, with the empty title.
                        showFolder(null);
                    }
                });
            }
        }).start();
    }

    private List<ImageBean> queryImages() {
        List<ImageBean> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Only rows with SIZE > 0 are asked for, newest DATE_ADDED first; this fixes the order
            // that every list here keeps.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"0"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 is the path, 1 the display name, 2
                // the date added.
                String path = cursor.getString(0);
                // Skips rows whose file no longer exists on disk, so every returned path named an
                // existing file at load time.
                if (path != null && new File(path).exists()) {
                    images.add(new ImageBean(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        } catch (SecurityException e) {
            // A SecurityException leaves the list with whatever was gathered so far, which is
            // empty if the query itself failed; the screen then shows no images.
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            if (cursor != null) cursor.close();
        }
        return images;
    }

    /** Folders in the order their newest image appears; the first image is the cover. */
    static List<Folder> groupByFolder(List<ImageBean> images) {
        // LinkedHashMap keeps folders in first-seen order; for newest-first input that is the
        // order of each folder's newest image.
        Map<String, Folder> byPath = new LinkedHashMap<>();
        for (ImageBean bean : images) {
            File dir = new File(bean.path).getParentFile();
            // All images whose path has no parent share one folder with an empty name and path.
            String path = dir == null ? "" : dir.getAbsolutePath();
            Folder folder = byPath.get(path);
            if (folder == null) {
                folder = new Folder(dir == null ? "" : dir.getName(), path);
                // The first image seen for each folder becomes its cover; with newest-first input
                // this is the folder's newest image.
                folder.cover = bean;
                byPath.put(path, folder);
            }
            // For example, /a/1.jpg, /b/2.jpg, /a/3.jpg give folder a with 1 and 3 (cover 1), then
            // folder b with 2.
            folder.images.add(bean);
        }
        return new ArrayList<>(byPath.values());
    }
}
