/*
 * A user record that travels three ways: as JSON through fastjson, as a Parcel, and through Java
 * serialization. parse copies another user's fields in, either all of them or only the profile
 * part, which leaves the login name, password and session untouched. The parcel form is one string
 * array in a fixed order followed by the amount, and the reading side must use the same order.
 */
package com.hl.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user of the app and of chat. In the app the username is the DES-encrypted login code (the
 * chat id); the server sends it plain. JSON names follow the getters.
 */
public class EaseUser implements Parcelable, Serializable {
    /**
     * Fixed, so serialized users stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String nickname;
    private String name;
    private String phone;
    private String avatar;
    private String address;
    private double amount;
    private String loginPwd;
    private String token;
    private String tokenKey;
    private String initialLetter;

    public EaseUser() {
    }

    public EaseUser(String username) {
        this.username = username;
    }

    /** Copies every field of other onto this user; a null other changes nothing. */
    public void parse(EaseUser other) {
        parse(other, true);
    }

    /** With all false, this user's login name, password and session (token, key) are kept. */
    public void parse(EaseUser other, boolean all) {
        if (other == null) return;
        id = other.id;
        nickname = other.nickname;
        name = other.name;
        phone = other.phone;
        avatar = other.avatar;
        address = other.address;
        amount = other.amount;
        initialLetter = other.initialLetter;
        // Example: parse(serverUser, false) refreshes nickname, avatar and amount but keeps this
        // user's encrypted username and token.
        if (all) {
            username = other.username;
            loginPwd = other.loginPwd;
            token = other.token;
            tokenKey = other.tokenKey;
        }
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    /**
     * Excluded from JSON so the nickname is written once, under the nickname key only.
     */
    @JSONField(serialize = false)
    public String getNick() { return nickname; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public double getAmount() { return amount; }

    public void setAmount(double amount) { this.amount = amount; }

    public String getLoginPwd() { return loginPwd; }

    public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getTokenKey() { return tokenKey; }

    public void setTokenKey(String tokenKey) { this.tokenKey = tokenKey; }

    public void setInitialLetter(String initialLetter) { this.initialLetter = initialLetter; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The indices are 0 id, 1 username, 2 nickname, 3 name, 4 phone, 5 avatar, 6 address, 7
        // loginPwd, 8 token, 9 tokenKey and 10 initialLetter; the CREATOR reads the same
        // positions.
        dest.writeStringArray(new String[]{id, username, nickname, name, phone, avatar, address,
                loginPwd, token, tokenKey, initialLetter});
        // The amount is written after the array, so it must also be read after it.
        dest.writeDouble(amount);
    }

    public static final Creator<EaseUser> CREATOR = new Creator<EaseUser>() {
        @Override
        public EaseUser createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // Index 1 is the username, which the constructor takes.
            EaseUser u = new EaseUser(s[1]);
            u.id = s[0]; u.nickname = s[2]; u.name = s[3]; u.phone = s[4]; u.avatar = s[5];
            u.address = s[6]; u.loginPwd = s[7]; u.token = s[8]; u.tokenKey = s[9];
            u.initialLetter = s[10];
            // Read last, matching its position in writeToParcel.
            u.amount = in.readDouble();
            return u;
        }

        @Override
        public EaseUser[] newArray(int size) {
            return new EaseUser[size];
        }
    };
}
