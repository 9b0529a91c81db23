// Stand-in for the receipt-printer SDK's printer base class (net.posprinter.a_2), which no registry
// serves; the project's CPCLPrinter and the stand-in POSPrinter extend it. It holds the connection
// (a_3) and sends command bytes over it; text is encoded as GBK, the charset of Chinese receipt
// printers.
package net.posprinter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

public class a_2 {
    private static final Charset GBK = Charset.forName("GBK");
    protected final IDeviceConnection a_3;

    public a_2(IDeviceConnection connection) {
        a_3 = connection;
    }

    /** The printer's bytes of text. */
    protected byte[] a(String text) {
        return text.getBytes(GBK);
    }

    /** Appends data to out. */
    protected void a(ByteArrayOutputStream out, byte[] data) {
        out.write(data, 0, data.length);
    }

    public a_2 sendData(byte[] data) {
        a_3.sendData(data);
        return this;
    }

    /** Sends the pieces as one write. */
    public a_2 sendData(List<byte[]> dataList) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] data : dataList) a(out, data);
        a_3.sendData(out.toByteArray());
        return this;
    }
}
