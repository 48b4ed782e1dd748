/*
 * Robolectric tests of the home screen. They cover its three card labels, the rating dialog on the
 * fifth session, the feedback form that a low rating opens, and the camera permission step before
 * scanning. Sessions are counted by pausing and resuming the same activity controller. Permission
 * requests are observed through the shadow activity's recorded request and started intents.
 */
package com.ixsalin.qrscanner;

import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Shared with BarcodeCaptureActivityTest, which grants it before scanning.
     */
    static final String CAMERA = android.Manifest.permission.CAMERA;

    /** Resumes the started HomeActivity four more times, up to the rating dialog's session count. */
    static RatingDialog fifthSession(ActivityController<HomeActivity> controller) {
        // setup() was the first session; three pause-resume cycles reach the fourth. The null
        // check there pins the dialog to exactly the fifth session.
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsThreeCardsAndTheRatingDialogOnTheFifthSession() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Each card's first child is its label TextView.
        assertEquals("Scan", ((TextView) ((CardView) home.findViewById(R.id.button_start_scan_barcode)).getChildAt(0)).getText());
        assertEquals("Generate QR Code", ((TextView) ((CardView) home.findViewById(R.id.generate_qr_code)).getChildAt(0)).getText());
        assertEquals("Generate Bar Code", ((TextView) ((CardView) home.findViewById(R.id.generate_bar_code)).getChildAt(0)).getText());
        assertTrue(fifthSession(controller).isShowing());
    }

    @Test
    public void lowRatingOpensTheFeedbackFormWhoseSubmitIsAcknowledged() {
        RatingDialog dialog = fifthSession(Robolectric.buildActivity(HomeActivity.class).setup());
        ((RatingBar) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        // A rating of 2 must switch the dialog to its feedback field, which is checked to be
        // visible before typing.
        EditText feedback = (EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertTrue(feedback.isShown());
        feedback.setText("Scanning is slow");
        dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        // Submitting feedback is acknowledged only by a toast.
        assertEquals("Feedback Submitted Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanWithoutCameraPermissionRequestsItAndScansOnceGranted() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.button_start_scan_barcode).performClick();
        // Without the permission, the click only shows a toast and requests CAMERA.
        assertEquals("Please Grant Camera Permission to use this features!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started intent. The next call returning
        // null proves the capture screen was not started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Simulates the user granting the request under code 1; only then is the capture screen
        // started.
        home.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BarcodeCaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
