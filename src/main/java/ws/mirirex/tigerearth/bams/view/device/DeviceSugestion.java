/*
 * Immutable pair of an int value and a message string, set once by the constructor and read
 * through getters.
 */
package ws.mirirex.tigerearth.bams.view.device;

public class DeviceSugestion {
    private int pic_path;
    private String msg;

    public DeviceSugestion(int pic_path, String msg) {
        this.pic_path = pic_path;
        this.msg = msg;
    }

    public int getPic_path() {
        return pic_path;
    }

    public String getMsg() {
        return msg;
    }
}
