package ws.mirirex.tigerearth.bams.view.profile;

import android.os.AsyncTask;

/**
 * Stand-in for the app store's lookup of the version it publishes for this app: no store can be
 * reached here, so doInBackground always fails and execute().get() throws the ExecutionException
 * that both callers (LoginPresenter.getVersionDetailNew, AccountActivity) catch.
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {

    @Override
    protected String doInBackground(Void... voids) {
        throw new IllegalStateException("no app store reachable");
    }
}
