/*
 * Builds and sets up Main2Activity from a launcher intent, then draws its laid-out decor view onto
 * a bitmap of the same size and saves it as a lossless PNG.
 */
package com.bratelor.textify.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app as the launcher would (with -Dname=... as its "name" extra), lays it
 * out and writes its screen to target/screen.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screenshot {
    @Test
    public void writeScreen() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the property no extra is added, so the activity shows its default text.
        if (System.getProperty("name") != null)
            intent.putExtra("name", System.getProperty("name"));
        View screen = Robolectric.buildActivity(Main2Activity.class, intent).setup().get().getWindow().getDecorView();
        // setup has laid the view out, so width and height are non-zero; createBitmap throws for a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
