/*
 * Manages the shop's printer list: it loads the printers registered to the owner's shop, shows
 * each in a list with an on/off switch, and lets the user add a device through a popup. On create,
 * an OwnerGetShopPrinter request rebuilds dt_printers from the JSON reply and refreshes the
 * adapter. Adapter reads dt_printers directly and appends one footer row that opens
 * PopAddPrinterDevices. The scan flow runs in order: the permission result starts PageCamareScan
 * with request code 1, onActivityResult reads the scanned DeviceID into the popup, and the popup's
 * OK callback appends a new Printer to dt_printers. Toggling a switch sends OwnerSetPrinterEnable
 * and keeps or reverts the switch on the reply.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.task.tk_motion.OwnerGetShopPrinter;
import com.example.epor.task.tk_motion.OwnerSetPrinterEnable;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Printer;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.PopAddPrinterDevices;
import com.github.iielse.switchbutton.SwitchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PagePrinterSettings extends BaseActivity {
    View bt_back;
    RecyclerView ls_printers;
    PopAddPrinterDevices popAddPrinterDevices;
    /**
     * Backing list for every row except the footer; Adapter indexes into it directly, so any
     * change here must be followed by a notify call.
     */
    List<Printer> dt_printers = new ArrayList<>();
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_page_printer_settings);
        Code.UI.SetStatusBarMode(this, true);

        viewInit();

        // The popup is a view from this layout, not built in code, so its id must exist in
        // activity_page_printer_settings.
        this.popAddPrinterDevices = findViewById(R.id.pop_add_printer_device);
        this.popAddPrinterDevices.SetOnAddOkCB((name)->{
            Printer printer = new Printer();
            printer.SetType(1);
            printer.SetName(name);
            // The device id is whatever onActivityResult last pushed into the popup from the scan
            // page, not something typed with the name.
            printer.SetDeviceID(this.popAddPrinterDevices.GetDeviceID());

            this.dt_printers.add(printer);
            // The new printer is only added to the local list here; its Enable flag stays at the
            // Printer default until the user toggles it.
            this.adapter.notifyDataSetChanged();
        });

        String shop_id = Owner.Er().GetShopID();
        OwnerGetShopPrinter ownerGetShopPrinter = new OwnerGetShopPrinter(shop_id, this);
        // The callback treats enCode 1 as success; any other code leaves the current list
        // untouched.
        Owner.Er().Do(ownerGetShopPrinter, (int enCode, JSONObject jo)->{
            if (enCode == 1) {
                this.dt_printers.clear();
                // Each top-level key of the reply is a device id whose value is an object holding
                // Name and Enable, e.g. {"A1":{"Name":"Front","Enable":true}} becomes one Printer
                // with id A1.
                Iterator<String> itr = jo.keys();
                while (itr.hasNext()) {
                    String device_id = itr.next();
                    JSONObject values = GongJu.JsonGetObject(jo, device_id);
                    // Keys whose value is not an object are skipped rather than added as blank
                    // rows.
                    if (values == null) {
                        continue;
                    }

                    // A missing Name falls back to the empty string, so the row still shows but
                    // with no label.
                    String name = GongJu.JsonGetString(values, "Name", "");
                    boolean is_enable = GongJu.JsonGetBool(values, "Enable");
                    Printer printer = new Printer();
                    printer.SetType(1);
                    printer.SetName(name);
                    printer.SetDeviceID(device_id);
                    printer.SetEnable(is_enable);

                    this.dt_printers.add(printer);
                }

                // A full refresh is used because the list was cleared and rebuilt, so per-item
                // notifications would not match.
                this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void viewInit() {
        this.bt_back = findViewById(R.id.bt_back);
        this.bt_back.setOnClickListener((v)->{
            this.onBackPressed();
        });

        this.ls_printers = findViewById(R.id.ls_printers);
        // Vertical, not reversed, so printers appear in list order with the footer last.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.ls_printers.setLayoutManager(linearLayoutManager);

        this.adapter = new Adapter();
        this.ls_printers.setAdapter(this.adapter);
    }

    private void __use_test_data() {
        Printer blueTooth = new Printer();
        blueTooth.SetType(1);
        blueTooth.SetDeviceID("打印机1");
        this.dt_printers.add(blueTooth);

        blueTooth = new Printer();
        blueTooth.SetType(1);
        blueTooth.SetDeviceID("打印机2");
        this.dt_printers.add(blueTooth);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission_list, @NonNull int[] grantResults) {
        // Request code 1 is the code this page uses for the camera scan permission; other codes
        // are ignored.
        switch (requestCode) {
            case 1:
                String[] dineid_permission_array = Code.UI.CheckPermissions(permission_list);
                // CheckPermissions returns the permissions from the list that still need granting,
                // so an empty array means the scan can start.
                if (dineid_permission_array.length <= 0) {
                    // Started for result with code 1 so the scanned id comes back through
                    // onActivityResult case 1.
                    Code.UI.StartActivityForResult(this, PageCamareScan.class, 1);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent intent) {
        switch (request_code) {
            case 1: {
                // A missing finish bundle or DeviceID is treated as a cancelled scan and changes
                // nothing.
                Bundle bundle= Code.UI.GetFinishBundle(intent);
                if (bundle == null) {
                    return;
                }

                String device_id = bundle.getString("DeviceID", null);
                if (device_id == null) {
                    return;
                }

                // Only the popup is updated here; the printer itself is created later in the
                // popup's OK callback.
                this.popAddPrinterDevices.SetDeviceID(device_id);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Row count is dt_printers.size()+1; for 2 printers positions 0 and 1 are printer rows and
     * position 2 is the footer.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType returns 0 for printers and -1 for the footer, so the sign alone
            // picks the layout.
            if (viewType >= 0) {
                View view = LayoutInflater.from(PagePrinterSettings.this).inflate(R.layout.item_blue_tooth_device, parent, false);
                return new ItemHolder(view);
            }

            else {
                View view = LayoutInflater.from(PagePrinterSettings.this).inflate(R.layout.item_printer_foot, parent, false);
                return new FootHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder myHolder, int position) {
            // Dispatches on the holder's own getType, which matches getItemViewType; the footer
            // (-1) has nothing to bind.
            switch (myHolder.getType()) {
                case 0: {
                    ItemHolder holder = (ItemHolder) myHolder;
                    Printer printer = PagePrinterSettings.this.dt_printers.get(position);
                    holder.tx_name.setText(printer.GetName());
                    holder.bt_enable.setOpened(printer.GetEnable());
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return PagePrinterSettings.this.dt_printers.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position at or past the list size is the footer, which is always the last row.
            if (position < PagePrinterSettings.this.dt_printers.size()) {
                return 0;
            }
            else {
                return -1;
            }
        }

        class FootHolder extends RecyclerHolder {
            public FootHolder(@NonNull View itemView) {
                super(itemView);

                // Tapping anywhere on the footer row opens the add-printer popup.
                itemView.setOnClickListener((v)->{
                    GongJu.Log("Clicked...");
                    PagePrinterSettings.this.popAddPrinterDevices.Show();
                });
            }

            @Override
            public int getType() {
                return -1;
            }
        }

        class ItemHolder extends RecyclerHolder {
            TextView tx_name;
            SwitchView bt_enable;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);

                this.tx_name = itemView.findViewById(R.id.tx_blue_tooth_device);
                this.bt_enable = itemView.findViewById(R.id.bt_enable);
                this.bt_enable.setOnClickListener((v)->{
                    // The position is read at click time so it matches the current list order, not
                    // the order when the holder was bound.
                    int position = this.getAdapterPosition();
                    Printer printer = PagePrinterSettings.this.dt_printers.get(position);
                    // isOpened is read after the click, so it holds the state the user is asking
                    // for.
                    boolean checked = this.bt_enable.isOpened();
                    GongJu.Log("checked: " + checked);
                    String shop_id = Owner.Er().GetShopID();
                    OwnerSetPrinterEnable ownerSetPrinterEnable = new OwnerSetPrinterEnable(shop_id, printer.GetDeviceID(), checked, PagePrinterSettings.this);
                    Owner.Er().Do(ownerSetPrinterEnable, (int enCode, String info)->{
                        // On success the Printer object is updated to the new state; on failure
                        // the switch is reset to the last stored state and a toast is shown.
                        if (enCode == 1) {
                            printer.SetEnable(checked);
                        }
                        else {
                            this.bt_enable.setOpened(printer.GetEnable());
                            Code.UI.MakeToast("设置失败!", PagePrinterSettings.this);
                        }
                    });
                });
            }

            @Override
            public int getType() {
                return 0;
            }
        }
    }
}
