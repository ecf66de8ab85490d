/*
 * Holds one promotion card's drawable resource id, header and detail text, set once in the
 * constructor and read by the adapter; the fragment creates instances directly with new.
 */
package ws.mirirex.tigerearth.bams.view.fragment.noti_promotion;

import androidx.lifecycle.ViewModel;

public class NotiPromotionsList extends ViewModel {

    /**
     * Boxed from the constructor's int argument, so it is never null.
     */
    private Integer image;
    private String Promotion_header;
    private String Promotion_detail;

    public NotiPromotionsList(int image, String Promotion_header, String Promotion_detail){
        this.image = image;
        this.Promotion_header = Promotion_header;
        this.Promotion_detail = Promotion_detail;
    }

    public Integer getImage() {
        return image;
    }

    public String getPromotion_detail() {
        return Promotion_detail;
    }

    public String getPromotion_header() {
        return Promotion_header;
    }
}
