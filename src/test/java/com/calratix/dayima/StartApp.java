/*
 * Runs one end-to-end start. It launches LoginActivity under Robolectric, taps agree on the latest
 * dialog and waits for the next activity intent. It then builds that activity from the intent and
 * prints its class name and visible texts. It asserts only that an activity was reached, so its
 * value lies in the printed output.
 */
package com.calratix.dayima;

import static com.calratix.dayima.AppTestSupport.grantPermissions;
import static com.calratix.dayima.AppTestSupport.platformPermissions;
import static com.calratix.dayima.AppTestSupport.startServer;
import static com.calratix.dayima.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.dayima.activty.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.leancloud.LeanCloudServer;

/**
 * Starts the app as a new user does, from LoginActivity, with the LeanCloud stand-in serving
 * stubs/leancloud-server/data: agrees to the privacy dialog, grants the permissions, follows the
 * screens it opens and prints the one it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The data path is relative to the working directory the test runs in.
        LeanCloudServer server = startServer(new File("stubs/leancloud-server/data"));
        try {
            platformPermissions();
            grantPermissions();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
            // peek leaves the intent in the queue, and the next line consumes it.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            // The class comes from the intent's component, and the intent itself is passed so its
            // extras reach the activity; asSubclass throws if the class is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertNotNull(activity);
            System.out.println("Screen reached: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
        } finally {
            // Stopping the server in finally frees it even when a step fails.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Walks the tree depth first and prints each shown TextView with non-empty text, Buttons
        // included as subclasses, indented by two spaces.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
