/*
 * Serves a questions file over a local HTTP server, launches the app against it and writes what
 * the first screen draws as target/start.png. The file can be chosen with the
 * stackexchange.questions property, and its default path is relative to the working directory of
 * the run.
 */
package com.brarevo.cprogramming;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.stackexchange.api.StackExchangeServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Dtest=Start): the host's part. It serves the Stack Exchange stand-in's
 * sample questions and points the app at it, lets the database stand-in load its sample data,
 * starts MainActivity from the launcher's intent and saves a screenshot of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = StackExchangeServer.start(0, System.getProperty("stackexchange.questions", "stubs/stackexchange-questions.json"));
        System.setProperty("stackexchange.api", "http://127.0.0.1:" + server.getAddress().getPort());
        MainActivity activity = App.launch();

        View screen = activity.getWindow().getDecorView();
        // At xhdpi, 2 pixels per dp, the configured 360 by 640 dp screen is 720 by 1280 pixels,
        // and the bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + file.getAbsolutePath());
        server.stop(0);
    }
}
