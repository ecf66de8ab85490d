package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

/**
 * One Bluetooth device from a scan. Beaconservice keeps the beacon's uuid and distance,
 * AutoVisitService the device name, the scan record in hex as uuid, and the rssi.
 */
public class DeviceBT {
    private String name;
    private String uuid;
    private double distance;
    private int rssi;

    public DeviceBT(String uuid, double distance) {
        this.uuid = uuid;
        this.distance = distance;
    }

    public DeviceBT(String name, String uuid, int rssi) {
        this.name = name;
        this.uuid = uuid;
        this.rssi = rssi;
    }

    public String getuuid() {
        return uuid;
    }

    public double getDistance() {
        return distance;
    }

    public int Rssi() {
        return rssi;
    }
}
