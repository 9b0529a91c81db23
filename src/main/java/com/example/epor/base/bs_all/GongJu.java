/*
 * Static helpers used across the app: null-tolerant JSON accessors, asynchronous OkHttp GET/POST
 * that report through JsonCB, dp/pixel conversion, SharedPreferences writes, and photo-album
 * picking plus image compression. JSON accessors swallow every exception and return a sentinel
 * (null, false, Integer.MIN_VALUE or a caller default), so callers test return values instead of
 * catching. The album flow runs in order: OpenPhotoAlbum starts the picker, the activity's result
 * Intent goes to GetImagePathFromAlbumResult, and the resulting path can be fed to CompressImage.
 * Only the external-files directory path is cached as shared static state.
 */
package com.example.epor.base.bs_all;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.epor.task.tk_role.App;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongJu
{
    /**
     * Lazily filled by GetExternalFilesDir on first call and reused afterwards.
     */
    private static String _external_files_dir = null;

    /**
     * Debug-level log under the fixed tag ">>>>", the same tag Error uses at error level.
     */
    public static void Log(String str)
    {
        android.util.Log.d(">>>>", str);
    }

    public static void Error(String str)
    {
        android.util.Log.e(">>>>", str);
    }

    /**
     * Parses an optional leading sign and then the digits, e.g. "-25" gives -25 and "+7" gives 7;
     * null or "" gives 0, while a lone sign or any non-digit text makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int GetPriceIntegerFromString(String strPrice)
    {
        if (IsEmpty(strPrice))
        {
            return 0;
        }

        boolean isNegative = false;
        char c = strPrice.charAt(0);
        if (c == '+')
        {
            strPrice = strPrice.substring(1);
        }
        else if (c == '-')
        {
            isNegative = true;
            strPrice = strPrice.substring(1);
        }
        int res = Integer.valueOf(strPrice);
        if (isNegative)
        {
            res = -res;
        }
        return res;
    }

    public static boolean IsEmpty(String str)
    {
        if (str == null || str.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, including when it is a
     * JSON array.
     */
    public static JSONObject JsonParseObjectString(String jsonString)
    {
        try
        {
            return new JSONObject(jsonString);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static JSONArray JsonParseArrayString(String jsonString)
    {
        try
        {
            return new JSONArray(jsonString);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static boolean JsonGetBool(JSONObject jsonObject, String key)
    {
        try
        {
            return jsonObject.getBoolean(key);
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Integer.MIN_VALUE marks a missing or non-numeric key, so a stored value equal to MIN_VALUE
     * cannot be told apart from failure; use the overload with a default where that matters.
     */
    public static int JsonGetInt(JSONObject jsonObject, String key)
    {
        try
        {
            return jsonObject.getInt(key);
        }
        catch (Exception ex)
        {
            return Integer.MIN_VALUE;
        }
    }

    public static int JsonGetInt(JSONObject jsonObject, String key, int defaultValue)
    {
        try
        {
            return jsonObject.getInt(key);
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    public static int JsonGetInt(JSONArray jsonArray, int index)
    {
        try
        {
            return jsonArray.getInt(index);
        }
        catch (Exception ex)
        {
            return Integer.MIN_VALUE;
        }
    }

    public static String JsonGetString(JSONObject jsonObject, String key)
    {
        try
        {
            return jsonObject.getString(key);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Any failure, such as a missing key or a null jsonObject, leaves result null, so the caller's
     * default is returned instead.
     */
    public static String JsonGetString(JSONObject jsonObject, String key, String defaultValue)
    {
        String result = null;
        try
        {
            result = jsonObject.getString(key);
        }
        catch (Exception ex)
        {

        }
        if (result == null) result = defaultValue;
        return result;
    }

    public static String JsonGetString(JSONArray jsonArray, int index)
    {
        try
        {
            return jsonArray.getString(index);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static JSONArray JsonGetArray(JSONObject jsonObject, String key)
    {
        try
        {
            return jsonObject.getJSONArray(key);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static JSONObject JsonGetObject(JSONObject jsonObject, String key)
    {
        try
        {
            return jsonObject.getJSONObject(key);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static JSONObject JsonGetObject(JSONArray jsonArray, int index)
    {
        try
        {
            return jsonArray.getJSONObject(index);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public static JSONArray JsonGetArray(JSONArray jsonArray, int index)
    {
        try
        {
            return jsonArray.getJSONArray(index);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest, e.g. 301 px at density 2.0 is 150.5 + 0.5
     * = 151 dp.
     */
    public static int pxToDp(Context context, float px)
    {
        float scale = context.getResources ().getDisplayMetrics ().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Same rounding in the other direction, e.g. 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp)
    {
        float scale = context.getResources ().getDisplayMetrics ().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Valid only for exactly 18 characters that are all digits; Character.isDigit also accepts
     * non-ASCII Unicode digits.
     */
    public static boolean IsGoodsID(String goodsID)
    {
        if (goodsID == null || goodsID.length() != 18) return false;
        for (int i = 0; i < goodsID.length(); i++)
        {
            char c = goodsID.charAt(i);
            if (!Character.isDigit(c))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The callback runs on an OkHttp worker thread, not the UI thread, with code -1 for a
     * transport failure, 0 with null when the body is not a JSON object, and 1 with the parsed
     * object.
     */
    public static void HttpGet(String url, JsonCB jsonCB, OkHttpClient okhttp)
    {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okhttp.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)
            {
                jsonCB.Call(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body string is read in full here, and only once, since an OkHttp response
                // body can be consumed a single time.
                String str_result = response.body().string();
                JSONObject json_result = JsonParseObjectString(str_result);
                if (json_result == null)
                {
                    jsonCB.Call(0, null);
                }
                else
                {
                    jsonCB.Call(1, json_result);
                }
            }
        });
    }

    /**
     * Each map entry becomes one multipart part named "UploadFile", with the key as the sent file
     * name and the value as the local file path; an empty map sends a POST with an empty body
     * instead.
     */
    public static void HttpPost(String url, Map<String, String> files, JsonCB jsonCB, OkHttpClient okhttp)
    {
        Request request = null;
        if (files.isEmpty())
        {
            request = new Request.Builder().url(url).post(RequestBody.create(null, "")).build();
        }
        else
        {
            MultipartBody.Builder mb = new MultipartBody.Builder();
            mb.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : files.entrySet())
            {
                mb.addFormDataPart("UploadFile", entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), new File(entry.getValue())));
            }
            RequestBody body = mb.build();
            request = new Request.Builder().url(url).post(body).build();
        }
        okhttp.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                jsonCB.Call(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String str_result = response.body().string();
                JSONObject json_result = JsonParseObjectString(str_result);
                if (json_result == null)
                {
                    // Unlike HttpGet, code 0 here comes with an empty JSONObject rather than null,
                    // so callers of the two methods must check differently.
                    jsonCB.Call(0, new JSONObject());
                }
                else
                {
                    jsonCB.Call(1, json_result);
                }
            }
        });
    }

    /**
     * Requires App.Context() to be usable on the first call; later calls return the cached path
     * without touching the context.
     */
    public static String GetExternalFilesDir()
    {
        if (_external_files_dir == null)
        {
            _external_files_dir = App.Context().getExternalFilesDir("").getAbsolutePath();
        }
        return _external_files_dir;
    }

    /**
     * Returns {widthPx, heightPx, widthDp, heightDp}; the dp values are truncated rather than
     * rounded, e.g. 1080 px at density 2.75 gives 392 dp.
     */
    public static int[] GetScreenSize()
    {
        WindowManager wm = (WindowManager) App.Context().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int widthPixels= outMetrics.widthPixels;//宽度（像素）
        int heightPixels= outMetrics.heightPixels;//高度（像素）
        float density = outMetrics.density;//屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = outMetrics.densityDpi;//屏幕密度dpi（120 / 160 / 240）

        int screenWidth = (int) (widthPixels/density);//宽度（dp）
        int screenHeight = (int) (heightPixels/density);//高度（dp）

        Log("屏幕宽度（像素）：" + widthPixels);
        Log("屏幕高度（像素）：" + heightPixels);
        Log("屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log("屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log("屏幕宽度（dp）：" + screenWidth);
        Log("屏幕高度（dp）：" + screenHeight);

        return new int[]{widthPixels, heightPixels, screenWidth, screenHeight};
    }

    /**
     * True only when the field holds non-empty text that differs from the stored value, so a null
     * storage value with any non-empty text also counts as fresh.
     */
    public static boolean IsTextFreshToStorage(EditText editText, String storage)
    {
        String now = editText.getText().toString();
        if (now.isEmpty()) return false;
        if (now.equals(storage)) return false;
        return true;
    }

    public static boolean IsTextFreshToStorage(TextView editText, String storage)
    {
        String now = editText.getText().toString();
        if (now.isEmpty()) return false;
        if (now.equals(storage)) return false;
        return true;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background,
     * without reporting a write failure.
     */
    public static void EditPreferences(String key, String value, SharedPreferences preferences)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void EditPreferences(String key, Set<String> value, SharedPreferences preferences)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public static void EditPreferences(String key, int value, SharedPreferences preferences)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void EditPreferences(String key, boolean value, SharedPreferences preferences)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The message carries only the what code and is handled on the thread the handler is bound to.
     */
    public static void SendMessageToHandler(int what, Handler handler)
    {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * When either storage permission is missing, it requests both with request code 1 and does not
     * open the picker, so the caller must call again after the grant; otherwise the picker result
     * comes back under the caller's request code.
     */
    public static void OpenPhotoAlbum(int request, Activity activity)
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        else
        {
            Intent in_photo = new Intent("android.intent.action.GET_CONTENT");
            in_photo.setType("image/*");
            activity.startActivityForResult(in_photo, request);
        }
    }

    /**
     * Decodes the source, resizes it through BitmapUtils.zoom, and writes it as PNG named toName
     * in the app's external files directory, returning that full path or null when saving fails.
     */
    public static String CompressImage(String path, int toWidth, int toHeight, String toName, Context context)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = BitmapUtils.zoom(bitmap, toWidth, toHeight);
        String ex = context.getExternalFilesDir("").getAbsolutePath();
        boolean ok = BitmapUtils.saveBitmap(bitmap, ex, toName, Bitmap.CompressFormat.PNG);
        if (!ok) return null;
        return ex + "/" + toName;
    }

    /**
     * Converts the picker's Uri into a file path by its form: provider document, plain content Uri
     * or file Uri; other document authorities and schemes leave the result null.
     */
    public static String GetImagePathFromAlbumResult(Intent data, Activity activity)
    {
        String image_path = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(activity, uri))
        {
            String docID = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // A media document id has the form type:number, e.g. "image:42" yields "42" and
                // the selection "_id=42" on external images.
                String id = docID.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                image_path = _getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, activity);
            }
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                // Download document ids are parsed as a long and appended to the public downloads
                // Uri; a non-numeric id throws NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docID));
                image_path =  _getImagePath(contentUri, null, activity);
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            image_path = _getImagePath(uri, null, activity);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            image_path = uri.getPath();
        }
        return image_path;
    }

    /**
     * Reads the DATA column from the first matching row and closes the cursor; null comes back
     * when the query returns no cursor or no rows.
     */
    private static String _getImagePath(Uri uri, String selection, Activity activity)
    {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Variant that resizes through BitmapUtils.compress with toSize and saves PNG under
     * toPath/toName, returning only whether the save succeeded.
     */
    public static boolean CompressImage(String from, int toSize, String toPath, String toName)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(from);
        bitmap = BitmapUtils.compress(bitmap, toSize);
        return BitmapUtils.saveBitmap(bitmap, toPath, toName, Bitmap.CompressFormat.PNG);
    }

    public static boolean DeleteFile(String fullName)
    {
        return FileUtils.DeleteFile(new File(fullName));
    }

    public static void HideBottomUIMenu(Activity activity) {
        //隐藏虚拟按键，并且全屏
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        // Translucent navigation lets content draw behind the navigation bar, while the immersive
        // flag keeps the bar hidden until the user swipes in from the edge.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Maps null to "" so callers can concatenate or compare without a null check.
     */
    public static String NotNull(String str)
    {
        return NotNull(str, "");
    }

    public static String NotNull(String str, String defaultStr)
    {
        if (str == null)
        {
            return defaultStr;
        }
        return str;
    }
}
