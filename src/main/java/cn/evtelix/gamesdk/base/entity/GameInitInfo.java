/*
 * Holds the screen orientation and float-window position that init hands to every channel.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * What the game asks of the SDK at init.
 */
public class GameInitInfo {
    private boolean landscape;      // 是否横屏
    private int floatPosition;      // 悬浮窗位置

    public boolean isLandscape() {
        return landscape;
    }

    public int getFloatPosition() {
        return floatPosition;
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }
}
