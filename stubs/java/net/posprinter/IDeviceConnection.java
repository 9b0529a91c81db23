// Stand-in for the receipt-printer SDK (net.posprinter.IDeviceConnection), which no registry
// serves: a connection to a printer, made by POSConnect.createDevice. Writes and reads run in
// order on the connection's own thread.
package net.posprinter;

import net.posprinter.posprinterface.IDataCallback;

public interface IDeviceConnection {
    /** Connects to the device at address; the result goes to listener (see IConnectListener). */
    void connect(String address, IConnectListener listener);

    void sendData(byte[] data);

    /** Waits up to timeout ms for the device's reply; callback gets the bytes (empty when none), on the main thread. */
    void readData(int timeout, IDataCallback callback);

    void close();
}
