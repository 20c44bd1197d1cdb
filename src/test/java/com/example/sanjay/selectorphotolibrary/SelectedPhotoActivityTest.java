/*
 * Makes two checks. First, the activity built from createIntent with ImgOptions(0, true) survives
 * Robolectric's setup without finishing. Second, groupByFolder groups ImageBeans by the name of
 * their parent directory, puts the expected image first as the cover, and lists the folders in the
 * asserted order.
 */
package com.example.sanjay.selectorphotolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.example.sanjay.selectorphotolibrary.bean.Folder;
import com.example.sanjay.selectorphotolibrary.bean.ImageBean;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectedPhotoActivityTest {

    @Test
    public void opensForASinglePhoto() {
        SelectedPhotoActivity activity = Robolectric.buildActivity(SelectedPhotoActivity.class,
                SelectedPhotoActivity.createIntent(RuntimeEnvironment.getApplication(), new ImgOptions(0, true))).setup().get();
        // Still not finishing after setup means the activity accepted the options in its intent.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void imagesGroupIntoFoldersNewestFirstWithTheNewestAsCover() {
        ImageBean a = new ImageBean("/sdcard/DCIM/Camera/a.jpg", "a.jpg", 30);
        ImageBean b = new ImageBean("/sdcard/Pictures/b.jpg", "b.jpg", 20);
        ImageBean c = new ImageBean("/sdcard/DCIM/Camera/c.jpg", "c.jpg", 10);
        // The input is already in descending order of the third value (30, 20, 10), so the
        // asserted order here agrees both with input order and with that value.
        List<Folder> folders = SelectedPhotoActivity.groupByFolder(Arrays.asList(a, b, c));
        assertEquals(2, folders.size());
        // The folder name is the last directory of the path, "Camera", and not the full path.
        assertEquals("Camera", folders.get(0).name);
        assertSame(a, folders.get(0).cover);
        // c joins a's folder even though b comes between them in the input.
        assertEquals(Arrays.asList(a, c), folders.get(0).images);
        assertEquals("Pictures", folders.get(1).name);
    }
}
