/*
 * Moves visit answer and visit picture reads and writes off the calling thread by wrapping each
 * SQLiteHelper call in a one-shot AsyncTask, which each public method creates and starts.
 * execute() uses AsyncTask's default serial executor, so tasks started here run one at a time in
 * the order they were started, all sharing the db field. Writes are fire-and-forget, except that
 * removeVisitPicture and the three-argument addVisitToDatabase report back through a listener in
 * onPostExecute on the main thread. The two getters instead block their caller with get() until
 * the queued query, and any task queued ahead of it, has finished.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

public class ActivityPresenter {
    private final PreferencesData.User user;
    private final String license;
    private Context context;
    private SQLiteHelper db;

    /**
     * db must be non-null, since every task calls it from its background thread.
     */
    public ActivityPresenter(Context context, PreferencesData.User user, String license, SQLiteHelper db) {
        this.context = context;
        this.user = user;
        this.license = license;
        this.db = db;
    }

        /**
         * Without a listener the caller gets no signal when the insert is done; use the overload
         * below when later work must wait for it.
         */
        public void addVisitToDatabase(String answer, String visit_id) {
            new addVisitToDatabase(answer, visit_id).execute();
        }
        /**
         * complete.onComplete() runs on the main thread after the insert, whatever count the
         * database returned.
         */
        public void addVisitToDatabase(String answer, String visit_id, ListenerResponse.Complete complete) {
            new addVisitToDatabase(answer, visit_id,complete).execute();
        }
        public void updateVisitToDatabase(String answer, String visit_id) {
            new updateVisitToDatabase(answer, visit_id).execute();
        }
    /**
     * The removal result is only logged and never reported back to the caller.
     */
    public void removeVisitDatabase(String visit_id) {
        new removeVisitDatabase(visit_id).execute();
    }
    /**
     * Blocks until the background query finishes and returns its map; if the wait is interrupted
     * or the query throws, it prints the stack trace and returns null, so callers must handle
     * null. Because tasks run serially, an add or update started just before this call finishes
     * first, and its write is visible here.
     */
    public Map<String, String> getVisitToDatabase(String visit_id) {
        try {
            return new getVisitToDatabase(visit_id).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

        public void addVisitPictureToDatabase(String visit_id, String path) {
            new addVisitPictureToDatabase(visit_id, path).execute();
        }
        /**
         * Same blocking pattern as getVisitToDatabase, but a failed or interrupted query yields an
         * empty list instead of null, so callers can iterate the result without a check.
         */
        public ArrayList<HashMap<String, String>> getVisitPictureDatabase(String visit_id) {
            try {
                return new getVisitPictureDatabase(visit_id).execute().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
        /**
         * The Boolean from db.removeVisitPicture decides the outcome: true calls onSuccess, false
         * calls onError with a generic exception, both on the main thread.
         */
        public void removeVisitPicture(String visit_id, ListenerResponse.Callback path) {
            new removeVisitPicture(visit_id, path).execute();
        }
        public void removeVisitPictureFromName(String name) {
            new removeVisitPictureFromName(name).execute();
        }
        /**
         * Deletes picture rows by file name only; the result goes to the log.
         */
        private class removeVisitPictureFromName extends AsyncTask<String, String, Boolean> {
            String name;

            public removeVisitPictureFromName(String name) {
                this.name = name;
            }

            @Override
            protected Boolean doInBackground(String... params) {
                Boolean answer = db.removeVisitPictureName(name);
                Log.e("TAG", "removeVisitPictureFromName : " + answer + " filename : " + name);
                return answer;
            }

            @Override
            protected void onPostExecute(Boolean answer) {
                super.onPostExecute(answer);


            }
        }
        private class removeVisitPicture extends AsyncTask<String, String, Boolean> {
            String visit_id;
            ListenerResponse.Callback callback;

            public removeVisitPicture(String visit_id,ListenerResponse.Callback callback) {
                this.visit_id = visit_id;
                this.callback = callback;
            }
            @Override
            protected Boolean doInBackground(String... params) {
                return db.removeVisitPicture(visit_id);
            }

            @Override
            protected void onPostExecute(Boolean map) {
                super.onPostExecute(map);
                if(map){
                    callback.onSuccess();
                }else{
                    callback.onError(new Exception("remove fail"));
                }

            }
        }
        private class getVisitPictureDatabase extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
            String visit_id;

            public getVisitPictureDatabase(String question_id) {
                this.visit_id = question_id;
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
                return db.getVisitPictureAnswer(visit_id);
            }


            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> map) {
                super.onPostExecute(map);


            }
        }
        private class addVisitPictureToDatabase extends AsyncTask<String, String, String> {
            String visit_id,path;

            public addVisitPictureToDatabase(String visit_id, String path) {
                this.visit_id = visit_id;
                this.path = path;
            }

            @Override
            protected String doInBackground(String... params) {
                // Keeps the part after the last slash, so "/sdcard/pics/a.jpg" gives "a.jpg"; with
                // no slash, lastIndexOf returns -1, the start index becomes 0 and the whole path
                // is kept.
                String fileName = path.substring( path.lastIndexOf("/")+1);
                // Both the bare file name and the full path are stored, so
                // removeVisitPictureFromName can later match on the name alone.
                db.addAnswePicture(visit_id, fileName, path);
                return null;
            }
            @Override
            protected void onPostExecute(String answer) { }
        }
        private class getVisitToDatabase extends AsyncTask<String, String, Map<String, String>> {
            String visit_id;

            public getVisitToDatabase(String question_id) {
                this.visit_id = question_id;
            }

            @Override
            protected Map<String, String> doInBackground(String... params) {
                return db.getVisitAnswer(visit_id);
            }


            /**
             * The blocking getter has already returned the map by now; this step only logs each
             * key and value on the main thread.
             */
            @Override
            protected void onPostExecute(Map<String, String> map) {
                super.onPostExecute(map);

                Iterator iter = map.entrySet().iterator();

                while(iter.hasNext()) {
                    Map.Entry pair = (Map.Entry)iter.next();
                    String key = (String)pair.getKey();
                    String value = (String)pair.getValue();
                    Log.d("getVisitToDatabase", "key: " + key + "  value: " + value);
                }
            }
        }

        private class removeVisitDatabase extends AsyncTask<String, String, String> {
            String visit_id;

            public removeVisitDatabase(String question_id) {
                this.visit_id = question_id;
            }

            @Override
            protected String doInBackground(String... params) {
                Boolean answer = db.removeAnswerDatabase(visit_id);
                Log.e("getVisitToDatabase", "removeVisitDatabase: " + visit_id + "  value: " + answer);
                return null;
            }


            @Override
            protected void onPostExecute(String answer) { }
        }
        private class updateVisitToDatabase extends AsyncTask<String, String, String> {
            String visit_id;
            String answer;

            public updateVisitToDatabase(String answer, String visit_id) {
                this.visit_id = visit_id;
                this.answer = answer;
            }

            @Override
            protected String doInBackground(String... params) {
                db.updateAnswerDatabase(visit_id, answer, "0");
                return null;
            }


            @Override
            protected void onPostExecute(String answer) { }
        }
        private class addVisitToDatabase extends AsyncTask<String, String, Boolean> {
            String visit_id;
            String answer;
            ListenerResponse.Complete callback;

            public addVisitToDatabase(String answer, String visit_id) {
                this.visit_id = visit_id;
                this.answer = answer;
            }
            public addVisitToDatabase(String answer, String visit_id,ListenerResponse.Complete complete) {
                this.visit_id = visit_id;
                this.answer = answer;
                this.callback = complete;
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // A positive count from the insert becomes true, but onPostExecute does not pass
                // this value on to the listener.
                long count = db.addAnswer(visit_id, answer);
                return count>0;
            }


            @Override
            protected void onPostExecute(Boolean answer) {
                super.onPostExecute(answer);
                // the two-argument constructor leaves the callback unset
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }

}
