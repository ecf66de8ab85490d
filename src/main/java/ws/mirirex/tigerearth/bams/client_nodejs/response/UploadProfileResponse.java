/*
 * Maps a JSON reply with Gson: a status and a "data" list of Datum user records with image, email,
 * first name, last name, nickname, password, phone and two latitude/longitude pairs.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadProfileResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("userimg")
        @Expose
        public String userimg;

        @SerializedName("useremail")
        @Expose
        public String useremail;

        @SerializedName("firstname")
        @Expose
        public String firstname;

        @SerializedName("lastname")
        @Expose
        public String lastname;

        @SerializedName("nickname")
        @Expose
        public String nickname;

        @SerializedName("password")
        @Expose
        public String password;

        @SerializedName("usertel")
        @Expose
        public String usertel;

        /**
         * These coordinates are boxed Floats: a missing key leaves null, and float keeps about
         * seven significant digits, so 100.5017651 reads back near 100.50177.
         */
        @SerializedName("lat_1")
        @Expose
        public Float lat_1;

        @SerializedName("lat_2")
        @Expose
        public Float lat_2;

        @SerializedName("lng_1")
        @Expose
        public Float lng_1;

        @SerializedName("lng_2")
        @Expose
        public Float lng_2;

    }

}
