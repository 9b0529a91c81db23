// Stand-in for the receipt-printer SDK (net.posprinter.IConnectListener), which no registry serves:
// connection events of an IDeviceConnection, on the main thread. code: 1 connected, 2 connect
// failed, 3 send failed, 4 connection lost; connectInfo: the device address; message: the cause.
package net.posprinter;

public interface IConnectListener {
    void onStatus(int code, String connectInfo, String message);
}
