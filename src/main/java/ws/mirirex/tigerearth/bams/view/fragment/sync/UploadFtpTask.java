package ws.mirirex.tigerearth.bams.view.fragment.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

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

        return null;
    }
}
