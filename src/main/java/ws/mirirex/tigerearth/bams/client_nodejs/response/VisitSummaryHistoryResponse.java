/*
 * Maps a JSON reply with Gson: a status, a count_row value kept as a string, and a "data" list of
 * Datum summaries. Each summary links a to-do id to its next and parent to-do ids, with detail
 * text and a datetime.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitSummaryHistoryResponse {


    public class Datum {

        @SerializedName("visit_summary_id")
        @Expose
        public String visitSummaryId = "";
        @SerializedName("visit_line_todo_id")
        @Expose
        public String visitLineTodoId = "";
        @SerializedName("next_visit_line_todo_id")
        @Expose
        public String nextVisitLineTodoId = "";
        @SerializedName("summary_detail")
        @Expose
        public String summaryDetail = "";
        @SerializedName("parent_visit_line_todo_id")
        @Expose
        public String parentVisitLineTodoId = "";
        @SerializedName("datetime")
        @Expose
        public String datetime = "";

    }

    @SerializedName("status")
    @Expose
    public String status = "";
    /**
     * Parse before numeric use; the "" default or a missing key would make Integer.parseInt throw.
     */
    @SerializedName("count_row")
    @Expose
    public String countRow = "";
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

}
