/*
 * Moves a goods group to a new place in a shop's group list, on the same plan as the single-goods
 * move. Neighbour IDs are captured in the constructor, and only the group ID and its new lower
 * neighbour go to the server. An OK reply replays the move through FD.Shop and reorders the Shop,
 * but no version is stored. The callback gets 1 for OK, -1 for any other server result, and 0 when
 * res is 0 or -1, always on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerShopMoveGoodsGroup extends At {
	Activity activity;
	Shop shop;
	int fromIndex;
	int toIndex;
	String goodsGroupID;
	String upID, downID;
	String toUpID, toDownID;

	public OwnerShopMoveGoodsGroup(Shop shop, int fromIndex, int toIndex, Activity activity) {
		this.activity = activity;
		this.shop = shop;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		// fromIndex must name an existing group, since its ID is read here at once.
		this.goodsGroupID = shop.GetGoodsGroup(fromIndex).GetID();

		// As below, the entry returned for index -1 (the all-goods group) is no neighbour.
		GoodsGroup f = shop.GetGoodsGroup(fromIndex - 1);
		if (f == null || f == shop.GetGoodsGroup(-1))
			upID = "null";
		else
			upID = f.GetID();

		f = shop.GetGoodsGroup(fromIndex + 1);
		if (f == null || f == shop.GetGoodsGroup(-1))
			downID = "null";
		else
			downID = f.GetID();

		// The landing rule is the same as for goods. Moving down from 1 to 3 puts the group
		// between those now at 3 and 4; moving up from 3 to 1 puts it between those at 0 and 1. A
		// null entry or the index -1 entry gives "null".
		if (fromIndex < toIndex) {
			f = shop.GetGoodsGroup(toIndex);
			if (f == null)
				toUpID = "null";
			else if (f == shop.GetGoodsGroup(-1))
				toUpID = "null";
			else
				toUpID = f.GetID();
			f = shop.GetGoodsGroup(toIndex + 1);
			if (f == null)
				toDownID = "null";
			else if (f == shop.GetGoodsGroup(-1))
				toDownID = "null";
			else
				toDownID = f.GetID();
		} else {
			f = shop.GetGoodsGroup(toIndex - 1);
			if (f == null)
				toUpID = "null";
			else if (f == shop.GetGoodsGroup(-1))
				toUpID = "null";
			else
				toUpID = f.GetID();
			f = shop.GetGoodsGroup(toIndex);
			if (f == null)
				toDownID = "null";
			else if (f == shop.GetGoodsGroup(-1))
				toDownID = "null";
			else
				toDownID = f.GetID();
		}
	}

	@Override
	public void Doing(Owner owner, IntStrCB compCB) {
		String url = new StringBuffer("https://203.0.113.10/Owner/MoveShopGoodsGroup?" + "SessionID=" + owner.GetSessionID())
				.append(String.format("&ShopID=%s", shop.GetID()))
				.append(String.format("&GoodsGroupID=%s", goodsGroupID))
				.append(String.format("&ToDownID=%s", toDownID))
				.toString();
		Http.Get(url, new JsonCB() {
			public void Call(int res, JSONObject data) {
				String message = "OK";
				int code = 1;
				if (res == 1) {
					String result = GongJu.JsonGetString(data, "Result");
					if (result != null && result.equals("OK")) {
						FD.Shop.MoveShopGoodsGroup(shop.GetID(), goodsGroupID, upID, downID, toUpID, toDownID);
						// Runs whenever the reply is OK, whatever the FD.Shop call above produced.
						shop.MoveGoodsGroup(fromIndex, toIndex);
						code = 1;
					} else {
						message = GongJu.JsonGetString(data, "BreakPoint");
						code = -1;
					}
				} else if (res == 0) {
					message = data.toString();
					code = 0;
				} else if (res == -1) {
					message = data.toString();
					code = 0;
				}
				final int fcode = code;
				final String fmessage = message;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						compCB.Call(fcode, fmessage);
					}
				});
			}
		});
	}
}
