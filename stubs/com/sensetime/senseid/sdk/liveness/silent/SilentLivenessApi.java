/*
 * Stand-in for the face-liveness SDK (com.sensetime.*), which no registry serves.
 */
package com.sensetime.senseid.sdk.liveness.silent;

public final class SilentLivenessApi {

    public static String getVersion() {
        return "stand-in 1.0";
    }
}
