/*
 * Collects a shop's registration details for payment and submits them in one GET request. Callers
 * fill the fields through the setters before calling Doing; a field never set is still formatted
 * into the URL. On a reply of OK with a Body object, the Body's applyment_id or code decides
 * success. The callback then receives 1 or 0 and a message on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;
import android.net.Uri;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;

public class OwnerShopRegistWxPay extends At {
	Activity activity;

	String shop_name;
	String manager_name;
	String manager_phone;
	String manager_id_card_number;
	String manager_id_card_address;

	String begin_date;
	String end_date;
	String city;
	String position;
	String latitude, longitude;

	String account_number;
	String account_name;
	String bank_address;
	
	String shop_img;
	String zheng_mian_img;
	String fan_mian_img;

	public OwnerShopRegistWxPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The id_card_location argument is stored as the ID-card address and sent as IDCardAddress.
	 */
	public void SetManager(String name, String phone, String id_card_number, String id_card_location) {
		manager_name = name;
		manager_phone = phone;
		manager_id_card_number = id_card_number;
		manager_id_card_address = id_card_location;
	}

	/**
	 * Both dates are appended to the URL without encoding, so they must contain no characters that
	 * need escaping.
	 */
	public void SetVaildityDate(String begin, String end) {
		begin_date = begin;
		end_date = end;
	}

	public void SetShopName(String shopName) {
		shop_name = shopName;
	}

	public void SetLocation(String city, String pos, String latitude, String longitude) {
		this.city = city;
		this.position = pos;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Sent unencoded as the last three query parameters, so the values must already be URL-safe.
	 */
	public void SetImageID(String shop_img, String zheng_mian_img, String fan_mian_img) {
		this.shop_img = shop_img;
		this.zheng_mian_img = zheng_mian_img;
		this.fan_mian_img = fan_mian_img;
	}

	/**
	 * bankName is kept in bank_address and sent as BankAddress.
	 */
	public void SetAccount(String accountNumber, String accountName, String bankName) {
		this.account_number = accountNumber;
		this.account_name = accountName;
		this.bank_address = bankName;
	}

	@Override
	public void Doing(Owner owner, IntStrCB compCB) {
		// Only free-text fields go through Uri.encode; phone, ID number, dates, coordinates,
		// account number and image IDs are inserted as given.
		String url = new StringBuffer("https://203.0.113.10/Owner/ShopRegistWxPay?" + "SessionID=" + owner.GetSessionID())
				.append(String.format("&ShopID=%s", owner.GetShopID()))
				.append(String.format("&ShopName=%s", Uri.encode(shop_name)))
				.append(String.format("&Manager=%s", Uri.encode(manager_name)))
				.append(String.format("&Phone=%s", manager_phone))
				.append(String.format("&IDCardNumber=%s", manager_id_card_number))
				.append(String.format("&IDCardAddress=%s", Uri.encode(manager_id_card_address)))
				.append(String.format("&BeginDate=%s", begin_date))
				.append(String.format("&EndDate=%s", end_date))
				.append(String.format("&City=%s", Uri.encode(city)))
				.append(String.format("&Position=%s", Uri.encode(position)))
				.append(String.format("&Latitude=%s", latitude))
				.append(String.format("&Longitude=%s", longitude))
				.append(String.format("&AccountNumber=%s", account_number))
				.append(String.format("&AccountName=%s", Uri.encode(account_name)))
				.append(String.format("&BankAddress=%s", Uri.encode(bank_address)))
				.append(String.format("&WX_SHOP_ID=%s", shop_img))
				.append(String.format("&WX_ZHENG_MIAN_ID=%s", zheng_mian_img))
				.append(String.format("&WX_FAN_MIAN_ID=%s", fan_mian_img))
				.toString();
		Http.Get(url, new JsonCB() {
			public void Call(int res, JSONObject data) {
				String message = "OK";
				int code = 0;
				if (res == 1) {
					String result = GongJu.JsonGetString(data, "Result");
					JSONObject body = GongJu.JsonGetObject(data, "Body");
					// A non-OK result or a missing Body both fall back to the server's BreakPoint
					// text, with code left at 0.
					if (!"OK".equals(result) || body == null) {
						message = GongJu.JsonGetString(data, "BreakPoint");
					}
					else {
						// These lookups pass null as the default, so an absent key gives null.
						// When neither success case below matches, the Body's message becomes the
						// callback text.
						String applyment_id = GongJu.JsonGetString(body, "applyment_id", null);
						String responseCode = GongJu.JsonGetString(body, "code", null);
						String responseMessage = GongJu.JsonGetString(body, "message", null);
						if (applyment_id != null) {
							code = 1;
						}
						// An application that already exists counts as success
						else if ("RESOURCE_ALREADY_EXISTS".equals(responseCode)) {
							code = 1;
						}
						else {
							message = responseMessage;
						}
					}
				} else if (res == 0) {
					message = data.toString();
				} else if (res == -1) {
					message = data.toString();
				} else {
					code = 1;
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
