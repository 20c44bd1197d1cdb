/*
 * Checks, in a Robolectric activity, that ClearEditText shows its right-hand icon only while it
 * has both focus and text, and that its valid mark, error mark and clearContent each change that
 * icon.
 */
package gz.calrovia.weidong.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearEditTextTest {

    @Test
    public void clearIconShowsWithTextInFocusAndMarksCanBeShownAndCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        ClearEditText email = new ClearEditText(activity);
        ClearEditText other = new ClearEditText(activity);
        form.addView(email);
        form.addView(other);
        activity.setContentView(form);
        email.requestFocus();
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // icon; a focused but empty field has none.
        assertNull(email.getCompoundDrawables()[2]);
        email.setText("a@b.c");
        assertTrue(email.getCompoundDrawables()[2] != null);
        // The second field gives the focus somewhere to go; losing focus hides the icon even
        // though the text stays.
        other.requestFocus();
        assertNull(email.getCompoundDrawables()[2]);

        email.showValid();
        android.graphics.drawable.Drawable valid = email.getCompoundDrawables()[2];
        email.showError();
        assertTrue(email.isErrorShown());
        assertNotSame(valid, email.getCompoundDrawables()[2]);
        // clearContent empties the text and also leaves no right-hand drawable, even after the
        // error mark was shown.
        email.clearContent();
        assertEquals("", email.getText().toString());
        assertNull(email.getCompoundDrawables()[2]);
    }
}
