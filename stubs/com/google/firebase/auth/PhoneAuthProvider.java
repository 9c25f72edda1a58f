// Stand-in for Firebase Auth's phone verification: "sends" a random six-digit code, shown on standard output as the phone would receive it, that a run reads with lastCodeFor(phone).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    private static final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    private static final Map<String, String[]> sent = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String phone = options.phoneNumber;
        if (phone == null || !phone.replaceAll("[\\s()-]", "").matches("\\+?[0-9]{6,15}")) {
            options.callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        sent.put(verificationId, new String[]{phone, code});
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": your verification code is " + code);
        options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    /** The code last sent to this phone number, as the run's "SMS inbox". */
    public static String lastCodeFor(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    static String phoneFor(String verificationId, String code) {
        String[] entry = verificationId == null ? null : sent.get(verificationId);
        return entry != null && entry[1].equals(code) ? entry[0] : null;
    }
}
