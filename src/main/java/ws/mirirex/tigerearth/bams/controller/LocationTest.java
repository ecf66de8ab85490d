/*
 * Holds five fixed coordinate pairs as decimal strings, paired by suffix (latitude with longitude,
 * latitude2 with longitude2, and so on); callers must parse them, for example with
 * Double.parseDouble, before using them as numbers.
 */
package ws.mirirex.tigerearth.bams.controller;

public class LocationTest {

	public static final String latitude = "13.6768633";
	public static final String latitude2 =  "13.6768523";
	public static final String latitude3 = "13.6767373";
	public static final String latitude4 = "13.6769123";
	public static final String latitude5 =  "13.6768453";
	public static final String longitude = "100.6036231";
	public static final String longitude2 = "100.6029498";
	public static final String longitude3 = "100.6030068";
	public static final String longitude4 = "100.6029958";
	public static final String longitude5 = "100.6029548";
}
