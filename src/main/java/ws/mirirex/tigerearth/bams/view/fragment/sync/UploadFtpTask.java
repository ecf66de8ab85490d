/*
 * Runs one FTP upload on an AsyncTask worker thread while a loading dialog is shown. onPreExecute
 * shows the dialog on the UI thread. doInBackground loads the stored user, uploads the file to the
 * user's FTP path with FtpUpload and records the outcome in isSuccess. onPostExecute then
 * dismisses the dialog.
 */
package ws.mirirex.tigerearth.bams.view.fragment.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;

public class UploadFtpTask extends AsyncTask<Void, Integer, Void> {
    Dialog dialog;
    File file;
    private Context context;
    Boolean isSuccess = false;

    public UploadFtpTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        dialog = Utils.dialogLoading(context);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        PreferencesData.User user = PreferencesData.user(context);
        FtpUpload ftpUpload = new FtpUpload(user);
        ftpUpload.uploadFile(file, user.getFtp_path(), new Ftplistener() {
            @Override
            public void started() {
            }

            @Override
            public void transferred(int i) {
                // Forwards each transferred chunk size as task progress.
                publishProgress(i);
            }

            @Override
            public void completed() {
            }

            @Override
            public void failed() {
            }
        });
        // uploadFile returns only after the transfer ends, so the flag read here is the final
        // outcome.
        isSuccess = ftpUpload.getSuccess();
        return null;
    }
}
