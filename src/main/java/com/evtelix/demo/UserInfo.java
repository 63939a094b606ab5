/*
 * Public-field container for the signed-in user; in this code only userId and userToken are
 * written, by the login callback, and toString prints all fourteen fields.
 */
package com.evtelix.demo;

public class UserInfo {
    /**
     * Holds the cp_sign value from the login result, which the page also receives as token.
     */
    public String userToken;
    /** SDK 获取的用户ID */
    public String userId;
    public boolean isLoginMode;
    public boolean isBindingMobile;
    public String idcard;
    public String nickname;
    public String portrait;
    public String sex;
    public String city;
    public String province;
    public String country;
    public String birthdate;
    public String userfrom;
    public long onlineDuration;


    /**
     * idcard is the only string field printed without quotes.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userToken='" + userToken + '\'' +
                ", userId='" + userId + '\'' +
                ", isLoginMode=" + isLoginMode +
                ", isBindingMobile=" + isBindingMobile +
                ", idcard=" + idcard +
                ", onlineDuration=" + onlineDuration +
                ", userfrom='" + userfrom + '\'' +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", sex='" + sex + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", birthdate='" + birthdate + '\'' +
                '}';
    }
}
