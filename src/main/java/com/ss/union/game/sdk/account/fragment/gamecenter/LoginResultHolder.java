/*
 * Holds one pending LoginResultListener in a static field; notifyResult delivers one result to it,
 * swallows anything the listener throws, and then always clears the field.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import com.ss.union.game.sdk.vcenter.LoginResultListener;

public class LoginResultHolder {


    public static LoginResultListener resultListener = null;

    public static void notifyResult(boolean success,int code,String msg){
        if (resultListener == null){
            return;
        }
        try{
            resultListener.onResult(success,code,msg);
        }catch (Throwable t){

        }finally {
            resultListener = null;
        }

    }

}
