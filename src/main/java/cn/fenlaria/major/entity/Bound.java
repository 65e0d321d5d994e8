/*
 * Holds one binding entry: an account string, an integer login type and a nickname, each with a
 * plain getter and setter and no validation. Unset values stay null or 0, and toString prints all
 * three with the strings in single quotes.
 */
package cn.fenlaria.major.entity;

public class Bound {
    private String account;
    private int loginType;
    private String nickname;

    public String getAccount() {
        return account;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "Bound{" +
                "account='" + account + '\'' +
                ", loginType=" + loginType +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
