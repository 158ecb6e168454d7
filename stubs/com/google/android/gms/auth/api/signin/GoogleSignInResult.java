/* Stand-in for Google Play services (not served here): the services are there, but sign-in is always refused. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    public boolean isSuccess() {
        return false;
    }

    public Status getStatus() {
        return new Status();
    }
}
