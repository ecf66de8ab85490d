/*
 * Maps only the top-level "source_detail" array with Gson; without that key the list stays null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkTimeUploadResponse {

    @SerializedName("source_detail")
    @Expose
    public List<SourceDetailWorkTimeUpload> source_detail = null;

}
