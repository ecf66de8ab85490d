/*
 * Request carrying a role id and license. The reply lists menu rows, each with role, menu value,
 * name, and create and modify stamps.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuConfig
{
    /**
     * The role id comes first and the license second.
     */
    public MenuConfig(String roleID, String licencse)
    {
        this.roleID=roleID;
        this.license=licencse;
    }

    private String roleID;
    private String license;


    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        /**
         * roleId repeats the role on each row, and nothing here filters rows by the role that was
         * sent.
         */
        public class Datum {

            @SerializedName("role_id")
            @Expose
            public String roleId = "";
            @SerializedName("menu")
            @Expose
            public String menu = "";
            @SerializedName("name")
            @Expose
            public String name = "";
            @SerializedName("modify_date")
            @Expose
            public String modifyDate = "";
            @SerializedName("modify_by")
            @Expose
            public String modifyBy = "";
            @SerializedName("create_date")
            @Expose
            public String createDate = "";
            @SerializedName("create_by")
            @Expose
            public String createBy = "";

        }

    }

}
