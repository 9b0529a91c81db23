package com.example.epor.ui.ui_page;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_amap.Locator;
import com.example.epor.task.tk_motion.OwnerModifyShop;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.Map;
import java.util.TreeMap;

/**
 * The owner types the shop's city/street and detailed position; latitude and longitude come from
 * the Locator fix. Confirm fills the statics (read by the shop-entry pages). Opened with EnType 2
 * (from the shop settings pages), it also saves the position to the shop with OwnerModifyShop.
 * Either way it sends LBC_SHOP_POSITION_CHANGED and finishes.
 */
public class PageModifyShopPosition extends BaseActivity {

    /**
     * The last confirmed position. Latitude and Longitude are numeric strings once confirmed.
     */
    public static String City;
    public static String Position;
    public static String Latitude;
    public static String Longitude;

    View bt_back;
    EditText in_city;
    EditText in_position;
    TextView tx_location;
    View bt_ti_jiao;

    boolean forShop = false; // EnType 2: 修改已有店铺的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_edit_shop_position);
        Code.UI.SetStatusBarMode(this, true);

        Bundle args = Code.UI.GetStartBundle(this);
        forShop = args != null && args.getInt("EnType") == 2;

        viewInit();

        // 定位：没有权限时先申请，授权后在 onRequestPermissionsResult 里开始
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (Code.UI.RequestPermission(permissions, 1, this) == 0)
            startLocate();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        in_city = findViewById(R.id.in_shop_position);
        in_position = findViewById(R.id.in_detial_position);
        tx_location = findViewById(R.id.tx_detial_position_hint);
        bt_ti_jiao = findViewById(R.id.bt_ti_jiao);

        // Starts from the shop's saved position, or from the last one confirmed here.
        if (forShop) {
            Shop shop = Owner.Er().GetShop();
            in_city.setText(shop.GetCityStreet());
            in_position.setText(shop.GetPosition());
        } else {
            in_city.setText(City);
            in_position.setText(Position);
        }

        bt_back.setOnClickListener(v -> finish());
        // A tap on the location line asks for a new fix.
        tx_location.setOnClickListener(v -> startLocate());
        bt_ti_jiao.setOnClickListener(v -> confirm());
    }

    private void startLocate() {
        tx_location.setText("正在定位...");
        Locator.Start(this, () -> tx_location.setText(
                String.format("当前定位: %.6f, %.6f", Locator.GetLatitude(), Locator.GetLongitude())));
    }

    private void confirm() {
        String city = in_city.getText().toString().trim();
        String position = in_position.getText().toString().trim();
        if (city.isEmpty() || position.isEmpty()) {
            Code.UI.MakeToast("请填写店铺位置!", this);
            return;
        }

        City = city;
        Position = position;
        Latitude = String.valueOf(Locator.GetLatitude());
        Longitude = String.valueOf(Locator.GetLongitude());

        if (!forShop) {
            positionChanged();
            return;
        }

        Map<String, String> modify = new TreeMap<>();
        modify.put("CityStreet", City);
        modify.put("Position", Position);
        // Without a fix (both 0) the shop keeps its saved coordinates.
        if (Locator.GetLatitude() > 0 || Locator.GetLongitude() > 0) {
            modify.put("Latitude", Latitude);
            modify.put("Longitude", Longitude);
        }
        Shop shop = Owner.Er().GetShop();
        OwnerModifyShop task = new OwnerModifyShop(shop.GetID(), modify, null, this);
        Owner.Er().Do(task, (int code, String msg) -> {
            if (code == 1)
                positionChanged();
            else
                Code.UI.MakeToast("网络拥堵!", this);
        });
    }

    private void positionChanged() {
        Code.UI.SendBroadcast("LBC_SHOP_POSITION_CHANGED");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && Code.UI.CheckPermissionsResult(grantResults).size() < grantResults.length)
            startLocate();
    }
}
