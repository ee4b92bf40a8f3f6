package com.hzy.wif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hzy.wif.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the server stand-in and the app's launcher screen under Robolectric. Prints the screen's
 * texts and writes target/screen.png; with -Dstart.mobile=<seeded mobile> it logs in and shows the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // Without the property, the login screen is shown and no login happens.
        String mobile = System.getProperty("start.mobile", "");
        Activity screen = mobile.isEmpty() ? Robolectric.buildActivity(LoginActivity.class).setup().get() : login(mobile);
        settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + texts(root));
        // A fixed 1080×1920 measure and layout give the view tree a size to draw, whatever the
        // window reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only under the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
