// Stand-in for the receipt-printer SDK (net.posprinter.posprinterface.IStrCallback), which no
// registry serves: receives a text answer of the printer.
package net.posprinter.posprinterface;

public interface IStrCallback {
    void receive(String result);
}
