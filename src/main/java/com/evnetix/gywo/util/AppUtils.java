/*
 * Static helpers shared across screens, several reached under more than one name through aliases
 * that forward to a single method. The two click guards keep their last call times in static
 * fields, so each guard is shared by every caller in the process. Text helpers format prices with
 * BigDecimal, trim id lists, and check numbers and phone numbers with whole-string regular
 * expressions. Server replies are parsed by first reading state and messageContent with
 * toBeanDefault, then decoding the "data" field into a bean or a page of beans. Other helpers
 * cover the keyboard, version comparison, APK install, outside links, the call permission and
 * network state.
 */
package com.evnetix.gywo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.bean.PageModel;
import com.evnetix.gywo.bean.ResultInfo;

import java.io.File;
import java.math.BigDecimal;

/**
 * 商户端/合伙人端通用工具: click guards, price formats, input checks, keyboard, version and
 * update helpers.
 */
public class AppUtils {
    private static final int FAST_CLICK_DELAY = 500;
    private static final int FAST_DOUBLE_CLICK_DELAY = 800;
    /**
     * 0 means no call yet, so the first call is never fast. elapsedRealtime counts from boot and
     * is unaffected by wall-clock changes.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 防止快速点击: true when called again within 500 ms.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_DELAY;
        // Stamped on every call, fast or not. Taps at 0, 400 and 800 ms give false, true, true,
        // even though 800 ms is past the window from the first tap.
        lastClickTime = now;
        return fast;
    }

    /**
     * 防止重复点击: true when called again within 800 ms.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastDoubleClickTime != 0 && now - lastDoubleClickTime < FAST_DOUBLE_CLICK_DELAY;
        // Kept apart from lastClickTime so the two guards don't reset each other. With the 800 ms
        // window, taps at 0, 700 and 1600 ms give false, true, false.
        lastDoubleClickTime = now;
        return fast;
    }

    /**
     * 价格保留两位小数; an empty or non-numeric text gives "0.00".
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        try {
            // Rounding is HALF_UP, so "2.345" becomes "2.35" and "2.344" becomes "2.34".
            // toPlainString avoids exponent form, so "1E+3" gives "1000.00".
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String formatPrice(double price) {
        // String.valueOf can produce exponent text such as "1.0E7", which BigDecimal still parses
        // to "10000000.00". NaN becomes "NaN", which fails to parse and gives "0.00".
        return formatPrice(String.valueOf(price));
    }

    public static String formatMoney(String money) {
        return formatPrice(money);
    }

    public static String formatAmount(String amount) {
        return formatPrice(amount);
    }

    /**
     * 去掉末尾的逗号 ("1,2," -> "1,2")
     */
    public static String trimTrailingComma(String ids) {
        if (ids != null && ids.endsWith(",")) {
            // Only one trailing comma is removed: "1,2,," becomes "1,2,". Null is returned as is.
            return ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    public static String formatIds(String ids) {
        return trimTrailingComma(ids);
    }

    public static boolean isNumber(String str) {
        // Accepts an optional minus sign, then digits, then an optional fraction with at least one
        // digit: "-3.5" passes, while "3.", ".5" and "+3" fail.
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isNumeric(String str) {
        return isNumber(str);
    }

    /**
     * 手机号: 11 digits starting with 1
     */
    public static boolean isMobileNumber(String mobile) {
        // matches requires the whole string, so "+8613800000000" or a number with spaces fails.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    public static boolean isMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts either a mobile number or a fixed-line number.
        return isMobileNumber(phone) || isValidTel(phone);
    }

    public static boolean isPhone(String phone) {
        return isMobileNumber(phone) || isValidTel(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * 固定电话: optional area code of 3-4 digits (with or without "-") and 7-8 digits
     */
    public static boolean isValidTel(String tel) {
        // "010-12345678", "01012345678" and "1234567" pass. "12345" fails because the local part
        // needs 7 or 8 digits.
        return !TextUtils.isEmpty(tel) && tel.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was shown implicitly or by the user.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Posting defers the work until the field's queue runs, so focus is taken before the
        // keyboard is asked for; showSoftInput acts only on the focused view.
        editText.post(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * 备注显示为一行, 过长时以省略号结尾
     */
    public static void showRemarks(Context context, TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string comes back when the package cannot be found.
            return "";
        }
    }

    /**
     * 版本比较: true when newVersion ("1.2.10") is above current ("1.2.9"), part by part.
     */
    public static boolean isNewerVersion(String newVersion, String current) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        // Example: "1.2.10" against "1.2.9" gives 1 = 1, 2 = 2, then 10 > 9, so true. Missing
        // parts count as 0, so "1.2" against "1.2.0" is equal and gives false.
        String[] a = newVersion.trim().split("\\.");
        // An empty current counts as all zeros, so any newVersion with a non-zero part is newer.
        String[] b = TextUtils.isEmpty(current) ? new String[0] : current.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are stripped first, so "3-beta" becomes 3. "rc" leaves "", which fails to
            // parse and gives 0, as does a number too long for an int.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否可以下载更新: external storage must be mounted.
     */
    public static boolean canDownloadUpdate(Context context) {
        // Checks only that external storage is mounted read-write; free space is not checked.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void handleDownloadUnavailable(Context context) {
        Toast.makeText(context, "SD卡不可用,无法下载更新", Toast.LENGTH_SHORT).show();
    }

    /**
     * 安装下载的 APK
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        // A missing file ends the call without any message.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as a service, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "com.evnetix.gywo.fileProvider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 网页里指向 pageUrl 以外站点的链接交给系统打开, 不在带 dph_open_js 的页里加载: true when handed on
     */
    public static boolean openOtherSite(Context context, String pageUrl, String url) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True even when no app could open the link, since it is still kept out of the page.
        return true;
    }

    /**
     * 拨号权限: true when granted; otherwise asks for it (when context is an Activity).
     */
    public static boolean checkCallPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            // The result arrives later in the Activity's onRequestPermissionsResult with request
            // code 1, so this call still returns false and the caller must try again after the
            // grant.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        return false;
    }

    public static boolean hasCallPermission(Context context) {
        return checkCallPermission(context);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void promptNetworkUnavailable(Context context) {
        Toast.makeText(context, "网络不可用,请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析服务端返回: state, messageContent and "data" as the given bean.
     */
    public static <T> ResultInfo<T> toBean(Class<T> clazz, String response) {
        // State and message are set first, so they survive a failed parse; malformed text gives
        // state "error".
        ResultInfo<T> info = toBeanDefault(response);
        JSONObject json = null;
        try {
            json = JSON.parseObject(response);
        } catch (RuntimeException e) {
            // state already set by toBeanDefault
        }
        // Data is decoded only when "data" is a JSON object. A missing field, an array or a plain
        // value leaves it unset.
        if (json != null && json.get("data") instanceof JSONObject) {
            info.setData(json.getJSONObject("data").toJavaObject(clazz));
        }
        return info;
    }

    /**
     * 解析服务端返回的分页列表: the "data" array as one page of the given bean.
     */
    public static <T> ResultInfo<PageModel<T>> toPage(Class<T> clazz, String response) {
        ResultInfo<PageModel<T>> info = new ResultInfo<PageModel<T>>();
        // Reuses toBeanDefault for the head fields, since the result holds a PageModel rather than
        // a raw object.
        ResultInfo<?> head = toBeanDefault(response);
        info.setState(head.getState());
        info.setMessageContent(head.getMessageContent());
        PageModel<T> page = new PageModel<T>();
        JSONObject json = null;
        try {
            json = JSON.parseObject(response);
        } catch (RuntimeException e) {
            // state already set by toBeanDefault
        }
        if (json != null && json.get("data") instanceof JSONArray) {
            page.setData(json.getJSONArray("data").toJavaList(clazz));
        }
        // The page is always set, so callers get a PageModel even when "data" was missing or not
        // an array; only its list is left unset then.
        info.setData(page);
        return info;
    }

    /**
     * 只解析 state 与 messageContent.
     */
    public static ResultInfo toBeanDefault(String response) {
        ResultInfo info = new ResultInfo();
        try {
            // If this returns null, state and message both stay unset.
            JSONObject json = JSON.parseObject(response);
            if (json != null) {
                info.setState(json.getString("state"));
                info.setMessageContent(json.getString("messageContent"));
            }
        } catch (RuntimeException e) {
            // Malformed text marks state "error" and leaves messageContent unset.
            info.setState("error");
        }
        return info;
    }
}
