// Stand-in for the receipt-printer SDK (net.posprinter.POSPrinter), which no registry serves: an
// ESC/POS receipt printer on an IDeviceConnection. Each call sends its command bytes at once.
// printerStatus asks for the offline status (DLE EOT 2) and reports it as 0 (ready) or the sum of
// 8 (paper fed by the button), 16 (cover open), 32 (paper out), 64 (error); -1 when the printer does
// not answer within 5 s.
package net.posprinter;

import net.posprinter.posprinterface.IStatusCallback;

public class POSPrinter extends a_2 {
    public POSPrinter(IDeviceConnection connection) {
        super(connection);
    }

    /** ESC @: clears the print buffer and resets the modes. */
    public POSPrinter initializePrinter() {
        sendData(new byte[] {0x1B, 0x40});
        return this;
    }

    public POSPrinter printString(String text) {
        sendData(a(text));
        return this;
    }

    /** LF: prints the buffer and feeds one line. */
    public POSPrinter feedLine() {
        sendData(new byte[] {0x0A});
        return this;
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public POSPrinter feedLine(int lines) {
        sendData(new byte[] {0x1B, 0x64, (byte) lines});
        return this;
    }

    public void printerStatus(IStatusCallback callback) {
        sendData(new byte[] {0x10, 0x04, 0x02});
        a_3.readData(5000, reply -> {
            if (reply.length == 0) {
                callback.receive(-1);
                return;
            }
            int b = reply[0];
            callback.receive(((b & 0x04) << 2) | (b & 0x08) | (b & 0x20) | (b & 0x40));
        });
    }
}
