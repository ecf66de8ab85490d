/*
 * Two blocking HTTP helpers built on HttpURLConnection. downloadFile streams a URL's body into a
 * file, and connectionTest reports whether a URL answers with status 200. Neither method throws a
 * checked exception: downloadFile prints failures and leaves a partial file or no file, and
 * connectionTest returns the string "Fail". Both open the connection on the calling thread, and
 * Android rejects network calls made on the main thread.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * Buffer size in bytes (1024 × 1024), so each read pulls at most 1 MiB.
     */
    private static final int  MEGABYTE = 1048576;

    public static void downloadFile(String urlString, File outputFile){
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            try {
                urlConnection.connect();

                // Both streams close when this block ends, before the connection is disconnected
                // in finally; an existing output file is overwritten from the start.
                try (InputStream inputStream = urlConnection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    urlConnection.getContentLength();
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferSize = 0;
                    // read returns -1 at end of stream, which ends the loop; only the bytes
                    // actually read are written, so a 2.5 MiB body needs at least three passes.
                    while((bufferSize = inputStream.read(buffer))>0){
                        fileOutputStream.write(buffer, 0, bufferSize);
                    }
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.net.MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "OK" only when the response code is exactly 200; any other code, such as 404 or 500,
     * and any exception leave the initial "Fail".
     */
    public static String connectionTest(String urlString){
        String test = "Fail";
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();
            Log.d("TAG", "connectionTest: "+urlString);
            Log.d("TAG", "connectionTest1: "+urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 200){
                Log.d("TAG", "connectionTest: conection Success");
                test = "OK";
            }
        } catch (java.io.FileNotFoundException e) {
            Log.d("TAG", "connectionTest: 1");
            test = "Fail";
            e.printStackTrace();
        } catch (java.net.MalformedURLException e) {
            Log.d("TAG", "connectionTest: 2");
            test = "Fail";
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("TAG", "connectionTest: 3");
            test = "Fail";
            e.printStackTrace();
        }catch (Exception e){
            Log.d("TAG", "connectionTest: 4");
            e.printStackTrace();
        }


        return test;
    }
}
