/*
 * Launches one component under Robolectric. It reads the component class and comma-separated
 * key=value extras from system properties, then dispatches by component type. Activities are set
 * up, their visible texts printed depth-first and their decor view rendered to a PNG. Services are
 * created and started, and receivers are instantiated and given the intent. A class of any other
 * type is only loaded. The main looper is idled at the end, so posted work runs before the test
 * returns.
 */
package com.cyrovik;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -Pstart test): creates the app's Application, then starts the component
 * named by -Dstart.component (MainActivity by default) with the extras of -Dstart.extras
 * (key=value,...), prints the texts that the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Used when start.component is unset.
        final String name = System.getProperty("start.component", "com.cyrovik.ui.main.MainActivity");
        final Class<?> component = Class.forName(name);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), component);
        final String extras = System.getProperty("start.extras", "");
        // Pairs without '=' are skipped, including the single empty piece of an empty property;
        // the split is at the first '=', so "a=b=c" gives key a and value "b=c", always as
        // strings.
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Checked in this order; a class that is none of the three is loaded but not started.
        if (Activity.class.isAssignableFrom(component)) {
            final Activity activity = Robolectric.buildActivity(component.asSubclass(Activity.class), intent).setup().get();
            // Runs pending main-thread work, so layout and posted UI updates are done before the
            // views are read.
            shadowOf(Looper.getMainLooper()).idle();
            final View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
            printTexts(root);
            // Sized by the laid-out decor view; a zero width or height would make createBitmap
            // throw.
            final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            final File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } else if (Service.class.isAssignableFrom(component)) {
            // startCommand passes flags 0 and start id 1.
            Robolectric.buildService(component.asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("Service started: " + name);
        } else if (BroadcastReceiver.class.isAssignableFrom(component)) {
            ((BroadcastReceiver) component.getDeclaredConstructor().newInstance())
                    .onReceive(RuntimeEnvironment.getApplication(), intent);
            System.out.println("Broadcast delivered: " + intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; each printed line is indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
