/*
 * Drives a POS receipt printer over Bluetooth through the posprinter SDK. Init sets up the SDK and
 * the Bluetooth adapter. ConnectBt opens a connection to a device by MAC address and stores an
 * IntCB, which connectListener calls once with 1, 0 or -1 for success, failure or interruption. A
 * successful connect builds the shared POSPrinter that Status and PrintTest then use, so those
 * methods only work after a connect has succeeded.
 */
package com.example.epor.base.bs_pipe;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntCB;

import java.util.Set;

import net.posprinter.IConnectListener;
import net.posprinter.IDeviceConnection;
import net.posprinter.POSConnect;
import net.posprinter.POSPrinter;
import net.posprinter.posprinterface.IStatusCallback;

import org.json.JSONObject;

public class XiaoPiaoPlayer {
    /**
     * Shared by ConnectBt, the listener and __initPrinter; each ConnectBt replaces it and closes
     * the previous connection first.
     */
    static IDeviceConnection curConnect;
    static POSPrinter printer;
    /**
     * Holds the caller waiting on the current connect attempt and is cleared after its one result.
     */
    static IntCB connectCB;
    static BluetoothAdapter bluetoothAdapter;

    /**
     * Must run before SearchDevices and ConnectBt, which rely on the adapter and the SDK set up
     * here.
     */
    public static void Init(Context context) {
        POSConnect.init(context);
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Returns only devices already paired with the phone.
     */
    public static Set<BluetoothDevice> SearchDevices(Activity activity) {
        return  bluetoothAdapter.getBondedDevices();
    }

    public static void ConnectBt(String macAddr, IntCB cb) {
        connectCB = cb;
        // Closing the old connection first keeps at most one printer link open at a time.
        if (curConnect != null) curConnect.close();
        // device type 2: bluetooth
        curConnect = POSConnect.createDevice(2);
        if(curConnect != null) curConnect.connect(macAddr, connectListener);
    }

    static IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onStatus(int code, String connectInfo, String message) {
            // Codes 1, 2 and 4 settle the pending connect as 1, 0 and -1; codes 3, 5 and 6 are
            // only logged and leave connectCB waiting.
            switch (code) {
                case 1:
                    GongJu.Log("POSConnect.CONNECT_SUCCESS...");
                    // The printer is rebuilt on every successful connect, bound to the connection
                    // current at that moment, before the caller hears of it and may print.
                    __initPrinter();
                    if(connectCB != null) {
                        connectCB.Call(1);
                        connectCB = null;
                    }
                    break;
                case 2:
                    GongJu.Log("POSConnect.CONNECT_FAIL...");
                    if(connectCB != null) {
                        connectCB.Call(0);
                        connectCB = null;
                    }
                    break;
                case 4:
                    GongJu.Log("POSConnect.CONNECT_INTERRUPT...");
                    if(connectCB != null) {
                        connectCB.Call(-1);
                        connectCB = null;
                    }
                    break;
                case 5:
                    GongJu.Log("POSConnect.USB_ATTACHED...");
                    break;
                case 6:
                    GongJu.Log("POSConnect.USB_DETACHED...");
                    break;
                case 3:
                    GongJu.Log("POSConnect.SEND_FAIL...");
                    break;
                default:
                    break;
            }
        }
    };

    static private void __initPrinter() {
        printer = new POSPrinter(curConnect);
    }

    /**
     * Asks the printer for its status asynchronously and only logs the result; printer must
     * already have been set by a successful connect.
     */
    public static void Status() {
        printer.printerStatus(new IStatusCallback() {
            @Override
            public void receive(int i) {
                // Values are matched exactly, so a combined value such as 48 (16 plus 32) matches
                // none of the branches and logs UNKNOWN.
                if(i == 0) {
                    GongJu.Log("POSConst.STS_NOMAL...");

                }
                else if(i == 16) {
                    GongJu.Log("POSConst.STS_COVEROPEN...");
                }
                else if (i==32) {
                    GongJu.Log("POSConst.STS_PAPEREMPTY...");
                }
                else if (i==8) {
                    GongJu.Log("POSConst.STS_PRESS_FEED...");
                }
                else if (i==64) {
                    GongJu.Log("POSConst.STS_PRINTER_ERR...");
                }
                else {
                    GongJu.Log("UNKNOWN");
                }
            }
        });
    }

    public static void PrintTest() {
        // Without a successful connect, printer is null and nothing is printed.
        if (printer == null) return;
        //初始化打印机
        printer.initializePrinter();
        printer.feedLine();

        printer.printString(
                "<BR><R>你好啊</R> <BR>Welcome to the printer,this is print test content!\n");

        //换行 3 行。
        printer.feedLine(3);
    }

    public static void PrintOrder(JSONObject jOrder) {
    }
}
