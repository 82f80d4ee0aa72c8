package cn.vallarix.piecework.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the app from its launcher (MyApp, MainActivity) against the stand-in
 * server, as a user with no stored session who grants what is asked. It waits out the splash,
 * prints the screen reached and saves a screenshot of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppHarness {
    @Test
    public void start() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = waitForStartAdvancing(splash);
        Activity screen = launch(next);
        waitFor("screen drawn", () -> true);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + " after the splash; screenshot: "
                + out.getAbsolutePath());
    }

    /** The splash waits for appAuth's loadingSecond: let that time pass on the looper's clock. */
    static Intent waitForStartAdvancing(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("the screen after the splash", () -> {
            advance(200);
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        return next[0];
    }
}
