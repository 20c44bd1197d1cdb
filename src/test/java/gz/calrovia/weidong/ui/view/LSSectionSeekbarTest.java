/*
 * Builds section seekbars from bounds, one fewer section than bounds and one color per section.
 * Two tests draw shown bars onto ARGB bitmaps, passing as long as drawing throws nothing, and the
 * third checks the section that a reversed bar picks.
 */
package gz.calrovia.weidong.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSSectionSeekbarTest {
    /**
     * Five colors allow at most five sections, so at most six bounds.
     */
    private static final int[] COLORS = {0xFFCA1257, 0xFFF9CE1D, 0xFF8BC34A, 0xFF417505, 0xFF2196F3};

    /** A bar with the given bounds (one color per section), laid out on a screen of its own. */
    private static LSSectionSeekbar shownBar(double progress, double... bounds) {
        // Each bar gets its own activity, so the two bars of the first test sit on separate
        // screens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LSSectionSeekbar bar = new LSSectionSeekbar(screen);
        setSections(bar, progress, bounds);
        screen.setContentView(bar);
        // Running the looper lets layout finish; createBitmap throws on a zero width or height, so
        // draw needs the bar laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    private static void setSections(LSSectionSeekbar bar, double progress, double... bounds) {
        // n bounds give n - 1 sections; for example, 30, 60, 80 and 100 give 3.
        int count = bounds.length - 1;
        bar.setSections(progress, bounds, Arrays.copyOf(COLORS, count), count);
    }

    private static void draw(LSSectionSeekbar bar) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void barsOnTwoScreensWithDifferentSectionCountsEachDraw() {
        LSSectionSeekbar three = shownBar(65, 30, 60, 80, 100);
        LSSectionSeekbar four = shownBar(65, 30, 60, 70, 80, 100);
        draw(three);
        draw(four);
    }

    @Test
    public void raisingTheSectionCountOfAShownBarDrawsEverySection() {
        LSSectionSeekbar bar = shownBar(65, 30, 60, 70, 80, 100);
        // The count rises from four sections to five, with progress 95 in the last one.
        setSections(bar, 95, 30, 60, 70, 80, 90, 100);
        shadowOf(Looper.getMainLooper()).idle();
        draw(bar);
    }

    @Test
    public void reverseBarPutsAValueBelowItsRangeInTheLastSection() {
        LSSectionSeekbar bar = new LSSectionSeekbar(RuntimeEnvironment.getApplication());
        bar.setReverse(true);
        // The bounds fall from 100 to 30 in four sections; 20 lies below all of them, and the
        // expected location is 3, the last section counting from 0.
        setSections(bar, 20, 100, 80, 70, 60, 30);
        assertEquals(3, bar.getLocation());
    }
}
