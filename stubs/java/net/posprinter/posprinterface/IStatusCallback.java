// Stand-in for the receipt-printer SDK (net.posprinter.posprinterface.IStatusCallback), which no
// registry serves: receives a printer status code (see the printer class that reports it).
package net.posprinter.posprinterface;

public interface IStatusCallback {
    void receive(int status);
}
