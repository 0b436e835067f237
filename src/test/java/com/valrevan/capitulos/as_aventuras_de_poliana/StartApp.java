/*
 * Boots SplashActivity under Robolectric's native graphics mode, so the decor view draws into a
 * real bitmap. print walks the view tree depth-first and writes one line per visible text or
 * content description. The screen is then drawn at its laid-out size and saved as a PNG.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): boots the launcher screen, prints the
 * texts that it shows and saves its screenshot as target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        View screen = TestSupport.start(SplashActivity.class, new Intent()).getWindow().getDecorView();
        print(screen);

        // The bitmap takes the laid-out size, and createBitmap rejects a width or height of 0, so
        // the screen must be laid out by the time TestSupport.start returns.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (OutputStream out = new FileOutputStream("target/splash.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved: target/splash.png");
    }

    private void print(View view) {
        // A hidden view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text, buttons with labels included, prints as [text]; only views without
        // text fall back to their content description as [button].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[button] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which gives a top-down, depth-first listing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
