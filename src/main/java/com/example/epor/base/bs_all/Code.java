/*
 * Static helpers for an Android shop app, grouped by concern: parsing and formatting dates,
 * prices, phone numbers and addresses; drawing QR code bitmaps with ZXing; compressing images with
 * Luban and uploading them with Qiniu; moving the AMap camera; and UI chores such as the status
 * bar, the keyboard, activity launches, local broadcasts, Glide image loading and runtime
 * permissions. It also builds JSON strings by hand and reads raw resource text. The nested classes
 * share no state, and each method works only from its arguments or the application context
 * returned by App.Context(). Activity helpers pass data under the extra key "Args" and return it
 * under "Result", so launch and read calls must be used in matching pairs. Compression and upload
 * report back later through FileCB and IntCB callbacks rather than return values.
 */
package com.example.epor.base.bs_all;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.example.epor.R;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

/**
 * Holds no state of its own. Every nested class is static and every method shown is static, so
 * callers reach them as Code.Group.Method().
 */
public class Code
{
	public static class Format
	{
		// 验证手机号
		public static boolean IsPhoneStr(String mobiles) {
			// The whole string must match: a prefix of 13x, 15 followed by any character but 4, 18
			// with 0, 2, 3 or 5-9, 17 with 0-8, or 147, then exactly 8 digits. For example
			// "13812345678" is 13, 8 and then 12345678, which makes 11 characters and matches. A
			// null argument throws from matcher().
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			return m.matches();
		}
		public static String DateString(Calendar _cal)
		{
			// Calendar months are zero-based, so one is added before formatting; month index 2
			// prints as "03". The dotted result is the form DateCalendar and CompleteDateString
			// parse.
			int year = _cal.get(Calendar.YEAR);
			int month = _cal.get(Calendar.MONTH)+1;
			int day = _cal.get(Calendar.DAY_OF_MONTH);
			return String.format("%d.%02d.%02d", year, month, day);
		}
		public static String DateString(int _year, int _month, int _day)
		{
			// Unlike the Calendar overload, the month is printed as given with no +1, and the
			// separator is a dash, so DateCalendar cannot read this output back.
			return String.format("%d-%02d-%02d",_year,_month,_day);
		}
		public static Calendar DateCalendar(String _dateStringOn2)
		{
			// Expects "year.month.day" with a one-based month. Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			// Hours and minutes keep the current time from getInstance().
			String[] _date = _dateStringOn2.split("\\.");
			int _year = Integer.parseInt(_date[0]);
			int _month = Integer.parseInt(_date[1]);
			int _day = Integer.parseInt(_date[2]);
			Calendar _calendar = Calendar.getInstance();
			_calendar.set(Calendar.YEAR,_year);
			_calendar.set(Calendar.MONTH,_month-1);
			_calendar.set(Calendar.DAY_OF_MONTH,_day);
			return _calendar;
		}
		/**
		 * Counts days inclusively between two dotted dates, so the same date on both sides gives
		 * 1. When the years differ, it adds three parts: start day to 12.31 of the start year, the
		 * whole years strictly between, and 1.1 to the end day of the end year. Example: y.12.30
		 * to (y+1).01.02 gives 2 + 0 + 2 = 4.
		 */
		public static int CompleteDateString(String start, String end)
		{
			String[] startParts = start.split("\\.");
			String[] endParts = end.split("\\.");
			int startYear = Integer.parseInt(startParts[0]);
			int startMonth = Integer.parseInt(startParts[1]);
			int startDay = Integer.parseInt(startParts[2]);
			int endYear = Integer.parseInt(endParts[0]);
			int endMonth = Integer.parseInt(endParts[1]);
			int endDay = Integer.parseInt(endParts[2]);
			// 计算起始日的天数差异
			int totalDays = 0;
			// 处理同一年的情况
			if (startYear == endYear)
			{
				// Same-year case: for example month 1 day 1 to month 1 day 3 gives 3.
				totalDays = _calculateDaysInSameYear(startYear,startMonth,startDay,endMonth, endDay);
			}
			else
			{
				// 计算起始日所在年份的剩余天数
				int startYearDays = _calculateDaysInSameYear(startYear,startMonth,startDay,12, 31);
				// 计算结束日所在年份的已过天数
				int endYearDays = _calculateDaysInSameYear(endYear,1,1,endMonth,endDay);
				// 计算中间完整年份的天数
				int fullYearsDays = _calculateDaysInBetweenYears(startYear, endYear);
				// The middle term is 0 when the years are adjacent, because the helper's loop
				// starts after the start year and stops before the end year.
				totalDays = startYearDays + fullYearsDays + endYearDays;
			}
			return totalDays;
		}
		private static int _calculateDaysInSameYear(int year, int startMonth, int startDay, int endMonth, int endDay)
		{
			// A single Calendar is used for both ends, so the time of day taken from getInstance()
			// is identical at each end and cancels out of the difference.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR,year);
			cal.set(Calendar.MONTH,startMonth-1);
			cal.set(Calendar.DAY_OF_MONTH,startDay);
			long startTime = cal.getTimeInMillis();
			cal.set(Calendar.MONTH,endMonth-1);
			cal.set(Calendar.DAY_OF_MONTH,endDay);
			long endTime = cal.getTimeInMillis();
			// Rounding to whole days absorbs a one-hour daylight-saving shift between the two
			// instants, and the +1 makes the count include both ends. If the end falls before the
			// start, the result is 0 or negative.
			return (int) Math.round((endTime-startTime)/(1000.0*60*60*24))+1;
		}
		//计算中间完整年份的天数
		private static int _calculateDaysInBetweenYears(int startYear,int endYear)
		{
			int days = 0;
			for (int i = startYear+1; i < endYear; i++)
			{
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So 2000
				// adds 366 and 1900 adds 365.
				if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
				{
					days += 366;
				}
				else
				{
					days += 365;
				}
			}
			return days;
		}
		public static String PriceString(int _priceByFen)
		{
			// Converts fen to yuan. Whole amounts print with no decimals and any fraction prints
			// one decimal: 1200 gives "12", 1250 gives "12.5", and 1234 gives "12.3" because %.1f
			// rounds 12.34.
			float v = (float)_priceByFen / 100;
			float fp = v % 1;
			if (fp <= 0)
			{	return String.format("%.0f",v);	}
			else
			{	return String.format("%.1f",v);	}
		}
		public static String PositionString(String _cityANDstreet, String _detail)
		{
			// Each part is split on single spaces and the pieces are joined with nothing between
			// them, so "A B" and "C D" give "ABCD". A null part is skipped, and two nulls give "".
			StringBuffer _tempBuffer = new StringBuffer(1024);
			// 处理城市/街 -- "xx city xx street"
			if (_cityANDstreet != null)
			{
				String[] _names = _cityANDstreet.split(" ")	;
				for (int i=0;i<_names.length;++i)
				{	_tempBuffer.append(_names[i]);	}
			}
			// 处理位置描述
			if (_detail != null)
			{
				String[] _names = _detail.split(" ");
				for (int i=0;i<_names.length;++i)
				{	_tempBuffer.append(_names[i]);	}
			}
			return _tempBuffer.toString();
		}
		public static boolean IsGoodsNameStr(String goods_name)
		{
			if (goods_name == null) {	return false;	}
			// Counts UTF-16 characters. An empty name passes; null fails.
			return (goods_name.length() <= 50);}
		public static boolean IsPriceString(String priceValue)
		{
			// 1. 是否为数字
			Pattern pattern7 = Pattern.compile("^[-\\+]?[.\\d]*$");
			// Allows an optional sign followed by any mix of digits and dots, so "12.5" and "-3"
			// match. Because of the *, an empty string also matches. A null argument throws.
			return pattern7.matcher(priceValue).matches();
		}
		public static int PriceInt(String inputPrice)
		{
			// Parse failures, including null input, are caught and returned as 0, so a caller
			// cannot tell bad input from a price of zero.
			float value = 0;
			try
			{	value = Float.valueOf(inputPrice);	}
			catch (Exception _e) {	return 0;	}
			// 四舍五入，避免浮点误差少算一分
			int v1 = Math.round(value * 100);
			// Rounding the float product matters: "12.34" can give 1233.9999, and Math.round turns
			// that into 1234 fen where a plain int cast would give 1233.
			return v1;
		}
		public static int MakeTimeInt(String makeTime)
		{
			// Returns 0 for null, empty or non-integer text, the same value as a real "0".
			try
			{	return Integer.valueOf(makeTime);	}
			catch (Exception _e) {	return 0;	}
		}
	}
	/**
	 * Turns text into a Bitmap. The short overload fills in defaults, and the long one does the
	 * work.
	 */
	public static class QRCode
	{
		public static Bitmap CreateQRCodeBitmap(String content, int width, int height)
		{
			// Defaults: UTF-8 text, error correction level H, a margin of 2 modules, black on
			// white.
			return CreateQRCodeBitmap(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
		}
		// 生成二维码 Bitmap
		public static Bitmap CreateQRCodeBitmap(String content, int width, int height,	String character_set,
				String error_correction, String margin, int color_black, int color_white) {
			// 字符串内容判空
			if (TextUtils.isEmpty(content)) {return null;}
			// 宽和高>0
			if (width <= 0 || height <= 0){ return null;}
			// Width and height are positive past the check above. The pixel array is width*height and is
			// filled from a matrix of the same size, indexed as y * width + x.
			try {
				/* 1.设置二维码相关配置 */
				Hashtable<EncodeHintType, String> mapHint = new Hashtable<EncodeHintType, String>();
				// 字符转码格式设置
				if (!TextUtils.isEmpty(character_set)) {
					// Each hint is added only when its string is non-empty; a skipped hint leaves
					// ZXing's own default in place.
					mapHint.put(EncodeHintType.CHARACTER_SET, character_set);
				}
				// 错误等级纠正
				if (!TextUtils.isEmpty(error_correction)) {
					mapHint.put(EncodeHintType.ERROR_CORRECTION, error_correction);
				}
				// 空白边界设置
				if (!TextUtils.isEmpty(margin)) {
					mapHint.put(EncodeHintType.MARGIN, margin);
				}
				/* 2.将配置参数传入到 QRCodeWriter 的 encode 方法生成 BitMatrix (位矩阵)对象 */
				BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapHint);
				/* 3.创建像素数组,并根据 BitMatrix(位矩阵)对象为数组元素赋颜色值 */
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						// bitMatrix.get(x, y) 方法返回true 是黑色色块，false 是白色色块
						if (bitMatrix.get(x, y)) {
							pixels[y * width + x] = color_black;// 黑色色块像素设置
						} else {
							pixels[y * width + x] = color_white;// 白色色块像素设置
						}
					}
				}
				/* 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
				Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
				// The stride equals the width because the array holds rows back to back, with no
				// padding.
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				return bitmap;
			} catch (WriterException e) {
				// Encoding errors are logged and swallowed, and the method falls through to the
				// final null.
				e.printStackTrace();
			}
			// Returns null when content is empty, when a size is not positive, or when encoding fails.
			return null;
		}
	}
	public static class Luban
	{
		/**
		 * Compression runs in the background and launch() returns at once. The callback later
		 * receives the compressed file, or null on error. ignoreBy(100) sets Luban's size
		 * threshold below which the file is not compressed, and setFocusAlpha(true) keeps
		 * transparency.
		 */
		static public void Compress(String path, Context context, FileCB callback)
		{
			top.zibin.luban.Luban
				.with(context)
				.load(path)
				.ignoreBy(100)
				.setFocusAlpha(true)
				.setCompressListener(new OnCompressListener()
				{
					@Override
					public void onSuccess(java.io.File file)
					{	callback.Call(file);	}
					@Override
					public void onError(Throwable e)
					{	callback.Call(null);	}
					@Override
					public void onStart()
					{
					}
				})
				.launch();
		}
	}
	public static class Qiniu
	{
		static public void Upload(java.io.File file, String filename, String upToken, @NonNull IntCB cb)
		{
			// A new UploadManager is built for each call. The trailing null passes no upload
			// options.
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(file, filename, upToken, new UpCompletionHandler()
				{
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response)
					{
						// The callback receives 1 on success and 0 on failure, after the upload
						// completes. Failures also log the key, info and server response.
						if (info.isOK()) {			cb.Call(1);		}
						else
						{
							cb.Call(0);
							GongJu.Log("qiniu error: "+key+" info"+info+" response "+response);
						}
					}
				}, null);
		}
	}
	public static class Map
	{
		/**
		 * Animates to the point at the given zoom. Bearing and tilt are not set, so they take the
		 * builder's defaults.
		 */
		public static void MoveTo(double lat, double lng, int zoom, AMap aMap)
		{
			LatLng taget = new LatLng(lat, lng);
			CameraPosition position = CameraPosition.builder().target(taget).zoom(zoom).build();
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
		public static void MoveTo(double lat, double lng, AMap aMap)
		{
			// Reads the current camera first so that only the centre moves while zoom, bearing and
			// tilt stay as the user left them.
			CameraPosition _position = aMap.getCameraPosition();
			LatLng taget = new LatLng(lat, lng);
			CameraPosition position = CameraPosition.builder().target(taget).zoom(_position.zoom).bearing(_position.bearing).tilt(_position.tilt).build();
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
		public static void MoveToImmediately(double lat, double lng, float zoom, AMap aMap)
		{
			LatLng taget = new LatLng(lat, lng);
			CameraPosition _position = CameraPosition.builder().target(taget).zoom(zoom).build();
			// Same as the animated zoom overload but jumps without animation; zoom here is a
			// float.
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(_position));
		}
		public static void MoveToImmediately(double lat, double lng, AMap aMap)
		{
			CameraPosition _position = aMap.getCameraPosition();
			LatLng taget = new LatLng(lat, lng);
			CameraPosition position = CameraPosition.builder().target(taget).zoom(_position.zoom).bearing(_position.bearing).tilt(_position.tilt).build();
			// Jump version of the centre-only move, again keeping zoom, bearing and tilt.
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}
	public static class UI
	{
		public static void InitNotificationChannel(Context context)
		{
			// Notification channels exist only from API 26, so older devices skip this and need no
			// channel.
			if (Build.VERSION.SDK_INT >= 26)
			{
				String channel_id = "Order_Message", channel_name = "订单消息";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
				if (manager ==null) {	return;	}
				// 订单消息
				NotificationChannel _channel = new NotificationChannel(channel_id, channel_name, importance);
				_channel.enableLights(true);
				_channel.enableVibration(true);
				// The sound URI hard-codes the package name, which must match the installed
				// application id or the raw sound will not resolve. Android keeps a channel's
				// sound, lights and vibration once it exists, so changing them here does not
				// affect devices that already created this channel.
				_channel.setSound(Uri.parse("android.resource://com.example.epor/" + R.raw.sound_send_order), null);
				manager.createNotificationChannel(_channel);
			}
		}
		static
		public int GetStatusBarHeight(Context context)
		{
			// Returns the system status bar height in pixels, or -1 when the system dimension
			// cannot be found by name.
			int rtHeight = -1;
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				rtHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
			return rtHeight;
		}
		static public void MakeStatusBarTransparent(Activity context)
		{
			Window window = context.getWindow();
			// 取消状态栏透明
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 添加 Flag 把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置状态栏为透明
			int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			// Layout-stable and layout-fullscreen let content draw under the status bar, so views
			// need their own top padding, for example from GetStatusBarHeight. The existing
			// visibility flags are ORed in so that they are kept.
			window.getDecorView().setSystemUiVisibility(option);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		static public void SetStatusBarMode(Activity context, boolean isBlackText)
		{
			Window window = context.getWindow();
			int option = window.getDecorView().getSystemUiVisibility();
			// Setting the light-status-bar flag gives dark icons over a light bar; clearing it
			// restores light icons. Other visibility flags are preserved because the current value
			// is read and modified rather than replaced.
			if (isBlackText)
			{	option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;	}
			else
			{	option &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);	}
			window.getDecorView().setSystemUiVisibility(option);
		}
		static public void SetStatusBarColor(Activity context, int color)
		{
			Window window = context.getWindow();
			window.setStatusBarColor(color);
		}
		public static void SwitchKeyboard(Activity context)
		{
			InputMethodManager _manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Toggles the keyboard: it shows if hidden and hides if shown, rather than forcing
			// either state.
			if (_manager.isActive()) {
				_manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  // 切换输入法状态
			}
		}
		public static void HiddenKeyboard(View focusView, Activity context)
		{
			// A null focus view means there is no window token to hide the keyboard from, so the
			// method returns without doing anything.
			if (null == focusView) 	{	return;	}
			InputMethodManager _manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (_manager.isActive()) {
				_manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  // 隐藏输入法
			}
		}
		// 启动 Activity (不传递数据)
		public static void StartActivity(Activity thisActivity, Class<?> _class)
		{
			Intent intent = new Intent(thisActivity, _class);
			thisActivity.startActivity(intent);
		}
		// 启动 Activity (携带数据)
		public static void StartActivity(Activity thisActivity, Class<?> _class, Bundle args)
		{
			Intent intent = new Intent(thisActivity, _class);
			// Data travels under the key "Args", which GetStartBundle reads on the receiving side.
			intent.putExtra("Args", args);
			thisActivity.startActivity(intent);
		}
		// 启动 Activity - 等待 ( 不传递数据)
		public static void StartActivityForResult(Activity thisActivity, Class<?> _class, int requestCode)
		{
			Intent intent = new Intent(thisActivity, _class);
			thisActivity.startActivityForResult(intent, requestCode);
		}
		// 启动 Activity - 等待 (携带数据)
		public static void StartActivityForResult(Activity thisActivity, Class<?> _class, int requestCode, Bundle args)
		{
			Intent intent = new Intent(thisActivity, _class);
			// When args is null no extra is added, and GetStartBundle in the started activity
			// returns null.
			if (args!=null) {	intent.putExtra("Args", args);	}
			thisActivity.startActivityForResult(intent, requestCode);
		}
		// 设置 Result
		public static void SetResult(int resultCode, Activity thisActivity, Bundle bundle)
		{
			Intent intent = new Intent();
			// Results travel under "Result", which GetFinishBundle reads in onActivityResult.
			if (bundle!=null) {	intent.putExtra("Result", bundle);	}
			thisActivity.setResult(resultCode, intent);
		}
		// 回传数据并结束 Activity
		public static void FinishWithResult(int resultCode, Activity thisActivity, Bundle bundle)
		{
			Intent intent = new Intent();
			if (bundle!=null) {	intent.putExtra("Result", bundle);	}
			// The result is set before finish() so that it is delivered with the closing activity.
			thisActivity.setResult(resultCode, intent);
			thisActivity.finish();
		}
		// 获取回传数据 (findIntent 是 @onActivityResult 的参数)
		public static Bundle GetFinishBundle(Intent findIntent)
		{
			// A cancelled activity can deliver a null intent, which this guard turns into a null
			// bundle.
			if (findIntent == null) {  return null;  }
			return findIntent.getBundleExtra("Result");
		}
		// 启动数据
		public static Bundle GetStartBundle(Activity thisActivity)
		{
			Intent intent = thisActivity.getIntent();
			// Returns null when the activity was started without "Args".
			return intent.getBundleExtra("Args");
		}
		public static String PriceString(String price_string)
		{
			// Adds the yuan sign but does no number formatting, so callers pass text already
			// formatted, for example by Format.PriceString: 1250 fen becomes "¥ 12.5".
			return "¥ "+price_string;
		}
		public static void MakeToast(String message, Context context)
		{
			Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
		}
		public static void MakeToast(String message, Context context, boolean isLongTime)
		{
			if (isLongTime) {	Toast.makeText(context,message,Toast.LENGTH_LONG).show();	}
			else {				Toast.makeText(context,message,Toast.LENGTH_SHORT).show();	}
		}
		public static void Timer(int after, Runnable cb, Activity activity)
		{
			// Each call starts its own java.util.Timer thread. The task posts cb to the UI thread
			// after the given milliseconds, then cancels the timer so its thread ends.
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						activity.runOnUiThread(cb);
						timer.cancel();
					}
				}, after);
		}
		static public boolean RegistBroadcast(String[] actions, BroadcastReceiver receiver)
		{
			// Invalid input is logged and reported as false without registering anything.
			if (actions == null || actions.length < 1 || receiver == null)
			{
				GongJu.Log("@@ Code.UI.RegistBroadcast: error!");
				return false;
			}
			LocalBroadcastManager _manager = LocalBroadcastManager.getInstance(App.Context());
			// All actions go into one filter, so the receiver gets any of them. It must be
			// released with UnregistBroadcast, which uses the same application-context manager.
			IntentFilter _filter = new IntentFilter();
			for (int i=0; i<actions.length; ++i)
			{	_filter.addAction(actions[i]);	}
			_manager.registerReceiver(receiver,_filter);
			return true;
		}
		// 解除注册广播
		static public void UnregistBroadcast(BroadcastReceiver receiver)
		{
			LocalBroadcastManager _manager = LocalBroadcastManager.getInstance(App.Context());
			_manager.unregisterReceiver(receiver);
		}
		// 发送广播
		static public boolean SendBroadcast(Intent intent)
		{
			LocalBroadcastManager _manager = LocalBroadcastManager.getInstance(App.Context());
			if (_manager == null) {	return false;	}
			// LocalBroadcastManager returns true only when at least one registered receiver
			// matched; delivery happens later on the main looper.
			return _manager.sendBroadcast(intent);
		}
		// 发送广播
		static public boolean SendBroadcast(String action)
		{
			Intent _intent = new Intent(action);
			LocalBroadcastManager _manager = LocalBroadcastManager.getInstance(App.Context());
			if (_manager == null) {	return false;	}
			return _manager.sendBroadcast(_intent);
		}
		public static int[] GetScreenSize()
		{
			WindowManager _wm = (WindowManager) App.Context().getSystemService(App.Context().WINDOW_SERVICE);
			DisplayMetrics _dm = new DisplayMetrics();
			_wm.getDefaultDisplay().getMetrics(_dm);
			int _screenWidth = _dm.widthPixels;   		// 屏幕宽（像素，如：1080px）
			int _screenHeight = _dm.heightPixels; 		// 屏幕高（像素，如：1920px）
			float _density = _dm.density;         		// 屏幕密度（0.75 / 1.0 / 1.5）
			int _densityDpi = _dm.densityDpi;    		// 屏幕密度dpi（120 / 160 / 240）
			// Dividing pixels by density gives dp, truncated to an int: 1080 by 1920 pixels at
			// density 3.0 becomes 360 by 640.
			int screenWidth = (int) (_screenWidth/_density); 	// 屏幕宽（dp，如 360 * 640dp）
			int screenHeight = (int) (_screenHeight/_density);
			GongJu.Log("屏幕宽度（像素）："+_screenWidth);
			GongJu.Log("屏幕高度（像素）："+_screenHeight);
			GongJu.Log("屏幕密度（0.75 / 1.0 / 1.5）："+_density);
			GongJu.Log("屏幕密度dpi（120 / 160 / 240）："+_densityDpi);
			GongJu.Log("屏幕宽度（dp）："+screenWidth);
			GongJu.Log("屏幕高度（dp）："+screenHeight);
			int[] rt = new int[2];
			rt[0] = screenWidth;
			rt[1] = screenHeight;
			// The result is ordered as width then height, both in dp.
			return rt;
		}
		public static void SetGoodsImage(Context context, ImageView imageView, String goodsID, String imgTicks)
		{
			String url = String.format("http://images.shop.example/goods/%s.png",goodsID);
			// The signature adds imgTicks to the cache key, so a new stamp forces a fresh download
			// while the same stamp reuses the disk copy.
			Glide
					.with(context)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.ic_zhan_wei_tu)
					.error(R.drawable.ic_zhan_wei_tu)
					.signature(new ObjectKey(imgTicks))
					.into(imageView);
		}
		public static void SetShopImage(Shop shop, ImageView imageView, Context context)
		{
			String url = String.format("http://images.shop.example/shop/%s.png",shop.GetID());
			// Same caching as the goods image, keyed on the shop's icon stamp.
			Glide
				.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.ic_zhan_wei_tu)
				.error(R.drawable.ic_zhan_wei_tu)
				.signature(new ObjectKey(shop.GetIconStamp()))
				.into(imageView);
		}
		public static void SetUserImage(ImageView imageView, Context context)
		{
			String iconTime = Owner.Er().GetIconStamp();
			// Here the stamp is part of the file name rather than a Glide signature, so a new
			// stamp means a new URL and a new cache entry.
			String url = String.format("http://images.shop.example/user/%s_%s.png",Owner.Er().GetID(),iconTime);
			SetUserImage(url,imageView,context);
		}
		public static void SetUserImage(String url, ImageView imageView, Context context)
		{
			// Uses a 3-second timeout and a different placeholder from the error image.
			Glide
					.with(context)
					.load(url)
					.timeout(3*1000)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.ic_zhan_wei_tu_2)
					.error(R.drawable.ic_zhan_wei_tu)
					.into(imageView);
		}
		public static void ImageLoad(String url)
		{
			// Fetches into Glide's caches without a view, using the application context so that it
			// is not tied to any activity's lifecycle.
			Glide
					.with(App.Context())
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.preload();
		}
		public static void SetFeedbackImage(String feedbackID, ImageView imageView, Context context)
		{
			String url = String.format("http://images.shop.example/feedback/%s.png",feedbackID);
			// Uses a 30-second timeout and no placeholder, so the view stays as it was until the
			// load ends.
			Glide
				.with(context)
				.load(url)
				.timeout(30*1000)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.error(R.drawable.ic_zhan_wei_tu)
				.into(imageView);
		}
		public static void ImageLoad(String url, String shopImgTags)
		{
			// To hit this preloaded entry later, the display call must use the same URL and the
			// same signature, because both are part of Glide's cache key.
			Glide.with(App.Context()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.signature(new ObjectKey(shopImgTags))
					.preload();
		}
		public static void SetRandomImage(ShapeableImageView img, Activity activity)
		{
			String url1 = "http://www.shop.example/Images/Goods/856897203302921736/";
			String[] array2 = {"856897159824612839","856897460995741836","856897533560842693","856897461509726184","856897536536782950","856897341730927301","856897463629659471","856897758800014758","856897425612152938",};
			// Picks one of the nine fixed file names uniformly at random. DATA caches the
			// downloaded bytes rather than the transformed result.
			Random rand = new Random();
			int _index = rand.nextInt(array2.length);
			String url = url1 + array2[_index] + ".png";
			Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(img);
		}
		public static void SetRandomImage(ImageView img, Activity activity)
		{
			String url1 = "http://www.shop.example/Images/Goods/856897203302921736/";
			String[] array2 = {"856897159824612839","856897460995741836","856897533560842693","856897461509726184","856897536536782950","856897341730927301","856897463629659471","856897758800014758","856897425612152938",};
			// Same as the ShapeableImageView overload; only the view type differs.
			Random rand = new Random();
			int _index = rand.nextInt(array2.length);
			String url = url1 + array2[_index] + ".png";
			Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(img);
		}

		public static void SetRandomImageUseDrawable(ShapeableImageView img, Context context)
		{
			// A custom target sets the drawable itself. Because the target is not the view, Glide
			// does not cancel an earlier request when the same view is loaded again.
			CustomTarget target = new CustomTarget<Drawable>()
			{
				@Override
				public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
				{	img.setImageDrawable(resource);			}
				@Override
				public void onLoadCleared(@Nullable Drawable placeholder)
				{	/* nothing */																	}
			};
			String url1 = "http://www.shop.example/Images/Goods/856897203302921736/";
			String[] array2 = {"856897159824612839","856897460995741836","856897533560842693","856897461509726184","856897536536782950","856897341730927301","856897463629659471","856897758800014758","856897425612152938",};
			Random rand = new Random();
			int _index = rand.nextInt(array2.length);
			String url = url1 + array2[_index] + ".png";
			Glide.with(context).asDrawable().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
		}
		public static void SetRandomImageUseBitmap(ShapeableImageView img, Context context)
		{
			// Bitmap version of the custom-target load: it decodes to a Bitmap and sets it with
			// setImageBitmap.
			CustomTarget target = new CustomTarget<Bitmap>()
			{
				@Override
				public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
				{	img.setImageBitmap(resource);			}
				@Override
				public void onLoadCleared(@Nullable Drawable placeholder)
				{	/* nothing */																	}
			};
			String url1 = "http://www.shop.example/Images/Goods/856897203302921736/";
			String[] array2 = {"856897159824612839","856897460995741836","856897533560842693","856897461509726184","856897536536782950","856897341730927301","856897463629659471","856897758800014758","856897425612152938",};
			Random rand = new Random();
			int _index = rand.nextInt(array2.length);
			String url = url1 + array2[_index] + ".png";
			Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
		}
		public static void RequestPermission(Activity thisActivity)
		{
			// If any one of the three permissions is missing, all three are requested together
			// with request code 1; the answer arrives in the activity's
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  ||
					ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(
					thisActivity,
					new String[]{
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.RECORD_AUDIO,
						}
					,1);
			}
		}
		public static int RequestPermission(@NonNull  String[] permissions, int requestCode, Activity activity)
		{
			// Collects the indices of missing permissions, then requests only those. It returns
			// how many were requested, and 0 means no dialog was shown. For example, 3 given with
			// 1 missing requests 1 and returns 1.
			List<Integer> needCheckIndex = new ArrayList<Integer>();
			for (int i=0;i<permissions.length;++i)
			{
				if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED)
				{	needCheckIndex.add(i);	}
			}
			if (needCheckIndex.size() <= 0)
			{ return 0; }
			int _size = needCheckIndex.size();
			String[] check_permission = new String[_size];
			for (int i=0;i<_size;++i)
			{	check_permission[i] = permissions[needCheckIndex.get(i)];	}
			ActivityCompat.requestPermissions(activity,check_permission,requestCode);
			return _size;
		}
		public static String[] CheckPermissions(String[] permissions)
		{
			List<String> needCheckPermissions = new ArrayList<String>();
			// Checks against the application context and returns only the missing permissions, or
			// an empty array when all are granted.
			for (int i=0;i<permissions.length;++i)
			{	if (ActivityCompat.checkSelfPermission(App.Context(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {	needCheckPermissions.add(permissions[i]);	}	}
			return needCheckPermissions.toArray(new String[needCheckPermissions.size()]);
		}
		public static List<Integer> CheckPermissionsResult(int[] results)
		{
			List<Integer> needCheckCategory = new ArrayList<>();
			for (int i=0;i<results.length;++i)
			{	if (results[i] != PackageManager.PERMISSION_GRANTED) {	needCheckCategory.add(i);	}	}
			return needCheckCategory;
		}
	}
	public static class Data
	{
		public static String JsonStringFromArray(JSONArray _array)
		{
			@NonNull StringBuffer _tempBuffer = new StringBuffer(1024);

			return _tempBuffer.toString();
		}
		public static String JsonStringFromStringList(List<String> strings)
		{
			StringBuffer buffer = new StringBuffer(1000);
			// Each item is written between double quotes as it is, and the trailing comma is
			// removed. Items a and b give ["a","b"], and an empty list gives "[]" because the last
			// character is then '['.
			buffer.append('[');
			for (int i=0;i<strings.size();++i)
			{
				String temp = strings.get(i);
				buffer.append("\"");
				buffer.append(temp);
				buffer.append("\",");
			}
			char letter = buffer.charAt(buffer.length()-1);
			if (letter==','){buffer.deleteCharAt(buffer.length()-1);	}
			buffer.append(']');
			return buffer.toString();
		}
		public static String JsonStringFromIntegerList(List<Integer> integers)
		{
			StringBuffer buffer = new StringBuffer(100);
			buffer.append('[');
			for (int i=0;i<integers.size();++i)
			{
				// Integers are written as quoted strings, so 1 and 2 give ["1","2"]. A null
				// element throws when it is unboxed.
				int temp = integers.get(i);
				buffer.append("\"");
				buffer.append(String.valueOf(temp));
				buffer.append("\",");
			}
			char letter = buffer.charAt(buffer.length()-1);
			if (letter==','){buffer.deleteCharAt(buffer.length()-1);	}
			buffer.append(']');
			return buffer.toString();
		}
		public static String JsonStringFromMap(java.util.Map<String,String> map)
		{
			StringBuffer buffer = new StringBuffer(100);
			buffer.append('{');
			Set<java.util.Map.Entry<String,String>> _entry = map.entrySet();
			for (java.util.Map.Entry<String,String> _temp : _entry)
			{
				// Keys and values are quoted with %s, so a null value is written as "null".
				// Entries follow the map's own iteration order, and an empty map gives "{}".
				buffer.append(String.format("\"%s\":\"%s\",",_temp.getKey(),_temp.getValue()));
			}
			char letter = buffer.charAt(buffer.length()-1);
			if (letter==',') { buffer.deleteCharAt(buffer.length()-1); }
			buffer.append('}');
			return buffer.toString();
		}
		public static String[] GetRecentDateStringList()
		{
			int _size = 15;
			String[] resultDateStrings = new String[_size];
			Calendar calendar = Calendar.getInstance();
			// Starting 8 days back and adding one day before each read makes index 0 seven days
			// ago, index 7 today and index 14 seven days ahead.
			calendar.add(Calendar.DATE,-8);
			for (int i=0;i<_size;++i)
			{
				calendar.add(Calendar.DATE,1);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH)+1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// This format has spaces around the dashes, unlike both Format.DateString forms.
				String _temp = String.format("%d - %02d - %02d", year, month, day);
				resultDateStrings[i] = _temp;
			}
			return resultDateStrings;
		}
	}
	public static class File
	{
		public static String ReadFileFromResource(int res_id, Context context)
		{
			StringBuffer _fileCache = new StringBuffer();
			//从资源文件获取值
			InputStream is = null;
			BufferedReader br = null;
			String content = null;
			try {
				is = context.getResources().openRawResource(res_id);

				InputStreamReader sr = new InputStreamReader(is);
				br = new BufferedReader(sr);
				// readLine drops line endings, so '\n' is appended after each line; the text
				// always ends with a newline unless the resource is empty.
				while ((content = br.readLine()) != null) {
					_fileCache.append(content);
					_fileCache.append('\n');
				}
			} catch (IOException e) {
				// Both I/O errors and a missing resource are rethrown unchecked, with the resource
				// id in the message.
				throw new RuntimeException("@@ Code.File.ReadFileFromResource.NO1: "+res_id,e);
			}catch (Resources.NotFoundException e) {
				throw new RuntimeException("@@ Code.File.ReadFileFromResource.NO2: "+res_id,e);
			} finally {
				// Closing the reader also closes the stream it wraps, so the stream is closed
				// directly only when the reader was never created.
				if (br != null) {	try { br.close(); } catch (IOException e) { }	}
				else if (is != null) {	try { is.close(); } catch (IOException e) { }	}
			}
			return _fileCache.toString();
		}
	}
}
