// Stand-in for FirebaseUI Auth, a sign-in service that is not rebuilt here. The Intent names the
// sign-in screen; whoever runs the app answers the request with its result, as that screen would.
package com.firebase.ui.auth;

import android.content.Intent;

public class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        /**
         * Only an action is set, unlike FirebaseUI, whose intent names its own activity.
         */
        public Intent build() {
            return new Intent(ACTION_SIGN_IN);
        }
    }
}
