/*
 * Loads the CPS channel configuration once, from the bundled asset lg-cps-sdk-services.json, and
 * answers lookups from it. The singleton constructor reads the asset as UTF-8 and parses it as
 * plain JSON, or decrypts it first. It then either marks a simple channel, when simpleCps is
 * non-empty, or builds a CpsParamsParser and enables injection. If loading fails, the parser from
 * the no-arg constructor stays in place and injection stays disabled.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.DecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

// 推广及注册参数管理,对外接口，主要用于3方包注入入口
public class Cps implements ICpsInject {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile Cps cps;

    private boolean mEnableInject = false;
    private boolean mIsSimpleCpsChannel = false;//是否是简单的cps渠道


    private String mSimpleCpsChannel = "";

    private CpsParamsParser cpsParamsParser;

    public static Cps getInstance() {
        if (cps == null) {
            synchronized (Cps.class) {
                if (cps == null) {
                    cps = new Cps();
                }
            }
        }
        return cps;
    }

    /**
     * init does asset I/O synchronously, so the first getInstance call pays that cost on its
     * calling thread.
     */
    Cps() {
        cpsParamsParser = new CpsParamsParser();
        init();
    }


    private static String inputStream2Str(InputStream is) throws IOException {
        // 创建一个Buffer字符串
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;
        // 使用一个字节数组当做缓冲区，存储每次读取到的字符串
        byte[] buffer = new byte[8 * 1024];
        // 使用一个输入流从buffer里把数据读取出来
        while ((len = is.read(buffer)) != -1) {
            // 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
            byteArrayOutputStream.write(buffer, 0, len);
        }
        // 完成读取
        return byteArrayOutputStream.toString("UTF-8");
    }

    /**
     * Any failure to parse the source as plain JSON falls back to decrypting it, and a failure of
     * that second parse propagates to initFromAssets.
     */
    private static JSONObject decrypt(String source) throws Exception {
        try {
            //配置为明文时直接解析
            return new JSONObject(source);
        } catch (Exception e) {
            source = DecryptUtils.decrypt(source);
            CpsLog.d("解析sdk参数成功： " + source);
            return new JSONObject(source);
        }
    }

    private boolean initFromAssets(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("lg-cps-sdk-services.json");
            String content = inputStream2Str(is);
            JSONObject jsonObject = decrypt(content);
            // A simple channel returns before the parser is replaced, so mEnableInject stays false
            // and getAdCpsCodeId returns null for it.
            if (fastSimpleCpsInit(jsonObject)) {
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
                return true;
            }
            cpsParamsParser = new CpsParamsParser(jsonObject);
            mEnableInject = true;
            CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");
            return true;
        } catch (Exception e) {
            // Every failure, a missing asset included, is logged and swallowed here, and the
            // method then returns false.
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    // 简单CPS接入：配置中有simpleCps字段即视为接入了简单cps渠道
    private boolean fastSimpleCpsInit(JSONObject jsonObject) {
        String simpleCpsChannel = jsonObject.optString("simpleCps");
        if (!TextUtils.isEmpty(simpleCpsChannel)) {
            mIsSimpleCpsChannel = true;
            mSimpleCpsChannel = simpleCpsChannel;
        }
        return mIsSimpleCpsChannel;
    }

    private void init() {
        long startTime = System.currentTimeMillis();
        initFromAssets(AppContext.getContext());
        CpsLog.d("CPS初始化耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }


    @Override
    public String cpReplace(String key) {
        // A missing or empty value throws. forceE already throws when logging is on, so the
        // explicit throw covers the case where logging is off.
        String value = cpsParamsParser.cpSelfParams.get(key);
        //服务填错配置，crash之
        if (TextUtils.isEmpty(value)) {
            CpsLog.forceE("cp替换三方sdk参数失败:参数=" + key);
            throw new RuntimeException("cp替换三方sdk参数失败:参数=" + key);
        }
        CpsLog.d("cpReplace替换参数: 参数" + key + "====>" + value);
        return value;
    }


    @Override
    public String getAdCpsCodeId(String adTypeCs) {
        // Returns null whenever injection is off, which includes simple channels and failed loads.
        if (!isEnable()) {
            return null;
        }
        return cpsParamsParser.adParams.get(adTypeCs);
    }

    @Override
    public boolean isEnable() {
        return mEnableInject;
    }

    @Override
    public boolean isPushEnable() {
        // Reads the parser directly without checking isEnable, so the result comes from whichever
        // parser is current.
        return cpsParamsParser.hasPush;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return mIsSimpleCpsChannel;
    }

}
