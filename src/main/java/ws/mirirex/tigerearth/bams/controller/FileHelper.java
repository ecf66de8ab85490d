/*
 * Keeps a text log on external storage. saveToFile appends an entry to the file named by fileName
 * and then deletes the file named by lastfileName; ReadFile returns the whole text of the current
 * file. Both names are built from Utils date helpers once, when the class loads. Both methods log
 * I/O errors and report failure through their return value instead of throwing.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {
    static final String TAG = FileHelper.class.getName();
    /**
     * Computed once during class initialization, so a process that keeps running keeps this name
     * even after the date given by Utils changes.
     */
    static final String fileName = "HistoryClickBams " + Utils.getDateYM() + ".txt";
    static final String lastfileName = "HistoryClickBams " + Utils.getDateYMDelete2Month(Utils.getDate()) + ".txt";
    /**
     * Directory under the external storage root; the paths below concatenate a file name directly
     * onto it, so it must end with a slash.
     */
    static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/readwrite/";

    public static boolean saveToFile(String fileContents) {
        File sdCardFile;
        boolean success = false;
        try {
            File sdCard = new File(path);
            // mkdir creates only the last directory level and its result is ignored; if the
            // directory is missing, the file creation below throws and the method returns false.
            sdCard.mkdir();
            sdCardFile = new File(sdCard, fileName);

            if (!sdCardFile.exists()) {
                sdCardFile.createNewFile();
            }

            //write the bytes in file
            FileOutputStream fileOutputStream = new FileOutputStream(sdCardFile, true);
            try {
                String divider = "-----------------------------------------------";
                fileOutputStream.write((divider + System.getProperty("line.separator")).getBytes());
                fileOutputStream.write((fileContents + System.getProperty("line.separator")).getBytes());
            } finally {
                fileOutputStream.close();
            }

            // Delete the backup from two months ago
            File sdCardFile2Month = new File(path+lastfileName);
            if(sdCardFile2Month.exists()) {
                sdCardFile2Month.delete();
            }

            success = true;
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        return success;
    }

    public static String ReadFile(Context context) {
        String ret = null;
        try {
            File sdCardFile = new File(path+fileName);
            FileInputStream inputStream = new FileInputStream(sdCardFile);
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line terminators, so a separator is added back after every line;
                // a file whose last line has no newline comes back with one.
                while ((receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString + System.getProperty("line.separator"));
                }

                inputStream.close();
                ret = stringBuilder.toString();
                bufferedReader.close();
            } finally {
                inputStream.close();
            }
        }
        catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        }
        catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }

        // Null when the file is missing or reading fails, and an empty string for an empty file.
        return ret;
    }
}
