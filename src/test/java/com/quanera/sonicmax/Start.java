/*
 * Runs the app with no device: main checks its folder argument, hands the path to the Screen test
 * through the system property sonicmax.music, and runs Screen through JUnitCore. The property is
 * the only link between the two, because JUnitCore creates Screen itself with no arguments. The
 * exit code is 2 for bad usage, 1 if Screen fails and 0 if it passes.
 */
package com.quanera.sonicmax;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standins.MediaStoreStandIn;
import standins.StoreBillingStandIn;

/**
 * The start: MainActivity under Robolectric, the Android host here, with the stand-ins of stubs/
 * registered. The music folder named on the command line is copied to external storage and
 * scanned through the app's "Scan SD Card" menu item; then the songs screen opens, its texts are
 * printed and the screen is saved as target/start-screen.png.
 */
public class Start {

    public static void main(String[] args) {
        // Checked before any test runs, so a missing or non-directory path exits at once with code
        // 2.
        if (args.length < 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: Start <music folder>");
            System.exit(2);
        }
        System.setProperty("sonicmax.music", new File(args[0]).getAbsolutePath());
        Result result = JUnitCore.runClasses(Screen.class);
        // Each failure's full stack trace goes to standard error before the exit.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void start() throws Exception {
            // Both are registered before buildActivity, ahead of everything setup() does.
            MediaStoreStandIn.register();
            StoreBillingStandIn.register(RuntimeEnvironment.getApplication());
            File music = new File(System.getProperty("sonicmax.music"));
            // The folder keeps its own name as a subfolder of external storage.
            copy(music, new File(Environment.getExternalStorageDirectory(), music.getName()));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity).clickMenuItem(0);
            waitForScan(activity);

            activity.findViewById(R.id.fragment_music_btn_songs).performClick();
            idle();
            View screen = activity.getWindow().getDecorView();
            print(screen);

            // The bitmap takes the decor view's size after setup and idle; quality 100 has no
            // effect for PNG, which is lossless.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        /**
         * Recursive copy; REPLACE_EXISTING lets a second run write over the files the first one
         * left.
         */
        private static void copy(File from, File to) throws Exception {
            if (from.isDirectory()) {
                to.mkdirs();
                for (File file : from.listFiles()) {
                    copy(file, new File(to, file.getName()));
                }
            } else {
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        /** The scanner indexes on its own thread: waits until the song count stops changing. */
        private static void waitForScan(MainActivity activity) throws InterruptedException {
            // Since last starts at -1, the first count never counts as stable; the loop ends after
            // five 200 ms polls in a row give the same count, or after 100 polls, about 20
            // seconds.
            int last = -1;
            for (int stable = 0, i = 0; stable < 5 && i < 100; i++) {
                idle();
                Thread.sleep(200);
                try (Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                    int count = cursor.getCount();
                    stable = count == last ? stable + 1 : 0;
                    last = count;
                }
            }
            System.out.println("scanned songs: " + last);
        }

        private static void idle() {
            // Runs every task queued on the main looper, which Robolectric otherwise leaves
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Depth-first, with hidden views skipping their whole subtree; only TextViews with
         * non-empty text are printed.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
