package com.cytania.ldcard.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;

import com.cytania.ldcard.App;
import com.cytania.ldcard.main.FileItem;
import com.github.gzuliyujiang.dialog.DialogLog;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {
    private static Random rand = new SecureRandom();

    /**
     * Returns a value in the closed range [min, max]; max must be at least min, and max - min + 1
     * must fit in an int or nextInt rejects it.
     */
    public static int randInt(int min, int max) {
        return rand.nextInt((max - min) + 1) + min;
    }

    public static String getUrlName(String url, String defName) {
        String result = defName;
        try {
            String url2 = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            URL _url = new URL(url2);
            String name = _url.getFile().substring(_url.getFile().lastIndexOf("/") + 1);
            if (isNotEmpty(name)) {
                result = name;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String getFileItemCategory(FileItem fileItem) {
        String result = "";
        if ("file".equalsIgnoreCase(fileItem.getType())) {
            result = getCategoryByName(fileItem.getName());
        }
        return result;
    }

    public static String getExtension(String name) {
        String result = "";
        if (name.indexOf(".") != -1) {
            result = name.substring(name.lastIndexOf(".") + 1);
        }
        return result;
    }

    public static String getBaseName(String name) {
        String result = name;
        if (name.indexOf(".") != -1) {
            result = name.substring(0, name.lastIndexOf("."));
        }
        return result;
    }

    /**
     * Matching is done by wrapping the lowercased extension in dots, so ".mp4." only hits the
     * exact entry, never a prefix such as ".mp4x". Checks run in order and a later match
     * overwrites an earlier one, so an extension listed twice ends up in the last category. A name
     * without a dot, or with an unknown extension, gives "".
     */
    public static String getCategoryByName(String name) {
        String result = "";
        if (name.indexOf(".") != -1) {
            String ext = name.substring(name.lastIndexOf(".")).toLowerCase() + ".";
            // Each list starts with ';' so a real hit is always at index 0 or later past it;
            // indexOf > 0 then rejects only the "not found" case.
            String docExt = ";.xls.xlsx.et.xlsm.xlt.xltm.xltx.txt.pdf.rtf.doc.docm.docx.dot.dotm.dotx.wps.wpt.";
            String subExt = ";.ass.srt.ssa.vtt.ttml.sub.";
            String videoExt = ";.ts.3iv.iso.cpk.divx.hdv.fli.f4v.f4p.m2t.m2ts.mts.trp.mkv.mp4.mpg4.nsv.nut.nuv.rm.rmvb.vob.wmv.mk3d.hevc.yuv.y4m.mov.avi.flv.mpg.3gp.m4v.mpeg.asf.wmz.webm.pmp.mpga.";
            String imageExt = ";.apng.avif.ico.webp.jpg.jpeg.png.bmp.gif.heic.";
            String audioExt = ";.ape.mp3.flac.aac.cda.dsf.dff.dtshd.eac3.m1a.m2a.m4a.mka.mpa.mpc.opus.ra.tak.tta.wma.wv.wav.";
            String apkExt = ";.apk.";
            if (docExt.indexOf(ext) > 0) {
                result = "doc";
            }
            if (subExt.indexOf(ext) > 0) {
                result = "srt";
            }
            if (videoExt.indexOf(ext) > 0) {
                result = "video";
            }
            if (imageExt.indexOf(ext) > 0) {
                result = "image";
            }
            if (audioExt.indexOf(ext) > 0) {
                result = "audio";
            }
            if (apkExt.indexOf(ext) > 0) {
                result = "apk";
            }
        }
        return result;
    }

    public static String getFileCategory(File file) {
        String result = "";
        if (file.isFile() && file.getName().indexOf(".") != -1) {
            result = getCategoryByName(file.getName());
        }
        return result;
    }

    public static int reverseColor(int src) {
        return Color.argb(Color.alpha(src), 255 - Color.red(src), 255 - Color.green(src), 255 - Color.blue(src));
    }

    public static long timeEntityToSecond(TimeEntity timeEntity) {
        return (timeEntity.getHour() * 3600L) + (timeEntity.getMinute() * 60) + timeEntity.getSecond();
    }

    public static long strToLong(String value, long defVal) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            result = defVal;
        }
        return result;
    }

    public static int strToInt(String value, int defVal) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = defVal;
        }
        return result;
    }

    public static String toHexString(int color, boolean isIncludeAlpha) {
        String alpha = Integer.toHexString(Color.alpha(color));
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));
        if (alpha.length() == 1) {
            alpha = "0" + alpha;
        }
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        String result;
        if (isIncludeAlpha) {
            result = alpha + red + green + blue;
            DialogLog.print(String.format("%s to color string is %s", color, result));
        } else {
            result = red + green + blue;
            DialogLog.print(String.format("%s to color string is %s%s%s%s, exclude alpha is %s", color, alpha, red, green, blue, result));
        }
        return result;
    }

    public static String formatFileSize(long fileSize) {
        String sizeText = "";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        if (fileSize != 0) {
            // Picks the unit from the base-1024 log, e.g. 1536 gives log10(1536)/log10(1024) =
            // 1.06, so group 1 and "1.5KB". Zero returns "" because log10(0) is not finite. A
            // negative size gives NaN, which casts to 0 and formats in "B". Sizes of 1024^5 or
            // more would index past "TB".
            int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            sizeText = decimalFormat.format(fileSize / Math.pow(1024, digitGroups)) + units[digitGroups];
        }
        return sizeText;
    }

    public static List<AppInfo> getInstallApps() {
        List<AppInfo> result = new ArrayList<>();
        try {
            Context context = App.getContext();
            PackageManager packageManager = context.getPackageManager();
            // Any failure while reading packages returns the partial list built so far instead of
            // throwing.
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packageInfo) {
                AppInfo appInfo = new AppInfo();
                ApplicationInfo applicationInfo = info.applicationInfo;
                appInfo.name = applicationInfo.loadLabel(packageManager).toString();
                appInfo.icon = applicationInfo.loadIcon(packageManager);
                appInfo.packageName = info.packageName;
                appInfo.versionName = info.versionName;
                appInfo.versionCode = info.versionCode;
                // An app counts as on internal storage unless FLAG_EXTERNAL_STORAGE is set.
                appInfo.isRom = (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != ApplicationInfo.FLAG_EXTERNAL_STORAGE;
                appInfo.isUser = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM;
                result.add(appInfo);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean checkAppInstalled(String packageName) {
        boolean result = false;
        if (isEmpty(packageName)) return result;
        Context context = App.getContext();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        for (PackageInfo info : packageInfo) {
            if (packageName.equalsIgnoreCase(info.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static int dip2px(float dpValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Drops the last dot-separated label of hosts and uses the rest as a case-insensitive regex
     * searched anywhere in url. For example, "example.com" becomes "example", which also matches
     * "example.org". Only parentheses are escaped, so other regex characters in hosts still act as
     * regex. A compile error yields false.
     */
    public static boolean isInclude(String url, String hosts) {
        boolean result = false;
        try {
            String[] arrHost = hosts.split("\\.");
            String[] subArr = Arrays.copyOf(arrHost, arrHost.length - 1);
            String regex = subArr.length == 0 ? hosts : String.join(".", subArr);
            regex = regex.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            result = p.matcher(url).find();
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean isEmpty(String str) {
        return (null == str || str.trim().length() == 0);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static void log(String tag, Object obj) {
        String msg = toJsonString(obj);
        log(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static String getUrlParamWithKey(String url, String key) {
        String result = "";
        Map<String, String> mapRequest = new HashMap<>();
        try {
            int ipos = 0;
            if (url.contains("?")) ipos = url.indexOf("?") + 1;
            url = url.substring(ipos, url.length());
            url = url.replaceAll("&amp;", "&");
            // Splits on both '?' and '&' in case a second '?' appears. Pairs whose value itself
            // holds '=' or is empty are skipped. A blank value gives "".
            String[] arrSplit = url.split("[\\?\\&]");
            // A load factor of 1 sizes the map to the number of pieces so it does not rehash while
            // filling.
            mapRequest = new HashMap<>(arrSplit.length, 1);
            for (String strSplit : arrSplit) {
                if (strSplit.trim().length() > 0) {
                    String[] arrSplitEqual = strSplit.split("=");
                    if (arrSplitEqual.length == 2) {
                        mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                    }
                }
            }
            //get value with key
            String res = mapRequest.get(key);
            if (!isEmpty(res)) result = res;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将自定义对象输出成json格式
     *
     * @param obj
     * @return json串
     */
    public static String toJsonString(Object obj) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(obj);
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 中文num转数字
     *
     * @param chineseNumber
     * @return
     */
    public static String toArabNumberStr(String chineseNumber) {
        int result = 0;
        try {
            int temp = 0;
            int count = 1;
            int yiWan = 1;
            int yi = 1;
            boolean isEndChars = false;
            StringBuffer sbResult = new StringBuffer();
            StringBuffer sbNumber = new StringBuffer();
            for (int i = chineseNumber.length() - 1; i >= 0; i--) {
                char c = chineseNumber.charAt(i);
                switch (c) {
                    case '零':
                    case '〇':
                        temp = 0;
                        break;
                    case '一':
                        temp = 1 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '二':
                        temp = 2 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '三':
                        temp = 3 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '四':
                        temp = 4 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '五':
                        temp = 5 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '六':
                        temp = 6 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '七':
                        temp = 7 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '八':
                        temp = 8 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '九':
                        temp = 9 * count * yiWan * yi;
                        count = 1;
                        break;
                    case '十':
                        count = 10;
                        temp = 0;
                        break;
                    case '百':
                        count = 100;
                        // Unit characters are held in sbNumber and only written out if no digit
                        // consumes them. A bare "百" stays as text, while "三百" clears it on the
                        // next line.
                        sbNumber.insert(0, c);
                        temp = 0;
                        break;
                    case '千':
                        count = 1000;
                        sbNumber.insert(0, c);
                        temp = 0;
                        break;
                    case '万':
                        sbNumber.insert(0, c);
                        count = 1;
                        temp = 0;
                        // 万 sets yiWan but leaves yi alone, so 万 under a later 亿 multiplies by
                        // both.
                        yiWan = 10000;
                        break;
                    case '亿':
                        sbNumber.insert(0, c);
                        count = 1;
                        temp = 0;
                        yiWan = 1;
                        yi = 100000000;
                        break;
                    default:
                        isEndChars = true;
                        temp = 0;
                        break;
                }
                if (isEndChars) {
                    if (result != 0) {
                        sbResult.insert(0, "|" + result);
                    }
                    if (sbNumber.length() > 0) {
                        sbResult.insert(0, sbNumber.toString());
                        sbNumber.delete(0, sbNumber.length());
                    }
                    sbResult.insert(0, c);
                    // 重置
                    result = 0;
                    count = 1;
                    yiWan = 1;
                    temp = 0;
                    yi = 1;
                    isEndChars = false;
                }
                // a 十 that no Chinese digit (一 to 九) precedes counts as ten, as in 十一 or 第十集
                if (count == 10 && (i == 0 || "一二三四五六七八九".indexOf(chineseNumber.charAt(i - 1)) < 0)) {
                    temp = 10;
                }
                result += temp;
                if (temp != 0) {
                    if (sbNumber.length() > 0) {
                        sbNumber.delete(0, sbNumber.length());
                    }
                }
            }
            if (result != 0) {
                sbResult.insert(0, "|" + result);
            }
            if (sbNumber.length() > 0) {
                sbResult.insert(0, sbNumber.toString());
                sbNumber.delete(0, sbNumber.length());
            }
            chineseNumber = sbResult.toString();
        } catch (Exception ignored) {
        }
        return chineseNumber;
    }

    public static String timeFormat(String dateTime) {
        String result = dateTime;
        try {
            // A trailing "Z" becomes "UTC" so the Z pattern letter can parse it as a zone name.
            // Input that fails to parse is returned unchanged.
            String minDatetime = dateTime.replace("Z", "UTC");
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(minDatetime);
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception ignored) {
        }
        return result;
    }
}
