/*
 * Wraps the game_site setting read by EvtelixPlaySdk; the value is null when the file lacks the
 * key.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The package's settings that the game reads.
 */
public class EvtelixPackageConfig {
    private final String gameSite;  // 游戏站点

    public EvtelixPackageConfig(String gameSite) {
        this.gameSite = gameSite;
    }

    public String getGameSite() {
        return gameSite;
    }
}
