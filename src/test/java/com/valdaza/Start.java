/*
 * Starts one activity under Robolectric, the one named by the start.activity system property, and
 * lets its main looper run for a while. It then draws the window's decor view into a bitmap, saves
 * it as a PNG and walks the view tree printing every visible text. If the latest dialog is still
 * showing, its texts are printed after the activity's under their own heading.
 */
package com.valdaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: starts the activity named by -Dstart.activity under
 * Robolectric with the stand-ins, lets it settle, saves a PNG of its window to target/start.png
 * and prints the texts its window shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so whatever the activity starts on creation comes
        // after it.
        com.valdaza.stub.WebStandIn.start();
        // A missing property makes Class.forName throw NullPointerException, and a class that is
        // not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(System.getProperty("start.activity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Fifty rounds of idling plus a 100 ms sleep give background work about five seconds to
        // post its results to the main thread before the picture is taken.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still yields a 1×1 picture instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + type.getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks depth-first in child order, and a view that is not VISIBLE is skipped together with
     * all its children. Buttons and edit fields print too, since they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
