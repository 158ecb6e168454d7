/* Stand-in for Google Play services (not served here): the services are there, but sign-in is always refused. */
package com.google.android.gms.common.api;

public class Status {
    /** A refused sign-in carries no message of its own. */
    public String getStatusMessage() {
        return null;
    }
}
