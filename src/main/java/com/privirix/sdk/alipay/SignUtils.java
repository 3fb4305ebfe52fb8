/*
 * Signs text with an RSA private key given as Base64 PKCS#8 and returns the signature as
 * single-line Base64.
 */
package com.privirix.sdk.alipay;

import android.util.Base64;

import com.privirix.sdk.QCLogger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    // SHA1withRSA with a Base64 PKCS#8 private key; the signature in Base64, or null when that fails.
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // The content is signed as UTF-8 bytes, so a verifier must hash the same encoding.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature free of line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            QCLogger.i(e);
            return null;
        }
    }
}
