/*
 * Tests the location permission flow of CheckPermissionsActivity through a small subclass that
 * only records the grant callback. Setting the activity up is enough to make it request
 * permissions. Each test reads that request from the Robolectric shadow and answers it through
 * onRequestPermissionsResult: one answers all granted, the other all denied.
 */
package gz.calrovia.weidong.ui.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The location permission check that location screens build on. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsActivityTest {

    /** A location screen as the app's would be: it only notes when it may use the location. */
    public static class LocationScreen extends CheckPermissionsActivity {
        /**
         * Package-private so the tests can read it; stays false unless onPermissionsGranted runs.
         */
        boolean granted;

        @Override
        public void onPermissionsGranted() {
            granted = true;
        }
    }

    @Test
    public void missingLocationPermissionIsAskedForAndAGrantLetsTheScreenGoOn() {
        LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
        // The request carries its own request code and permission list, which are sent back
        // unchanged as the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so this answers every
        // requested permission as granted.
        int[] results = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(screen.granted);
    }

    @Test
    public void refusedPermissionShowsTheExplanationDialog() {
        LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every entry is set to denied, so no requested permission is granted.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // A refusal is expected to show the explanation dialog and leave the grant callback unrun.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, screen.granted);
    }
}
