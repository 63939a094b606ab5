// Stand-in for the Evtelix core SDK (a sign-in and billing service, not rebuilt here): the account
// signed in now, null while nobody is.
package cn.evtelix.core.entity;

public class BackLoginInfo {
    private static final BackLoginInfo INSTANCE = new BackLoginInfo();

    public volatile String userId;

    public static BackLoginInfo getInstance() {
        return INSTANCE;
    }
}
