/*
 * Renames one goods group on the server. On an OK reply carrying a group version, it applies the
 * same name and version through FD.Shop and to the in-memory group. On success the callback
 * message is the new version rather than OK. Failures give code 0 with the server's BreakPoint
 * text or the raw data.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerShopRenameGoodsGroup extends At {
	private Activity activity;
	private String shopID;
	private String goodsGroupID;
	private String newName;

	public OwnerShopRenameGoodsGroup(String shopID, String goodsGroupID, String newName, Activity activity) {
		this.activity = activity;
		this.shopID = shopID;
		this.goodsGroupID = goodsGroupID;
		this.newName = newName;
	}

	@Override
	public void Doing(Owner owner, IntStrCB compCB) {
		String url = new StringBuffer("https://203.0.113.10/Owner/RenameShopGoodsGroup?" + "SessionID=" + owner.GetSessionID())
			.append(String.format("&ShopID=%s", shopID))
			.append(String.format("&GoodsGroupID=%s", goodsGroupID))
			.append(String.format("&NewName=%s", Uri.encode(newName)))
			.toString();
		Http.Get(url, new JsonCB() {
			public void Call(int res, JSONObject data) {
				String message = "OK";
				int code = 0;
				if (res == 1) {
					String result = GongJu.JsonGetString(data, "Result");
					String goodsGroupVersion = GongJu.JsonGetString(data, "GoodsGroupVersion");
					if (result != null && goodsGroupVersion != null && result.equals("OK")) {
						// shopID and goodsGroupID must resolve to a shop and group already held by
						// the Owner, as g is used directly below.
						GoodsGroup g = Owner.Er().GetShop(shopID).GetGoodsGroup(goodsGroupID);
						FD.Shop.RenameShopGoodsGroup(shopID, goodsGroupID, newName, goodsGroupVersion);
						g.SetName(newName);
						g.SetVersion(goodsGroupVersion);
						message = goodsGroupVersion;
						code = 1;
					}
					else {
						message = GongJu.JsonGetString(data, "BreakPoint");
					}
				} else if (res == 0) {
					message = data.toString();
				} else if (res == -1) {
					message = data.toString();
				}
				// The results are copied to finals so the UI-thread Runnable can capture them.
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
