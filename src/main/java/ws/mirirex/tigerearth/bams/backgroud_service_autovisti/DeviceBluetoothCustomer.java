package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;

/**
 * A customer whose Beacon_id was seen in a scan, paired with the device it was seen on.
 */
public class DeviceBluetoothCustomer {
    private CustomerNearByResponse.Datum dataCustomer;
    private DeviceBT deviceBT;

    public DeviceBluetoothCustomer(CustomerNearByResponse.Datum dataCustomer, DeviceBT deviceBT) {
        this.dataCustomer = dataCustomer;
        this.deviceBT = deviceBT;
    }

    public CustomerNearByResponse.Datum getDataCustomer() {
        return dataCustomer;
    }

    public DeviceBT getDeviceBT() {
        return deviceBT;
    }
}
