/*
 * Wraps a caller's login callback so that the client's loggedIn flag is updated before the caller
 * hears the result. On success, it also hands a non-empty stored user profile to the uploader,
 * assigning it while holding the uploader's lock. A null inner callback is allowed and is skipped.
 */
package com.calnenex.osdk;

import com.calnenex.data.UserProfile;

final class LoginCallbackWrapper implements EcgOpenApiCallback.LoginCallback {
    final EcgClient owner;
    private final EcgOpenApiCallback.LoginCallback callback;

    LoginCallbackWrapper(EcgClient client, EcgOpenApiCallback.LoginCallback callback) {
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public final void loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG msg) {
        this.owner.loggedIn.set(false);
        if (this.callback != null) {
            this.callback.loginFailed(msg);
        }
    }

    @Override
    public final void loginOk() {
        this.owner.loggedIn.set(true);
        UserProfile profile = this.owner.userStore.getUser();
        DataSync sync = this.owner.uploader;
        if (!profile.isEmpty()) {
            synchronized (sync.lock) {
                sync.user = profile;
            }
        }
        if (this.callback != null) {
            this.callback.loginOk();
        }
    }
}
