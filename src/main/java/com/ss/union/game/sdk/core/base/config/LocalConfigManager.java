/*
 * Sets an optional crash-trigger flag from a JSON file on external storage, and only when the
 * debug switch is on. readLocalConfig checks the context and the storage read permission on the
 * caller's thread, reads the file on a pool thread, then hands the text to TaskRunner for parsing.
 * canPermissionCheck separately reads a stored preference.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.ThreadPools;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class LocalConfigManager {

    /**
     * Stays false unless the file sets "switch_trigger_crash" to true; it is assigned inside the
     * task posted to TaskRunner.
     */
    public static boolean canTriggerCrash = false;


    public static void readLocalConfig(){
        Context context = AppContext.getContext();
        if(context==null){
            return;
        }
        //判断权限
        int storagePermission = context.checkPermission("android.permission.READ_EXTERNAL_STORAGE", Process.myPid(), Process.myUid());
        if(storagePermission != PackageManager.PERMISSION_GRANTED){
            return;
        }
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                startReadDebugSwitch();
            }
        });
    }

    /**
     * 获取调试所需开关配置
     * 文件名：ohayooSdkDebugSwitch
     */
    private static void startReadDebugSwitch(){
        // Relies on ConfigManager.init having parsed "lg_debug_switch"; before that it reads false
        // and nothing happens.
        if(!ConfigManager.AppConfig.isDebug()){
            return;
        }
        try {
            String debugFileName = "ohayooSdkDebugSwitch";
            File file = new File(Environment.getExternalStorageDirectory(), debugFileName);
            if (!file.exists()) {
                return;
            }
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized by available() and then filled by one read.
            int length = inputStream.available();
            byte[] bufferByte = new byte[length];
            inputStream.read(bufferByte);
            final String switchJson = new String(bufferByte);
            inputStream.close();
            // An empty file posts nothing, so the flag keeps its value.
            if(TextUtils.isEmpty(switchJson)){
                return;
            }
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    parseConfigJson(switchJson);
                }
            });
        }catch (Throwable throwable){

        }
    }

    private static void parseConfigJson(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key keeps the current value; malformed JSON is dropped by the catch and
            // leaves the flag unchanged.
            canTriggerCrash = jsonObject.optBoolean("switch_trigger_crash",canTriggerCrash);
        }catch (Throwable throwable){

        }
    }

    public static boolean canPermissionCheck(){
        // Returns true until something stores false under this key.
        return SpHelper.getInstance("CAN_PERMISSION_CHECK_INSTANCE").getBoolean("CAN_PERMISSION_CHECK",true);
    }
}
