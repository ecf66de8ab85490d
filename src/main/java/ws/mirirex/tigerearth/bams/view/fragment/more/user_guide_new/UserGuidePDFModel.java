/*
 * Holds one manual entry: a title string resource id and a PDF base name.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.user_guide_new;

class UserGuidePDFModel {
    Integer title;
    String Assert;

    public UserGuidePDFModel(Integer title, String assert1) {
        this.title = title;
        Assert = assert1;
    }
}
