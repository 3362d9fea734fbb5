/*
 * Carries login settings between components as a Parcelable: account, password, login type, retry
 * limit, PIN, SSO flag and proxy URL. The parcel holds the values without names, so writing and
 * reading must use the same order.
 */
package params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录参数：账号/密码（loginType 1）、SIM key的PIN（2）、手机号/验证码（3）
 */
public class LoginParams implements Parcelable {
    private String account;
    private String password;
    /**
     * Stays 1 unless it is set or read from a parcel.
     */
    private int loginType = 1;
    private int retryLimit;
    private String pin;
    private boolean ssoEnabled;
    private String proxyUrl;

    public LoginParams() {
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the value stored by setAccount.
     */
    public String getUserName() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns this so calls can be chained; the other setters return nothing.
     */
    public LoginParams setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public String getPin() {
        return pin;
    }

    public boolean isSsoEnabled() {
        return ssoEnabled;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
        dest.writeInt(loginType);
        dest.writeInt(retryLimit);
        dest.writeString(pin);
        // The boolean travels as an int: 1 for true, 0 for false; reading treats any non-zero
        // value as true.
        dest.writeInt(ssoEnabled ? 1 : 0);
        dest.writeString(proxyUrl);
    }

    public static final Creator<LoginParams> CREATOR = new Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel in) {
            // Reads in the write order: account, password, loginType, retryLimit, pin, SSO flag,
            // proxyUrl. A mismatch would shift every later value.
            LoginParams params = new LoginParams();
            params.account = in.readString();
            params.password = in.readString();
            params.loginType = in.readInt();
            params.retryLimit = in.readInt();
            params.pin = in.readString();
            params.ssoEnabled = in.readInt() != 0;
            params.proxyUrl = in.readString();
            return params;
        }

        @Override
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };
}
