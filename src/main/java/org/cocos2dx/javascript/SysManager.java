/*
 * Static helpers built around a lazily created singleton that holds the context passed to init, a
 * vibrator handle and a launch image view. init must run first: most methods reach mContext or
 * mVibrator through getInstance(), and clearWelcomeImage measures elapsed time from init's
 * timestamp. addWelcomeView shows the launch image, and clearWelcomeImage hides it no earlier than
 * 3 seconds after init. Stored values live in two SharedPreferences files: "mhlxx" for the saved
 * level and LOCAL_DATA for generic int and string keys, which also feed getThemeStyle. Other
 * methods report OS and app version text, read an A/B config value, and forward privacy and
 * enter-game requests to the SDK wrappers.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SysManager {
    private final String LOCAL_DATA = "mhlxx_localdata";
    private static final String LogTag = "dogz.log";

    private static SysManager mInstance = null;
    public static SysManager getInstance() {
        if(mInstance == null){
            mInstance = new SysManager();
        }
        return mInstance;
    }

    private Context mContext;
    private Vibrator mVibrator;

    private ImageView mWelcomeImage;

    /**
     * Stays 0 until init runs. clearWelcomeImage then sees an elapsed time far above 3000 ms and
     * hides the image at once.
     */
    private long initTimeMillis = 0;


    public void init(Context context){
        mContext = context;
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initTimeMillis = System.currentTimeMillis();
    }

    @SuppressLint("MissingPermission")
    public static void vibrate(int millis){
        // mVibrator is set only in init, so init must run before this. Devices without a vibrator
        // just log.
        if(getInstance().mVibrator.hasVibrator()){
            getInstance().mVibrator.vibrate(millis);
        }
        else{
            Log.d(LogTag, "no vibrate");
        }
    }

    private ImageView createLaunchImage(int resourceId) {
        Log.d(LogTag, "createLaunchImage");
        // Every call reuses one ImageView, and only its image resource changes.
        if (mWelcomeImage == null) {
            mWelcomeImage = new ImageView(mContext);
        }
        mWelcomeImage.setImageResource(resourceId);
        mWelcomeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcomeImage;
    }

    /**
     * The image is added on top of the activity's current content rather than replacing it.
     */
    public void addWelcomeView(int resourceId){
        ((Activity)mContext).addContentView(createLaunchImage(resourceId),
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
        );
    }

    public static void clearWelcomeImage() {
        // Example: called 1200 ms after init, costTime is 1200, so the hide is scheduled 1800 ms
        // later and the image stays up for 3 s in total. At 3000 ms or more it is hidden right
        // away.
        long costTime = System.currentTimeMillis() - getInstance().initTimeMillis;
        if(costTime < 3000) {
            // A new single-thread executor is created on each early call and shut down once the hide
            // is scheduled; its thread ends after the hide runs.
            // The hide itself is posted to the UI thread, since views may only change there.
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(() -> {

                Log.d(LogTag, "java clearWelcomeImage delay");
                // The view is read when the delayed task runs, so a view created after the call
                // but before the delay ends is still hidden.
                final ImageView welcomeImage = getInstance().mWelcomeImage;
                ((Activity) getInstance().mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (welcomeImage != null) {
                            welcomeImage.setVisibility(View.GONE);
                        }
                    }
                });

            }, (3000-costTime), TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();
        }
        else {
            Log.d(LogTag, "java clearWelcomeImage");
            final ImageView welcomeImage = getInstance().mWelcomeImage;
            ((Activity) getInstance().mContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (welcomeImage != null) {
                        welcomeImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public static void debugPrint(String text){
        Log.d(LogTag, text);
    }

    public static String getOsInfo() {
        // Returns "release|versionName|versionCode|maker(model)", for example
        // "13|1.0.3|4|maker(model)". Any other exception, such as init not having run, gives an
        // empty string.
        try {
            // 手机系统版本
            String osVersion = android.os.Build.VERSION.RELEASE;
            // 手机制造商
            String manufacturer = Build.MANUFACTURER;
            // 这是软件版本号
            String vName = "1.0.0";
            // Both branches below assign vCode; a failed package lookup leaves vName at "1.0.0"
            // and sets vCode to "1".
            String vCode;
            String model = android.os.Build.MODEL;
            PackageManager pm = getInstance().mContext.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(getInstance().mContext.getPackageName(), 0);
                vName = pi.versionName;
                vCode = "" + pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                vCode = "1";
            }
            return osVersion + "|" + vName + "|" + vCode + "|" + manufacturer + "(" + model + ")";
        }
        catch (Exception ex){
            return "";
        }
    }

    // 获取内涵主题
    public static String getThemeStyle(){
        String retStyle = "style9951"; //默认 天涯风
        // A missing ad_bgm value reads as empty, so it falls to the default case, as does any
        // unlisted value; both keep style9951, the same style that "tyf" returns.
        String val = getInstance().getLocalDataString("ad_bgm");
        // 根据ad_bgm 获取对应主题
        // ad_bgm : mj->魔幻风，tyf:天涯风, fkz:妃卡妆, zgf:中国风, msj:梦书街, gdt:高冷风
        switch(val){
            case "mj":
                retStyle = "style9994";
                break;
            case "tyf":
                retStyle = "style9951";
                break;
            case "fkz":
                retStyle = "style9999";
                break;
            case "zgf":
                retStyle = "style9991";
                break;
            case "msj":
                retStyle = "style9980";
                break;
            case "gdt":
                retStyle = "style9998";
                break;
            default:
                break;
        }
        if(val.equals("")){
            // 默认天涯风
        }

        Log.d(LogTag, "ad_bgm=" + val + ", retStyle=" + retStyle);
        return retStyle;
    }

    public static String getPageShowTime(){
        // Asks AppLog for the A/B value with "m180" as its fallback, and the null check below
        // still guards against a null return.
        String pageShowTime = AppLog.getAbConfig("page_show_time","m180");
        Log.d(LogTag, "pageShowTime=" + pageShowTime);
        if(pageShowTime == null){
            pageShowTime = "m180";
        }
        return pageShowTime;
    }

    public static void saveUserData(String levelText){
        if(levelText == null) return;
        Log.d(LogTag, "iLevel="+levelText);
        // A non-numeric text throws NumberFormatException out of this method before anything is
        // stored; a null text returns early.
        int level = Integer.parseInt(levelText);

        SharedPreferences settings = getInstance().mContext.getSharedPreferences("mhlxx", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("level", level);
        // commit writes synchronously on the calling thread, and its success flag is not checked.
        editor.commit();
    }

    public int getUserLevel() {
        // Reads the same "mhlxx" file that saveUserData writes; it returns 0 if no level was ever
        // saved.
        SharedPreferences settings = getInstance().mContext.getSharedPreferences("mhlxx", 0); // 0 - for private mode
        int level =  settings.getInt("level", 0);
        Log.d(LogTag, "get userLevel="+level);
        return level;
    }

    public int getLocalData(String key) {
        SharedPreferences settings = getInstance().mContext.getSharedPreferences(LOCAL_DATA, 0); // 0 - for private mode
        // A missing key reads as 0 here and as an empty string in getLocalDataString.
        int data =  settings.getInt(key, 0);
        Log.d(LogTag, "get localData="+data);
        return data;
    }

    public String getLocalDataString(String key) {
        SharedPreferences settings = getInstance().mContext.getSharedPreferences(LOCAL_DATA, 0); // 0 - for private mode
        String data =  settings.getString(key, "");
        Log.d(LogTag, "get localData="+data);
        return data;
    }

    public void setLocalData(String key, int val){
        Log.d(LogTag, "setLocaldata key="+key);
        // Both setLocalData overloads write to LOCAL_DATA, the file the getLocalData readers use,
        // so one key can be stored as either an int or a string.
        SharedPreferences settings = getInstance().mContext.getSharedPreferences(LOCAL_DATA, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setLocalData(String key, String val){
        Log.d(LogTag, "setLocaldata key="+key);
        SharedPreferences settings = getInstance().mContext.getSharedPreferences(LOCAL_DATA, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, val);
        editor.commit();
       }

    public static String getVersion() {
        PackageManager pm = getInstance().mContext.getPackageManager();
        // A failed package lookup returns an empty string here, while getOsInfo falls back to
        // "1.0.0".
        String vName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getInstance().mContext.getPackageName(), 0);
            vName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(LogTag, "version="+vName);
        return vName;
    }

    public static String getEnterGame(){
        return RealAuth.getInstance().couldEnterGame;
    }

    public static void openPersonalPrivacy() {
        LGSDKDevKit.getPersonalProtectionService().openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
            @Override
            public void onShow() {
                Log.d(LogTag, "openPersonalPrivacy show");
            }

            @Override
            public void onClose() {
                Log.d(LogTag, "openPersonalPrivacy close");
            }
        });
    }

    public static void enterGame() {
        // Goes to SDKCall, which uses the activity stored by SDKCall.initSdk, not the context held
        // here.
        SDKCall.getInstant().enterGame();
    }

    public boolean isNetworkConnected(Context context) {
        // A null context or no active network returns false; otherwise the result is the active
        // network's isAvailable value.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
