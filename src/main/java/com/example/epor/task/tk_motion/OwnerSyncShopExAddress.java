/*
 * Brings a shop's address list up to date by sending the client's last op head and applying what
 * the server returns. An OK reply with a new op head is handled as deltas when either the
 * ResetObject or ResetSortID array is absent. The deltas cover new, changed and deleted entries,
 * then a re-sort. When both arrays are present, the reply is a full rebuild that clears and
 * reloads everything. Each change goes to the FD calls and is mirrored on the Shop, and the op
 * head advances only when the saves report success.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSyncShopExAddress extends At {
	Activity activity;
	Shop shop;
	String clientOpHead;

	public OwnerSyncShopExAddress(Shop shop, String clientOpHead, Activity activity) {
		this.activity = activity;
		this.shop = shop;
		this.clientOpHead = clientOpHead;
		// A null op head is sent as an empty ExAddressOpHead value.
		if (clientOpHead == null)
			this.clientOpHead = "";
	}

	@Override
	public void Doing(Owner owner, JsonCB compCB) {
		String url = new StringBuffer("https://203.0.113.10/Owner/SyncShopExAddress?" + "SessionID=" + owner.GetSessionID())
				.append(String.format("&ShopID=%s", shop.GetID()))
				.append(String.format("&ExAddressOpHead=%s", clientOpHead))
				.toString();
		Http.Get(url, new JsonCB() {
			public void Call(int res, JSONObject data) {
				int code = 0;
				if (res == 1) {
					String result = GongJu.JsonGetString(data, "Result");
					String exAddressOpHead = GongJu.JsonGetString(data, "ExAddressOpHead");
					// Variable names differ from the keys: jsonNewArray holds ResetObject and
					// jsonModifyArray holds NewObject.
					JSONArray jsonNewArray = GongJu.JsonGetArray(data, "ResetObject");
					JSONArray jsonResetArray = GongJu.JsonGetArray(data, "ResetSortID");
					JSONArray jsonModifyArray = GongJu.JsonGetArray(data, "NewObject");
					JSONArray jsonChangedArray = GongJu.JsonGetArray(data, "ChangedObject");
					JSONArray jsonDeleteArray = GongJu.JsonGetArray(data, "DeleteObject");
					if ("OK".equals(result) && exAddressOpHead != null) {
						// 1000 marks an OK reply. The other codes are -1 for a non-OK result, 0
						// when res is 0 or -1, and 1 for any other res value.
						code = 1000;
						if (jsonNewArray == null || jsonResetArray == null) {
							// allSaved tracks only the two save calls; deletions and relinking do
							// not affect it.
							boolean allSaved = true;
							if (jsonModifyArray != null && jsonModifyArray.length() > 0) {
								boolean succ = FD.ExAddress.SaveShopExAddresses(shop.GetID(), jsonModifyArray);
								allSaved &= succ;
								// New entries are linked after the current last address, or after
								// "null" when the list is empty; with 3 addresses they follow the
								// one at index 2.
								int topSize = shop.ExAddressSize();
								String top = "null";
								if (topSize > 0)
									top = shop.GetExAddress(topSize - 1).GetID();
								FD.ExAddress.AddNewObjectExAddressLink(shop.GetID(), top, jsonModifyArray);
								if (succ)
									shop.AddNewExAddressList(jsonModifyArray);
							}
							if (jsonChangedArray != null && jsonChangedArray.length() > 0) {
								boolean succ = FD.ExAddress.SaveShopExAddresses(shop.GetID(), jsonChangedArray);
								allSaved &= succ;
								if (succ)
									shop.ModifyExAddressList(jsonChangedArray);
							}
							if (jsonDeleteArray != null && jsonDeleteArray.length() > 0) {
								FD.ExAddress.DeleteShopExAddresses(jsonDeleteArray);
								for (int i=0; i<jsonDeleteArray.length(); ++i) {
									String exAddressID = GongJu.JsonGetString(jsonDeleteArray, i);
									// Neighbours are read before DeleteExAddress so the link
									// update can join the entry above to the one below; missing
									// neighbours stay Java null, and unknown IDs are skipped.
									int index = shop.GetExAddressPosition(exAddressID);
									if (index >= 0) {
										ExAddress up = shop.GetExAddress(index - 1);
										ExAddress down = shop.GetExAddress(index + 1);
										String upID = null, downID = null;
										if (up != null)
											upID = up.GetID();
										if (down != null)
											downID = down.GetID();
										FD.LinkInShop.DeleteShopExAddress(shop.GetID(), exAddressID, upID, downID);
										shop.DeleteExAddress(exAddressID);
									}
								}
							}
							if (jsonResetArray != null && jsonResetArray.length() > 0) {
								FD.ExAddress.RecreateExAddressLink(shop.GetID(), jsonResetArray);
								shop.RelinkExAddress(jsonResetArray);
							}
							// The new op head is saved only after every delta has been applied and stored.
							if (allSaved) {
								FD.Shop.SetShopExAddressOpHead(shop.GetID(), exAddressOpHead);
								shop.SetExAddressOpHead(exAddressOpHead);
							}
						} else {
							FD.ExAddress.Clear(shop.GetID());
							FD.LinkInShop.ClearShopExAddress(shop.GetID());
							shop.ClearExAddress();
							boolean succ = FD.ExAddress.SaveShopExAddresses(shop.GetID(), jsonNewArray);
							FD.ExAddress.RecreateExAddressLink(shop.GetID(), jsonResetArray);
							// Clearing happens before the save, so a failed save leaves the
							// addresses emptied and the old op head in place.
							if (succ) {
								shop.InitExAddress(jsonResetArray, jsonNewArray);
								FD.Shop.SetShopExAddressOpHead(shop.GetID(), exAddressOpHead);
								shop.SetExAddressOpHead(exAddressOpHead);
							}
						}
					} else {
						code = -1;
						GongJu.JsonGetString(data, "BreakPoint");
					}
				} else if (res == 0) {
					data.toString();
				} else if (res == -1) {
					data.toString();
				} else {
					code = 1;
				}
				// Without an activity the callback runs on the thread that delivered the HTTP
				// reply. Either way it receives the raw reply data, not a message.
				if (activity != null) {
					final int fcode = code;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							compCB.Call(fcode, data);
						}
					});
				} else {
					compCB.Call(code, data);
				}
			}
		});
	}
}
