/*
 * Moves one goods item to a new place in a shop's ordered list. The constructor records, before
 * anything moves, the IDs around the item's old slot and around the slot it will land in. Doing
 * sends only the item and its new lower neighbour to the server. After a reply of OK with a shop
 * version, it replays the move through FD.Shop with all four IDs. Only if that returns true does
 * it reorder the Shop, store the version and report 1.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

public class OwnerShopMoveGoods extends At {
	Activity activity;
	Shop shop;
	int fromIndex;
	int toIndex;
	Goods fromGoods;
	/**
	 * Neighbour IDs around the item's current slot; where GetGoods gives null, the string "null"
	 * is stored instead of a Java null.
	 */
	String upID, downID;
	String toUpID, toDownID;

	public OwnerShopMoveGoods(Shop shop, int fromIndex, int toIndex, Activity activity) {
		this.activity = activity;
		this.shop = shop;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.fromGoods = shop.GetGoods(fromIndex);

		Goods f = shop.GetGoods(fromIndex - 1);
		if (f != null)
			upID = f.GetID();
		if (upID == null)
			upID = "null";

		f = shop.GetGoods(fromIndex + 1);
		if (f != null)
			downID = f.GetID();
		if (downID == null)
			downID = "null";

		f = shop.GetGoods(toIndex);

		// The item leaves its old slot first. Moving down from 2 to 5 places it between the items
		// now at 5 and 6, while moving up from 5 to 2 places it between those at 1 and 2.
		if (fromIndex < toIndex) {
			f = shop.GetGoods(toIndex);
			if (f != null)
				toUpID = f.GetID();
			if (toUpID == null)
				toUpID = "null";
			f = shop.GetGoods(toIndex + 1);
			if (f != null)
				toDownID = f.GetID();
			if (toDownID == null)
				toDownID = "null";
		} else {
			f = shop.GetGoods(toIndex - 1);
			if (f != null)
				toUpID = f.GetID();
			if (toUpID == null)
				toUpID = "null";
			f = shop.GetGoods(toIndex);
			if (f != null)
				toDownID = f.GetID();
			if (toDownID == null)
				toDownID = "null";
		}
	}

	@Override
	public void Doing(Owner owner, IntStrCB compCB) {
		String url = new StringBuffer("https://203.0.113.10/Owner/MoveShopGoods?" + "SessionID=" + owner.GetSessionID())
				.append(String.format("&ShopID=%s", shop.GetID()))
				.append(String.format("&GoodsID=%s", fromGoods.GetID()))
				.append(String.format("&ToDownID=%s", toDownID))
				.toString();
		Http.Get(url, (resCode, data) -> {
			String message = "OK";
			int code = 0;
			if (resCode == 1) {
				String result = GongJu.JsonGetString(data, "Result");
				String shopVersion = GongJu.JsonGetString(data, "ShopVersion");
				if (result != null && result.equals("OK") && shopVersion != null) {
					boolean succ = FD.Shop.MoveShopGoods(shop.GetID(), fromGoods.GetID(), upID, downID, toUpID, toDownID);
					// A false result leaves the Shop order and version untouched and code at 0.
					if (succ) {
						shop.MoveGoods(fromIndex, toIndex);
						FD.Shop.SetShopVersion(shop.GetID(), shopVersion);
						shop.SetVersion(shopVersion);
						code = 1;
					}
				} else {
					message = GongJu.JsonGetString(data, "BreakPoint");
				}
			} else if (resCode == 0) {
				message = data.toString();
			} else if (resCode == -1) {
				message = data.toString();
			}
			final int fcode = code;
			final String fmessage = message;
			// compCB runs on the activity's UI thread whatever the outcome.
			activity.runOnUiThread(() -> compCB.Call(fcode, fmessage));
		});
	}
}
