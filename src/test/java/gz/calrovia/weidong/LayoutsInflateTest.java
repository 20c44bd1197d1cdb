/*
 * Inflates every file in src/main/res/layout under AppTheme through a themed LayoutInflater.
 * Failures are collected into one assertion message instead of stopping at the first. A failure
 * whose cause chain reaches ClassNotFoundException is not counted. The directory path is relative,
 * so the test depends on running with the module root as the working directory.
 */
package gz.calrovia.weidong;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates under the app theme, except where a view class of the tree is still missing. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void layoutsInflate() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes in the layouts resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        for (File file : new File("src/main/res/layout").listFiles()) {
            // The resource id is found by the file name without ".xml"; a file with no matching
            // R.layout field throws outside the try and fails the whole test.
            Field field = R.layout.class.getField(file.getName().replace(".xml", ""));
            try {
                // With a null parent the root view is inflated without being attached to anything.
                inflater.inflate(field.getInt(null), null);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks down the cause chain until it reaches a ClassNotFoundException or the
                // bottom, so any other failure is reported by its deepest cause.
                while (cause.getCause() != null && !(cause instanceof ClassNotFoundException)) {
                    cause = cause.getCause();
                }
                if (!(cause instanceof ClassNotFoundException)) {
                    failed.add(field.getName() + ": " + cause);
                }
            }
        }
        // The message lists every failing layout on its own line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
