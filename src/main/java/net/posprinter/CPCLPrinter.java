package net.posprinter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.posprinter.d.a;
import net.posprinter.d.b;
import net.posprinter.model.AlgorithmType;
import net.posprinter.posprinterface.IStatusCallback;
import net.posprinter.posprinterface.IStrCallback;
import net.posprinter.utils.StringUtils;

/**
 * Builds CPCL commands as text lines. Each method sends its command at once and returns this, so
 * calls chain in print order.
 */
public class CPCLPrinter extends a_2 {


    public CPCLPrinter(IDeviceConnection conn) {
        super(conn);
    }


    /**
     * Bar code text mode
     *
     * @param character_sets
     * @param baseline_distance
     * @param font
     * @return
     */
    private CPCLPrinter a(int character_sets, int baseline_distance, int font) {
        // Sends "BARCODE-TEXT <character_sets> <baseline_distance> <font>".
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("BARCODE-TEXT ");
        stringBuilder.append(character_sets);
        stringBuilder.append(" ");
        stringBuilder.append(baseline_distance);
        stringBuilder.append(" ");
        stringBuilder.append(font);
        a(stringBuilder);

        return this;
    }


    /**
     * Appends the line break and sends the command
     *
     * @param stringBuilder
     */
    private void a(StringBuilder stringBuilder) {
        // Every command ends with CRLF before it is sent; callers pass lines without a terminator.
        stringBuilder.append("\r\n");
        sendData(a(stringBuilder.toString()));

    }


    /**
     * Align the Code text
     *
     * @param position alignment command
     * @return
     */
    public CPCLPrinter addAlign(String position, int value) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder(position);
        // A value of 0 or less is left out. addAlign("CENTER", 300) sends "CENTER 300", and
        // addAlign("CENTER") sends just "CENTER".
        if (value > 0)
            stringBuilder.append(" ").append(value);

