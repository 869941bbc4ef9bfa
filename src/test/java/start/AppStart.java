/*
 * Finds the launch activity through the package manager instead of naming a class, so the run
 * follows whichever activity the manifest marks as launcher. Native graphics mode makes the decor
 * view draw real pixels, and the probing metadata retriever shadow is active throughout.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.MediaFolderProvider;
import host.ProbingMediaMetadataRetriever;
import testing.TestMedia;

/**
 * The start command: the app's launcher under Robolectric, with -Dmedia=FOLDER as the device's
 * media (else a sample folder), drawn to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProbingMediaMetadataRetriever.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        String media = System.getProperty("media");
        // The property path is made absolute so a relative folder resolves against the working
        // directory, just as the default folder does.
        MediaFolderProvider.install(media == null ? TestMedia.folder() : new File(media).getAbsoluteFile());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent itself is handed to the activity, so it sees the same action and
        // extras as a real launch.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        long until = System.currentTimeMillis() + 2000;
        // The condition holds only after 2000 ms of wall time. Until then, idleUntil keeps idling
        // the main looper so that background loads can post their results and the screen settles.
        TestMedia.idleUntil(() -> System.currentTimeMillis() > until);
        View root = activity.getWindow().getDecorView();
        // setup has laid the window out, so the decor view's size is the full window size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png").getAbsoluteFile();
        // FileOutputStream does not create folders, so the screenshots folder is made first.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + "; screenshot: " + png);
    }
}
