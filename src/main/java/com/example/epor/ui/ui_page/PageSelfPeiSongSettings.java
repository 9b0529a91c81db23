/*
 * Edits the shop's self-delivery settings: a master switch, a list of delivery addresses of two
 * kinds, adding, deleting and drag-reordering them. Every list row is read straight from the Shop
 * object returned by Owner.Er().GetShop(), so Adapter holds no copy and relies on the Owner tasks
 * to change the Shop's address list. Each edit sends an Owner task (add, delete, move, enable) and
 * only notifies the adapter when the reply code is 1, except the move, which refreshes on any
 * reply. Dragging is handled by an ItemTouchHelper callback that counts the net steps moved and
 * sends one move request when the drag ends.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.task.tk_motion.OwnerAddExAddress;
import com.example.epor.task.tk_motion.OwnerDeleteExAddress;
import com.example.epor.task.tk_motion.OwnerEnableShopExAddress;
import com.example.epor.task.tk_motion.OwnerMoveExAddress;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.PopAddExAddress;
import com.github.iielse.switchbutton.SwitchView;

public class PageSelfPeiSongSettings extends BaseActivity {
    SwitchView bt_enable;
    RecyclerView ls_shop_ex_address;
    View bt_add_point;
    View bt_add_area;
    Adapter adapter;
    PopAddExAddress popAddExAddress;
    /**
     * Shared source of truth for the switch state and every row; Adapter's count and rows all come
     * from it.
     */
    Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_page_self_pei_song);

        /*
            数据初始化
         */
        this.shop = Owner.Er().GetShop();

        this.viewInit();
        // Built after viewInit because the add buttons' listeners call popAddExAddress, and the OK
        // callback below needs adapter to exist.
        this.popAddExAddress = new PopAddExAddress(this);
        this.popAddExAddress.SetOnOkClicked(()->{
            ExAddress ex_address = this.popAddExAddress.GetInput();
            // A null input means the popup's fields were not accepted, so no request is sent and
            // the popup stays open.
            if (ex_address == null) {
                return;
            }
            OwnerAddExAddress ownerAddExAddress = new OwnerAddExAddress(this.shop, ex_address, PageSelfPeiSongSettings.this);
            Owner.Er().Do(ownerAddExAddress, (int enCode, String info)->{
                if (enCode == 1) {
                    // The new row is announced at the last index, e.g. with 3 addresses after
                    // success it is index 2, so the added address is expected at the end of the
                    // shop's list.
                    this.adapter.notifyItemInserted(this.shop.ExAddressSize()-1);
                    this.popAddExAddress.Dismiss();
                }
            });
        });
    }

    private void viewInit() {
        this.bt_enable = findViewById(R.id.bt_enable);
        this.ls_shop_ex_address = findViewById(R.id.ls_shop_ex_address);
        this.bt_add_point = findViewById(R.id.bt_add_point);
        this.bt_add_area = findViewById(R.id.bt_add_area);

        // The switch starts from the shop's stored enable flag.
        if (this.shop.GetExAddressEnable()) {
            this.bt_enable.setOpened(true);
        }
        else {
            this.bt_enable.setOpened(false);
        }
        this.bt_enable.setOnClickListener((v)->{
            /*
                发送请求，设置改变
             */
            boolean is_checked = this.bt_enable.isOpened();
            // is_checked is read after the click, so it is the state being requested.
            OwnerEnableShopExAddress ownerEnableShopExAddress = new OwnerEnableShopExAddress(this.shop.GetID(), is_checked, PageSelfPeiSongSettings.this);
            Owner.Er().Do(ownerEnableShopExAddress, (int enCode, String info)->{
                if (enCode == 1) {
                    // Other pages learn of the change through this broadcast, carrying the new
                    // value under ExAddressEnable.
                    Intent intent = new Intent("LBC_EXADDRESS_ENABLE_CHANGED");
                    intent.putExtra("ExAddressEnable", is_checked);
                    Code.UI.SendBroadcast(intent);
                }
                else {
                    // On failure the switch is flipped back to the opposite of what was requested,
                    // which is its state before the click.
                    this.bt_enable.setOpened(!is_checked);
                    Code.UI.MakeToast("设置失败!", PageSelfPeiSongSettings.this);
                }
            });
        });

        // The argument picks the address type: 1 from the point button, 0 from the area button,
        // the same values onBindViewHolder uses to choose the icon.
        this.bt_add_point.setOnClickListener((v)->{
            this.popAddExAddress.Show(1);
        });
        this.bt_add_area.setOnClickListener((v)->{
            this.popAddExAddress.Show(0);
        });

        this.adapter = new Adapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.ls_shop_ex_address.setLayoutManager(linearLayoutManager);
        this.ls_shop_ex_address.setAdapter(this.adapter);

        // callback is a field initialized when the activity object is built, so it already exists
        // here inside onCreate.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.ls_shop_ex_address);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only one row layout is used, so viewType is ignored.
            View view = LayoutInflater.from(PageSelfPeiSongSettings.this).inflate(R.layout.item_exaddress_in_page_self_pei_song_settings, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder myholder, int position) {
            ItemHolder holder = (ItemHolder) myholder;
            ExAddress ex_address = PageSelfPeiSongSettings.this.shop.GetExAddress(position);
            // Rows for which the shop returns no address are left with whatever content the
            // recycled holder had.
            if (ex_address == null) {
                return;
            }

            // Type 1 shows ic_dian and type 0 shows ic_mian; any other type keeps the previous
            // icon.
            if (ex_address.GetType() == 1) {
                holder.ic_icon.setImageResource(R.drawable.ic_dian);
            }
            else if (ex_address.GetType() == 0) {
                holder.ic_icon.setImageResource(R.drawable.ic_mian);
            }
            holder.tx_address.setText(ex_address.GetAddress());
            // The price is formatted by Code.Format.PriceString and prefixed with the yuan sign.
            holder.tx_price.setText("￥" + Code.Format.PriceString(ex_address.GetPrice()));
        }

        @Override
        public int getItemCount() {
            return PageSelfPeiSongSettings.this.shop.ExAddressSize();
        }

        class ItemHolder extends RecyclerHolder {
            ImageView ic_icon;
            TextView tx_address;
            TextView tx_price;
            View bt_modify;
            View bt_delete;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                this.ic_icon = itemView.findViewById(R.id.ic_icon_2);
                this.tx_address = itemView.findViewById(R.id.tx_exaddress);
                this.tx_price = itemView.findViewById(R.id.tx_price);
                this.bt_modify = itemView.findViewById(R.id.bt_modify);
                this.bt_delete = itemView.findViewById(R.id.bt_delete);

                this.bt_modify.setOnClickListener((v)->{
                    /*
                        暂不实现
                     */
                });

                this.bt_delete.setOnClickListener((v)->{
                    // Position is taken at click time, then the task receives the address and both
                    // neighbours.
                    int position = this.getAdapterPosition();
                    ExAddress ex_address = PageSelfPeiSongSettings.this.shop.GetExAddress(position);
                    // At the first or last row one of these indices falls outside the list, and
                    // the value passed is whatever Shop.GetExAddress returns for it.
                    ExAddress front_ex_address = PageSelfPeiSongSettings.this.shop.GetExAddress(position-1);
                    ExAddress bt_ex_Address = PageSelfPeiSongSettings.this.shop.GetExAddress(position+1);

                    OwnerDeleteExAddress ownerDeleteExAddress = new OwnerDeleteExAddress(
                            PageSelfPeiSongSettings.this.shop,
                            ex_address,
                            front_ex_address,
                            bt_ex_Address,
                            PageSelfPeiSongSettings.this
                    );

                    Owner.Er().Do(ownerDeleteExAddress, (int enCode, String info)->{
                        if (enCode == 1) {
                            // Uses the position captured before the request, so the list must not
                            // shift between click and reply for the right row to be removed.
                            PageSelfPeiSongSettings.this.adapter.notifyItemRemoved(position);
                        }
                    });
                });
            }
        }
    }

    /**
     * Tracks one drag from pickup to release: longPressed is where it started and moveCount is the
     * net number of steps moved.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        int longPressed = -1;     // 长按位置
        int moveCount = 0;       // 累计移动距离

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only vertical drag is allowed; the swipe flags are 0, so swipe-to-dismiss is off.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 上下拖动
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Step deltas add up, e.g. dragging from 1 to 2 then 2 to 3 gives moveCount 2, while
            // dragging down one and back up one gives 0.
            moveCount += (toPosition-fromPosition);

            // Only the views are moved here; the shop's data is not reordered until the server
            // replies and the list is rebuilt.
            PageSelfPeiSongSettings.this.adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            GongJu.Log("In onSwiped");
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // A non-null holder marks the start of a drag, so its position is saved as the origin.
            if (viewHolder != null) {
                this.longPressed = viewHolder.getAdapterPosition();
            }
            else {
                // A null holder means the drag ended; a net move of zero sends nothing because the
                // order is unchanged.
                if (this.moveCount == 0) {
                    return;
                }

                /*
                    发送服务器
                 */
                OwnerMoveExAddress ownerMoveExAddress = new OwnerMoveExAddress(PageSelfPeiSongSettings.this.shop,
                        this.longPressed, this.longPressed + this.moveCount, PageSelfPeiSongSettings.this);
                // Both reply branches rebuild the list from the shop, so a failed move snaps the
                // rows back to the shop's order; the drag state below is reset right after
                // sending, without waiting for the reply.
                Owner.Er().Do(ownerMoveExAddress, (int enCode, String info) -> {
                    if (enCode == 1) {
                        PageSelfPeiSongSettings.this.adapter.notifyDataSetChanged();
                    }
                    else {
                        GongJu.Log("修改失败!");
                        PageSelfPeiSongSettings.this.adapter.notifyDataSetChanged();
                    }
                });


                /*
                    重置长按位置和移动距离
                 */
                this.longPressed = -1;
                this.moveCount = 0;
            }
        }
    };
}
