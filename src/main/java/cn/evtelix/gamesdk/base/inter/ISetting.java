/*
 * Called on each ISetting channel when the login channel's init succeeds.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

/**
 * A channel that waits for the user's agreement to the privacy policy.
 */
public interface ISetting {
    void onUserAgreedAgreement(Activity activity);
}
