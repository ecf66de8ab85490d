/*
 * Maps a member-list reply. Under "source_detail" it holds a status, a row count and a list of
 * member rows. Each row carries identity, two sets of name fields, role, department, image,
 * contact and activity values, all as strings.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Member {

    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
        /**
         * count_row arrives as text and is not checked against the size of data here.
         */
        @SerializedName("count_row")
        @Expose
        public String countRow = "";
        /**
         * data defaults to null, so code that iterates it must handle a reply that lacks the key.
         */
        @SerializedName("data")
        @Expose
        public List<Data> data = null;

        public class Data {

            /**
             * id is the only row field without a default, and it maps from the capitalised "Id"
             * key.
             */
            @SerializedName("Id")
            @Expose
            public String id;
            @SerializedName("username")
            @Expose
            public String username = "";
            @SerializedName("empcode")
            @Expose
            public String empcode = "";
            @SerializedName("firstname")
            @Expose
            public String firstname = "";
            @SerializedName("lastname")
            @Expose
            public String lastname = "";
            /**
             * enfirstname and enlastname form a second pair of name fields beside firstname and
             * lastname.
             */
            @SerializedName("enfirstname")
            @Expose
            public String enfirstname = "";
            @SerializedName("enlastname")
            @Expose
            public String enlastname = "";
            @SerializedName("role_id")
            @Expose
            public String roleId = "";
            @SerializedName("dep_id")
            @Expose
            public String depId = "";
            @SerializedName("userimg")
            @Expose
            public String userimg = "";
            @SerializedName("useremail")
            @Expose
            public String useremail = "";
            @SerializedName("usertel")
            @Expose
            public String usertel = "";
            @SerializedName("mdate")
            @Expose
            public String mdate = "";
            /**
             * active is text, so any flag test must compare strings.
             */
            @SerializedName("active")
            @Expose
            public String active = "";

        }
    }
}
