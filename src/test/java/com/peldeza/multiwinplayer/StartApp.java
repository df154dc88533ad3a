package com.peldeza.multiwinplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher would: mvn -q test -Dtest=StartApp [-Dfolder=PATH].
 * Prints what the browser shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The video types a device's MIME table knows; Robolectric's is empty (the host's part). */
    static void registerVideoTypes() {
        String[][] types = {{"mp4", "video/mp4"}, {"mkv", "video/x-matroska"}, {"avi", "video/avi"},
                {"webm", "video/webm"}, {"3gp", "video/3gpp"}, {"flv", "video/x-flv"},
                {"mov", "video/quicktime"}, {"ts", "video/mp2ts"}};
        for (String[] type : types) {
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);
        }
    }

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("folder");
        if (folder != null) {
            myApplication.getInstance().saveLastPath(new File(folder).getAbsolutePath());
        }
        registerVideoTypes();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher: " + launcher);
        Robolectric.buildActivity(MainMultiWinActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView list = browser.findViewById(R.id.list);
        System.out.println("title: " + shadowOf((AlertDialog) browser).getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("row " + i + ": " + ((TextView) row).getText());
        }
        View decor = browser.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
