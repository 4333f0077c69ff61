/*
 * Models a logged-in account and converts it between a JSONObject (parseUser, toJson), a Parcel
 * (writeToParcel and the Parcel constructor) and a debug string. parseUser fills defaults for
 * absent keys, and for DY logins that have scopes it also stores the raw object through SpHelper.
 * The Parcel writer and reader must handle fields in the same order, with each boolean as one byte
 * and uid behind a presence byte. toJson writes no third_party_scope, so a JSON round trip drops
 * the scopes.
 */
package com.ss.union.game.sdk.core.base.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
    /**
     * parseUser and toJson both use these key names, so renaming one changes the JSON that is read
     * and the JSON that is written.
     */
    public static final String KEY_IS_LOGIN = "is_login";
    public static final String KEY_GALAXY_OPEN_ID = "galaxy_open_id";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_THIRD_PARTY_OPEN_ID = "third_party_open_id";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_LOGIN_TOKEN = "auto_login_token";
    public static final String KEY_IS_ADULT = "is_adult";
    public static final String KEY_IS_IDENTIFY_VALIDATED = "has_identify_validated";
    public static final String KEY_IS_FIRST_LOGIN = "first_login";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_NICK_NAME = "nickname";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_UID = "uid";
    /**
     * Only parseUser reads this key. It is also the SpHelper key under which the whole source JSON
     * is stored.
     */
    public static final String KEY_THIRD_PARTY_SCOPE = "third_party_scope";

    public String token;//登陆授权码
    public String open_id;//用户的身份opid
    public String galaxy_open_id;//用户的统一身份
    public String third_party_open_id;
    public String login_type;//登陆的渠道
    public String nick_name;//用户名称
    public String avatar;//用户头像
    public boolean mIsLogin;//是否已经登陆
    public String mobile;//已绑定手机号码
    public boolean is_identify_validated;//true：经过实名认证的用户；false：未实名认证
    public boolean is_adult;//true：成年用户;false：未成年用户
    public boolean isFirstLogin;
    /**
     * Boxed so that a missing uid (null) can be told apart from 0. parseUser leaves it null when
     * the key is absent, and the Parcel form keeps that difference with a flag byte.
     */
    public Long uid;

    /**
     * A missing string field becomes "" and a missing flag becomes false, so uid is the only field
     * that can stay null. This also has a side effect on SpHelper for the DY login type,
     * described below.
     */
    public static User parseUser(JSONObject object) {
        User user = new User();
        user.token = object.optString(KEY_LOGIN_TOKEN, "");
        // Unlike the other strings, open_id has no explicit fallback; org.json's one-argument
        // optString returns "" for a missing key, so the result is the same.
        user.open_id = object.optString(KEY_OPEN_ID);
        user.third_party_open_id = object.optString(KEY_THIRD_PARTY_OPEN_ID, "");
        user.login_type = object.optString(KEY_LOGIN_TYPE, "");
        user.mIsLogin = object.optBoolean(KEY_IS_LOGIN, false);
        user.nick_name = object.optString(KEY_NICK_NAME, "");
        user.avatar = object.optString(KEY_AVATAR, "");
        user.mobile = object.optString(KEY_MOBILE, "");
        user.is_adult = object.optBoolean(KEY_IS_ADULT, false);
        user.is_identify_validated = object.optBoolean(KEY_IS_IDENTIFY_VALIDATED, false);
        user.isFirstLogin = object.optBoolean(KEY_IS_FIRST_LOGIN, false);
        user.galaxy_open_id= object.optString(KEY_GALAXY_OPEN_ID, "");
        // has() is checked first so that a missing uid stays null. A present but non-numeric value
        // falls back to 0: {"uid":"abc"} gives 0, {"uid":"42"} gives 42, and no uid key gives
        // null.
        if(object.has(KEY_UID))
            user.uid=object.optLong(KEY_UID,0);
        JSONArray scopes = object.optJSONArray(KEY_THIRD_PARTY_SCOPE);
        // Stores only when login_type equals LOGIN_TYPE_DY's label and the scope array has at
        // least one entry. The whole incoming object is written, not just the array, and it
        // replaces any earlier value under that key; other login types leave the stored value
        // untouched.
        if(LoginTypeHolder.LoginType.LOGIN_TYPE_DY.getValue().equals(user.login_type) && scopes != null && scopes.length() > 0) {
            SpHelper.getInstance().putString(KEY_THIRD_PARTY_SCOPE, object.toString());
        }
        return user;
    }

    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", open_id='" + open_id + '\'' +
                ", galaxy_open_id='" + galaxy_open_id + '\'' +
                ", third_party_open_id='" + third_party_open_id + '\'' +
                ", login_type='" + login_type + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mIsLogin=" + mIsLogin +
                ", mobile='" + mobile + '\'' +
                ", is_identify_validated=" + is_identify_validated +
                ", is_adult=" + is_adult +
                ", isFirstLogin=" + isFirstLogin +
                ", uid=" + uid +
                '}';
    }

    /**
     * On JSONException the error is logged and the partly filled object is returned instead of
     * throwing. A null uid, or any null string, goes through put(String, Object), which removes
     * the key, so parseUser later reads a missing uid back as null.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_IS_LOGIN, mIsLogin);
            result.put(KEY_OPEN_ID, open_id);
            result.put(KEY_THIRD_PARTY_OPEN_ID, third_party_open_id);
            result.put(KEY_LOGIN_TOKEN, token);
            result.put(KEY_LOGIN_TYPE, login_type);
            result.put(KEY_NICK_NAME, nick_name);
            result.put(KEY_AVATAR, avatar);
            result.put(KEY_MOBILE, mobile);
            result.put(KEY_IS_ADULT, is_adult);
            result.put(KEY_IS_IDENTIFY_VALIDATED, is_identify_validated);
            result.put(KEY_IS_FIRST_LOGIN, isFirstLogin);
            result.put(KEY_GALAXY_OPEN_ID, galaxy_open_id);
            result.put(KEY_UID, uid);
        } catch (JSONException e) {
            LogUtil.printWithTag("Account 帐号", "toJson JSONException:" + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Leaves all strings and uid null and all flags false; parseUser and the Parcel constructor
     * are what fill them.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.open_id);
        dest.writeString(this.third_party_open_id);
        dest.writeString(this.login_type);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar);
        // Each boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.mIsLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeByte(this.is_identify_validated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.galaxy_open_id);
        // A presence byte comes before uid so that null survives: 0 means no long follows, and 1
        // means a long follows.
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uid);
        }

    }
    /**
     * Must read fields in exactly the order writeToParcel wrote them; moving a field on either
     * side shifts every field after it.
     */
    protected User(Parcel in) {
        this.token = in.readString();
        this.open_id = in.readString();
        this.third_party_open_id = in.readString();
        this.login_type = in.readString();
        this.nick_name = in.readString();
        this.avatar = in.readString();
        this.mIsLogin = in.readByte() != 0;
        this.mobile = in.readString();
        this.is_identify_validated = in.readByte() != 0;
        this.is_adult = in.readByte() != 0;
        this.isFirstLogin = in.readByte() != 0;
        this.galaxy_open_id = in.readString();
        byte tmpUid = in.readByte();
        if (tmpUid == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }

    }

    /**
     * Lets the platform rebuild User objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
