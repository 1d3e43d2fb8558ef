/*
 * Wraps FingerprintManagerCompat to check for fingerprint support and to run and cancel one
 * authentication. The constructor creates the manager and a CancellationSignal;
 * startFingerPrintListen passes that signal to authenticate, and stopFingerPrintListen cancels it,
 * ending the pending authentication.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerPrintUiHelper {
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal signal;
    private Context context;

    public FingerPrintUiHelper(Context context) {
        this.context = context;
        signal = new CancellationSignal();
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    /**
     * Returns true only when hardware is present and at least one fingerprint is enrolled; any
     * exception from these queries yields false.
     */
    public static boolean hasFingerPrint(Context context) {
        try {
            FingerprintManagerCompat fm = FingerprintManagerCompat.from(context);
            return fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }


    public boolean hasFingerPrint() {
        try {
            if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints())
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void startFingerPrintListen (FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
        // Passes no crypto object, flags 0 and no handler; results arrive through the given
        // callback.
        fingerprintManager.authenticate(null, 0, signal, authenticationCallback, null);
    }

    public void stopFingerPrintListen() {
        signal.cancel();
        // After this the helper holds no signal, so another authentication needs a new helper.
        signal = null;
    }


}
