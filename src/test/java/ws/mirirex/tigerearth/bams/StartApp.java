package ws.mirirex.tigerearth.bams;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stub server, points the app at it, starts the launcher
 * activity under Robolectric, prints the screen it shows and saves a PNG of it under target/.
 * With -Dsession=true it first stores the session of the stub's seed user, behind the licence gate.
 * Not part of the default test run: mvn -q test -Dtest=StartApp [-Dsession=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubSession.startServer();
        try {
            if (Boolean.getBoolean("session")) StubSession.storeSession(server);
            Activity screen = StubSession.launch();
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen-" + screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen shown: " + screen.getClass().getSimpleName() + " (" + png + ")");
        } finally {
            server.stop();
        }
    }
}
