// Stand-in for the Evtelix core SDK (a sign-in and billing service, not rebuilt here): its init
// settings.
package cn.evtelix.core.entity;

public class SdkInitInfo {
    private boolean landscape;
    private int floatPosition;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }

    @Override
    public String toString() {
        return "landscape=" + landscape + " floatPosition=" + floatPosition;
    }
}
