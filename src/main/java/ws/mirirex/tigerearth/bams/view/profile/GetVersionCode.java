package ws.mirirex.tigerearth.bams.view.profile;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ws.mirirex.tigerearth.bams.BuildConfig;

/**
 * Reads the version name the store publishes for this app from its store page. When the page
 * can't be fetched or holds no version, doInBackground throws, so execute().get() throws an
 * ExecutionException.
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {

    private static final Pattern VERSION = Pattern.compile("\\[\\[\\[\"(\\d+(?:\\.\\d+)+)\"\\]\\]");

    @Override
    protected String doInBackground(Void... voids) {
        Request request = new Request.Builder()
                .url("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&hl=en")
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Matcher matcher = VERSION.matcher(response.body().string());
            if (!response.isSuccessful() || !matcher.find()) {
                throw new IllegalStateException("no published version, HTTP " + response.code());
            }
            return matcher.group(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
