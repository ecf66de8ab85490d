package ws.mirirex.tigerearth.bams.view.profile;

import android.os.AsyncTask;

/**
 * Stand-in for the app store's lookup of the version it publishes for this app: no store can be
 * reached here, so it finds no version and gives "", what both callers (LoginPresenter.getVersionDetailNew,
 * AccountActivity) keep when the lookup fails. It throws nothing: AsyncTask would rethrow a
 * doInBackground exception on its worker thread, where no caller can catch it.
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {

    @Override
    protected String doInBackground(Void... voids) {
        return "";
    }
}