        a(stringBuilder);
        return this;

    }
    public CPCLPrinter addAlign(String position) {
        return addAlign(position,-1);
    }

    /**
     * Barcode instructions
     *
     * @param x              Barcode horizontal starting position
     * @param y              Barcode vertical starting position
     * @param type           Barcode type
     * @param width          The width of the narrowest lines of the barcode
     * @param ratio          Thick/thin ratio
     * @param height         Height of 1D barcode, unit:dot
     * @param barcode_number Content of barcode
     * @return
     */


    public CPCLPrinter addBarcode(int x, int y, String type, int width, int ratio, int height, String barcode_number) {
        StringBuilder stringBuilder;
        // The field order differs from the parameter order: addBarcode(10, 20, "128", 1, 1, 50,
        // "123") sends "BARCODE 128 1 1 50 10 20 123".
        stringBuilder = new StringBuilder("BARCODE ");

        stringBuilder.append(type);

        stringBuilder.append(" ");

        stringBuilder.append(width);

        stringBuilder.append(" ");

        stringBuilder.append(ratio);

        stringBuilder.append(" ");
        stringBuilder.append(height);

        stringBuilder.append(" ");

        stringBuilder.append(x);
        stringBuilder.append(" ");

        stringBuilder.append(y);
        stringBuilder.append(" ");

        stringBuilder.append(barcode_number);

        a(stringBuilder);

        return this;

    }


    public CPCLPrinter addBarcode(int x, int y, String type, int height, String barcode_number) {

        // Narrow bar width and ratio both default to 1.
        return addBarcode(x, y, type, 1, 1, height, barcode_number);

    }

    /**
     * Barcode text mode
     *
     * @return
     */


    public CPCLPrinter addBarcodeText() {
        // Sends the fixed line "BARCODE-TEXT 7 0 0".
        return a(7, 0, 0);

    }

    public CPCLPrinter addBarcodeTextOff() {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("BARCODE-TEXT OFF");
        a(stringBuilder);
        return this;
    }


    /**
     * 绘制二维码指令
     *
     * @param barcode_number
     * @return
     */


    public CPCLPrinter addQRCode(int x, int y, int error_level, int cell_width, String barcode_number) {
        StringBuilder stringBuilder;
        // A three-line block: the header, the "MA," data line and ENDQR. A line break inside
        // barcode_number would end the data line early.
        stringBuilder = new StringBuilder("BARCODE QR ");

        stringBuilder.append(x);
        stringBuilder.append(" ");

        stringBuilder.append(y);
        stringBuilder.append(" M ");

        stringBuilder.append(error_level);

        stringBuilder.append(" U ");
        stringBuilder.append(cell_width);

        stringBuilder.append("\r\n");
        stringBuilder.append("MA,");
        stringBuilder.append(barcode_number);
        stringBuilder.append("\r\n");
        stringBuilder.append("ENDQR");
        a(stringBuilder);

        return this;

    }

    public CPCLPrinter addQRCode(int x, int y, String barcode_number) {
        // Defaults are M 2 and U 6, so addQRCode(0, 0, "AB") sends "BARCODE QR 0 0 M 2 U 6",
        // "MA,AB" and "ENDQR" as separate lines.
        return addQRCode(x, y, 2, 6, barcode_number);
    }


    /**
     * Bar code v instructions
     *
     * @param x              Barcode horizontal starting position
     * @param y              Barcode vertical starting position
     * @param type           Barcode type
     * @param width          The width of the narrowest lines of the barcode
     * @param ratio          Thick/thin ratio
     * @param height         Height of 1D barcode, unit:dot
     * @param barcode_number Content of barcode
     * @return
     */


    public CPCLPrinter addBarcodeV(int x, int y, String type, int width, int ratio, int height, String barcode_number) {
        StringBuilder stringBuilder;
        // Same field layout as addBarcode, under the VBARCODE keyword.
        stringBuilder = new StringBuilder("VBARCODE ");

        stringBuilder.append(type);

        stringBuilder.append(" ");

        stringBuilder.append(width);

        stringBuilder.append(" ");

        stringBuilder.append(ratio);

        stringBuilder.append(" ");
        stringBuilder.append(height);

        stringBuilder.append(" ");

        stringBuilder.append(x);
        stringBuilder.append(" ");

        stringBuilder.append(y);
        stringBuilder.append(" ");

        stringBuilder.append(barcode_number);


        a(stringBuilder);
        return this;

    }


    public CPCLPrinter addBarcodeV(int x, int y, String type, int height, String barcode_number) {

        return addBarcodeV(x, y, type, 1, 1, height, barcode_number);
    }


    /**
     * This instruction is used to define the text scale
     *
     * @param h_multiple horizontal scale
     * @param v_multiple vertical scale
     * @return
     */
    public CPCLPrinter setMag(int h_multiple, int v_multiple) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("SETMAG");

        // Both scales are clamped to 1..16, so setMag(0, 20) sends "SETMAG 1 16".
        if (h_multiple > 16) {
            h_multiple = 16;
        }

        if (h_multiple < 1) {
            h_multiple = 1;
        }
        if (v_multiple > 16) {
            v_multiple = 16;
        }
        if (v_multiple < 1) {
            v_multiple = 1;
        }

        stringBuilder.append(" ");
        stringBuilder.append(h_multiple);
        stringBuilder.append(" ");
        stringBuilder.append(v_multiple);

        a(stringBuilder);
        return
                this;
    }


    /**
     * @param x         Text area starting x coordinates
     * @param y         Text area starting y coordinates
     * @param text      content
     * @return
     */
    public CPCLPrinter addText(int x, int y, String text) {
        return addText(x,y,"0",text);
    }

    /**
     * Uses the TEXT keyword; the one-argument-shorter overload above also fixes the font to "0".
     */
    public CPCLPrinter addText(int x, int y, String text_font, String text) {
        return addText(x,y,"TEXT",text_font,text);

    }
    /**
     * command replaces the keyword while keeping the same field layout.
     */
    public CPCLPrinter addText(int x, int y,String command, String text_font, String text) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder(command);

        stringBuilder.append(" ");
        stringBuilder.append(text_font);

        // The size field is always 0, so addText(10, 20, "4", "hi") sends "TEXT 4 0 10 20 hi".
        stringBuilder.append(" 0");

        stringBuilder.append(" ");
        stringBuilder.append(x);

        stringBuilder.append(" ");
        stringBuilder.append(y);


        stringBuilder.append(" ");
        stringBuilder.append(text);



        a(stringBuilder);
        return this;
    }

    /**
     * This instruction is used for defining form characteristics.
     *
     * @return
     */


    public CPCLPrinter addForm() {
        StringBuilder stringBuilder = new StringBuilder("FORM");
        a(stringBuilder);

        return this;
    }


    /**
     * 打印机：设置打印速度。
     *
     * @param value 0..5
     * @return
     */


    public CPCLPrinter addSpeed(int value) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("SPEED");
        // Clamped to 0..5.
        if (value > 5) {
            value = 5;
        }
        if (value < 0) {
            value = 0;
        }

        stringBuilder.append(" ");
        stringBuilder.append(value);
        a(stringBuilder);
        return this;


    }

    /**
     * This instruction is used for defining start/end points of the line segment and line width.
     * to print a black line
     *
     * @param x_start    x1 P1(x1,y1)
     * @param y_start    y1
     * @param x_end      x2 P2(x2,y2)
     * @param y_end      y2
     * @param line_width
     * @return
     */


    public CPCLPrinter addLine(int x_start, int y_start, int x_end, int y_end, int line_width) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("LINE");

        stringBuilder.append(" ");
        stringBuilder.append(x_start);


        stringBuilder.append(" ");
        stringBuilder.append(y_start);

        stringBuilder.append(" ");
        stringBuilder.append(x_end);


        stringBuilder.append(" ");
        stringBuilder.append(y_end);

        stringBuilder.append(" ");
        stringBuilder.append(line_width);
        a(stringBuilder);
        return this;
    }

    /**
     * This instruction is used for defining start/end points of the line segment and line width.
     * to print a white line
     *
     * @param x_start    x1 P1(x1,y1)
     * @param y_start    y1
     * @param x_end      x2 P2(x2,y2)
     * @param y_end      y2
     * @param line_width
     * @return
     */


    public CPCLPrinter addInverseLine(int x_start, int y_start, int x_end, int y_end, int line_width) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("INVERSE-LINE");

        stringBuilder.append(" ");
        stringBuilder.append(x_start);


        stringBuilder.append(" ");
        stringBuilder.append(y_start);

        stringBuilder.append(" ");
        stringBuilder.append(x_end);


        stringBuilder.append(" ");
        stringBuilder.append(y_end);

        stringBuilder.append(" ");
        stringBuilder.append(line_width);
        a(stringBuilder);
        return this;

    }

    /**
     * This instruction is used for defining start/end points of the box dimension and line width.
     * to print a black box
     *
     * @param x_start    x1 P1(x1,y1)
     * @param y_start    y1
     * @param x_length   length in X-direction
     * @param y_length   length in Y-direction
     * @param line_width
     * @return
     */


    public CPCLPrinter addBox(int x_start, int y_start, int x_length, int y_length, int line_width) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("BOX");

        stringBuilder.append(" ");
        stringBuilder.append(x_start);


        stringBuilder.append(" ");
        stringBuilder.append(y_start);

        stringBuilder.append(" ");
        // BOX takes the far corner, not a length, so addBox(10, 20, 100, 50, 2) sends "BOX 10 20
        // 110 70 2".
        stringBuilder.append(x_length + x_start);


        stringBuilder.append(" ");
        stringBuilder.append(y_length + y_start);

        stringBuilder.append(" ");
        stringBuilder.append(line_width);
        a(stringBuilder);
        return this;
    }

    /**
     * This instruction is used to specify the beeping of the printer
     *
     * @param beep_xtime
     * @return
     */


    public CPCLPrinter addBeep(int beep_xtime) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("BEEP");

        stringBuilder.append(" ");
        stringBuilder.append(beep_xtime);
        a(stringBuilder);
        return this;
    }

    public CPCLPrinter addPageWidth(int page_width) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("PAGE-WIDTH");
        stringBuilder.append(" ");
        stringBuilder.append(page_width);
        a(stringBuilder);
        return this;
    }


    /**
     * Returns void, so a chain ends here.
     */
    public void addPrint() {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("PRINT");
        a(stringBuilder);

    }


    /**
     * This instruction is used for defining the parameters required to initialize the printer for operations.
     *
     * @param page_height
     * @return
     */
    public CPCLPrinter initializePrinter(int page_height) {
        // Sends one copy with offset 0.
        return initializePrinter(page_height, 1);

    }


    /**
     * xres and yres are fixed to 200
     *
     * @param offset
     * @param page_height
     * @param qty
     * @return
     */
    public CPCLPrinter initializePrinter(int offset, int page_height, int qty) {
        StringBuilder stringBuilder;
        // Resolution is fixed at 200 200. initializePrinter(400) sends "! 0 200 200 400 1".
        stringBuilder = new StringBuilder("! ");

        stringBuilder.append(offset);
        stringBuilder.append(" 200 200 ");
        //page height "X" (dot)
        stringBuilder.append(page_height);
        stringBuilder.append(" ");
        //quantity "X"
        stringBuilder.append(qty);
        a(stringBuilder);
        return this;
    }


    /**
     * offset 0
     *
     * @param page_height
     * @param qty
     * @return
     */
    public CPCLPrinter initializePrinter(int page_height, int qty) {
        return initializePrinter(0, page_height, qty);

    }


    /**
     * This instruction is used for expanded graphics.
     *
     * @param x          Horizontal Offset for the graphics
     * @param y          Vertical Offset for the graphics
     * @param area_width maximum width of the graphics, unit: dot
     * @param bitmap
     * @return
     */
    public CPCLPrinter addEGraphics(int x, int y, int area_width, Bitmap bitmap) {
        return addEGraphics(x,y,area_width,bitmap,AlgorithmType.Threshold);
    }

    public CPCLPrinter addEGraphics(int x, int y, int area_width, Bitmap bitmap, AlgorithmType type) {
        // The caller's bitmap is always recycled by this method, on either branch, so it must not
        // be used after the call.
        int bitmap_w = bitmap.getWidth();
        // A bitmap narrower than the area shrinks the area to the bitmap width. Otherwise the
        // bitmap is replaced by the result of a.a, and the original is recycled when a different
        // object comes back.
        if (bitmap_w < area_width) {
            area_width = bitmap_w;
        } else {
            Bitmap scaled = a.a(bitmap, area_width);
            if (scaled != bitmap && ! bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Bytes per row, rounded up: 200 dots gives 25 bytes and 201 dots gives 26.
        int width = ((area_width + 7) / 8);
        int height = bitmap.getHeight();


        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("EXPANDED-GRAPHICS ");

        stringBuilder.append(width);
        stringBuilder.append(" ");

        stringBuilder.append(height);
        stringBuilder.append(" ");


        stringBuilder.append(x);
        stringBuilder.append(" ");

        stringBuilder.append(y);
        stringBuilder.append(" ");

        byte[] byte_data = b.a(bitmap,type,false);
        // The image goes into the same text line as hex, two characters per byte.
        String str = StringUtils.bytesToHexString(byte_data);
        stringBuilder.append(str);
        a(stringBuilder);

        if (! bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return this;
    }


    /**
     * This instruction is used for compressed graphics.
     *  @param x      Horizontal Offset for Compressed-Graphics
     * @param y      Vertical Offset for Compressed-Graphics
     * @param areawidth
     * @param bitmap
     * @return
     */
    public CPCLPrinter addCGraphics(int x, int y, int areawidth, Bitmap bitmap) {
        return addCGraphics(x,y,areawidth,bitmap,AlgorithmType.Threshold);
    }

    /**
     * Same bitmap handling as addEGraphics: the caller's bitmap is recycled on every path.
     */
    public CPCLPrinter addCGraphics(int x, int y, int areawidth, Bitmap bitmap, AlgorithmType type) {

        int w = bitmap.getWidth();
        if (w < areawidth) {
            areawidth = w;
        } else {
            Bitmap scaled = a.a(bitmap, areawidth);
            if (scaled != bitmap && ! bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        int width = ((areawidth + 7) / 8);
        int height = bitmap.getHeight();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        StringBuilder stringBuilder;
        stringBuilder= new StringBuilder("COMPRESSED-GRAPHICS ");
        stringBuilder.append(width).append(" ");
        stringBuilder.append(height).append(" ");
        stringBuilder.append(x).append(" ");
        stringBuilder.append(y).append(" ");

        // The header carries no CRLF. The raw image bytes follow it directly, and the closing CRLF
        // ends the command. All three go out in one sendData call.
        a(baos, a(stringBuilder.toString()));
        byte[] data = b.a(bitmap, type, false);

        a(baos, data);

        StringBuilder stringBuilder1;
        stringBuilder1= new StringBuilder();
        stringBuilder1.append("\r\n");
        a(baos, a(stringBuilder1.toString()));

        sendData(baos.toByteArray());
        if (! bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return this;
    }

    public void printerStatus(IStatusCallback callback) {
        // Uses a default timeout of 5000.
        printerStatus(5000, callback);
    }

    public void printerStatus(int timeout, IStatusCallback callback) {
        byte[] toOut = new byte[] {0x1B, 0x21, 'e', 'x', 'i', 't', 0x0D, 0x0A, 0x1B, 0x21, 0x3F, 0x1B, 0x21, 'D'};
        sendData(toOut);
        a_3.readData(timeout, resultByte -> {
            int result;
            // No reply gives -1. A one-byte reply gives that byte, and a longer reply gives its
            // second byte. Bytes are signed, so values above 0x7F come out negative.
            if(resultByte == null || resultByte.length == 0) {
                result = -1;
            }else if(resultByte.length == 1) {
                result = resultByte[0];
            }else {
                result = resultByte[1];
            }
            callback.receive(result);
        });
    }

    public void getBtMac(int timeout, IStrCallback callback) {
        sendData(a("BT GETMAC\r\n"));
        a_3.readData(timeout, resultByte -> {
            String result="";
            // The text between the first and second '=' is used, trimmed. A reply with no '='
            // gives an empty string. The bytes are decoded with the platform default charset.
            if(resultByte.length > 0) {
                String str = new String(resultByte);
                String[] strArray=str.split("=");

                if(strArray.length > 1){
                    result = strArray[1].trim();
                }
            }
            callback.receive(result);
        });
    }


    /**
     * sendData
     * @param data
     * @return
     */
    @Override
    public CPCLPrinter sendData(byte[] data) {
        // Overridden only to return CPCLPrinter, so chains keep this type.
        super.sendData(data);
        return this;
    }

    /**
     * send list data
     * @param data_list
     * @return
     */
    @Override
    public CPCLPrinter sendData(List<byte[]> data_list) {
        super.sendData(data_list);
        return this;
    }
}
