/*
 * Batches work-time rows: the outer object carries a last_update_date, a device, a license and a
 * token_key around a list of Data rows. Each Data row holds eighteen strings, covering ids, the
 * username, the work date, start and end times and coordinates, a status, the mdate, mby, cdate
 * and cby values, IN_OUT, LAST_UPDATE_DATE and a license of its own. Neither level has accessors,
 * and everything is fixed at construction.
 */
package ws.mirirex.tigerearth.bams.client.structure.upload;

import java.util.ArrayList;

public class WorkTimeUpload {
    private String last_update_date;
    private String device;
    private String license;
    private String token_key;
    private ArrayList<Data> data;

    /**
     * The argument order differs from the field order: data comes third, before license and
     * token_key, so callers must follow the parameter list rather than the declarations.
     */
    public WorkTimeUpload(String last_update_date, String device, ArrayList<Data> data, String license, String token_key) {
        this.last_update_date = last_update_date;
        this.device = device;
        this.license = license;
        this.data = data;
        this.token_key = token_key;
    }

    /**
     * This is a static nested class, so rows can be built without an enclosing WorkTimeUpload.
     */
    public static class Data {
        private String id;
        private String username;
        private String work_date;
        private String work_start_time;
        private String work_end_time;
        private String latitude_start;
        /**
         * The longtitude spelling is used in both the start and end field names, so code that
         * refers to these fields must match it exactly.
         */
        private String longtitude_start;
        private String latitude_end;
        private String longtitude_end;
        private String work_time_status;
        private String worktime_id;
        private String mdate;
        private String mby;
        private String cdate;
        private String cby;
        private String IN_OUT;
        private String LAST_UPDATE_DATE;
        /**
         * Each row carries its own license in addition to the outer object's license, and neither
         * constructor checks that the two agree.
         */
        private String license;

        /**
         * Takes all eighteen strings by position in field order, so swapping two adjacent
         * arguments still compiles and silently stores them in the wrong fields.
         */
        public Data(String id, String username, String work_date, String work_start_time, String work_end_time, String latitude_start, String longtitude_start,
                    String latitude_end, String longtitude_end, String work_time_status, String worktime_id, String mdate, String mby, String cdate, String cby,
                    String IN_OUT, String LAST_UPDATE_DATE, String license) {
            this.id = id;
            this.username = username;
            this.work_date = work_date;
            this.work_start_time = work_start_time;
            this.work_end_time = work_end_time;
            this.latitude_start = latitude_start;
            this.longtitude_start = longtitude_start;
            this.latitude_end = latitude_end;
            this.longtitude_end = longtitude_end;
            this.work_time_status = work_time_status;
            this.worktime_id = worktime_id;
            this.mdate = mdate;
            this.mby = mby;
            this.cdate = cdate;
            this.cby = cby;
            this.IN_OUT = IN_OUT;
            this.LAST_UPDATE_DATE = LAST_UPDATE_DATE;
            this.license = license;
        }
    }
}
