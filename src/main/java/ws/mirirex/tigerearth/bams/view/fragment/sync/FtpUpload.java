/*
 * Uploads one local file to an FTP server over a new connection per call, reporting progress and
 * outcome to an Ftplistener. uploadFile reads a "host:port" from shared preferences (default
 * FTP_HOST on port 21), logs in with the user's FTP credentials, creates and enters the target
 * directory, then uploads in binary mode. The inner TransferListener relays ftp4j transfer events
 * to the caller's listener and sets isSuccess, which getSuccess reads after uploadFile returns. A
 * failure before the transfer starts is reported through failed() directly.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import android.app.ActivityThread;
import android.os.StrictMode;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

import ws.mirirex.tigerearth.bams.controller.PreferencesData;

public class FtpUpload {
    static final String FTP_HOST = "203.0.113.10";
    /**
     * Key in bamsTest.PREFERENCE_HOST_USER of a "host:port" that stands in for FTP_HOST (port 21)
     * when it is set.
     */
    public static final String FTP_HOST_SETTING = "bamsTest.FTP_HOST";
    /**
     * Caller's callback, replaced on every uploadFile call and used by TransferListener.
     */
    Ftplistener ftplistener;
    String path = "";
    /**
     * Set only by TransferListener: true on completed, false on aborted or failed; stays false if
     * connecting or login fails.
     */
    Boolean isSuccess = false;
    private PreferencesData.User user;
    /**
     * One client per instance, connected and disconnected within each uploadFile call.
     */
    private FTPClient client = new FTPClient();
    /**
     * File name part of the uploaded path, used only in the completion log.
     */
    String newpathImg = "";

    public FtpUpload(PreferencesData.User user) {
        this.user = user;
    }

    public void uploadFile(File file, String to, Ftplistener ftplLis) {
        this.ftplistener = ftplLis;
        path = to;
        // Permits network work on the calling thread without a StrictMode violation, since connect
        // and upload run synchronously here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Example: "/sdcard/pics/a.jpg" splits into parts ending in "a.jpg", so newpathImg becomes
        // "a.jpg".
        String[] newPath = file.getAbsolutePath().split("/");
        newpathImg = newPath[newPath.length - 1];
        boolean transferring = false;

        try {
            String[] host = ActivityThread.currentApplication().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", 0).getString(FTP_HOST_SETTING, FTP_HOST + ":21").split(":");
            client.connect(host[0], Integer.parseInt(host[1]));
            client.login(user.getFtp_user(), user.getFtp_password());
            client.setType(FTPClient.TYPE_BINARY);
            // Creating an existing directory throws, so that error is ignored and changeDirectory
            // decides whether the path is usable.
            try {
                client.createDirectory(to);
            } catch (Exception e) {
            }
            client.changeDirectory(to);
            // From here on TransferListener reports failure, so the outer catch does not call
            // failed() a second time.
            transferring = true;
            client.upload(file, new TransferListener());
            try {
                client.disconnect(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!transferring) {
                ftplistener.failed();
            }
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public class TransferListener implements FTPDataTransferListener {
        public void started() {
            ftplistener.started();
        }

        public void transferred(int length) {
            ftplistener.transferred(length);
        }

        public void completed() {
            Log.d("TransferListener", " completed ...");
            Log.d("TransferListener", "FTP path : " + FTP_HOST + path + newpathImg);

            ftplistener.completed();
            isSuccess = true;
        }

        public void aborted() {
            ftplistener.failed();
            isSuccess = false;
        }

        public void failed() {
            ftplistener.failed();
            isSuccess = false;
        }
    }
}
