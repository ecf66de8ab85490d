/*
 * Declares an empty nested interface, addFakeGPS, that has no members.
 */
package ws.mirirex.tigerearth.bams.fake_gps;

public interface FakeGPSListener {
    interface addFakeGPS {
    }
}
