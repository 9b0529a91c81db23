// Stand-in for the receipt-printer SDK's read callback (net.posprinter.posprinterface), which no
// registry serves: receives the bytes the printer answered (empty when it did not answer).
package net.posprinter.posprinterface;

public interface IDataCallback {
    void receive(byte[] data);
}
