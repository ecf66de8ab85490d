/*
 * Starts UploadFtpTask from a launched screen with a small picture written to that screen's files
 * directory. It then waits for the task's isSuccess flag and checks that the stub's FTP root holds
 * the same bytes under upload/ with the same file name. The stub is stopped in finally even if an
 * assertion fails.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class UploadFtpTaskTest {

    /** Nothing in the app starts the task: as its caller would, a screen starts it with a picture. */
    @Test
    public void uploadsTheFileToTheFtpPathWithTheStoredFtpUser() throws Exception {
        StubServer server = StubSession.startServer();
        try {
            StubSession.storeSession(server);
            Activity screen = StubSession.launch();
            File picture = new File(screen.getFilesDir(), "logo01.jpg");
            byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9, (byte) 0xFF, (byte) 0xD9};
            Files.write(picture.toPath(), bytes);

            UploadFtpTask task = new UploadFtpTask(screen, picture);
            // The task finishes asynchronously, so the result is checked only after the wait on
            // isSuccess.
            task.execute();
            Path uploaded = server.getFtpRoot().resolve("upload/logo01.jpg");
            assertTrue(StubSession.await(() -> task.isSuccess));
            // Byte-for-byte comparison with the array written above.
            assertArrayEquals(bytes, Files.readAllBytes(uploaded));
        } finally {
            server.stop();
        }
    }
}
