/*
 * Shared helpers: a Random seeded from the current time, one Gson instance, and an MD5 hex digest
 * of a string.
 */
package com.util;

import android.util.Log;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Random;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    public static Random random = new Random(System.currentTimeMillis());
    public static Gson gson = new Gson();
    /**
     * get same day or between two days judge
     */
    private static SimpleDateFormat sdf_sameday = new SimpleDateFormat("yyyyMMdd");


    /**
     * MD5 Summary Algorithm
     */
    public static String getMD5(String val) {

        byte[] m = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance(
                    "MD5");
            // The bytes come from the platform default charset, so the same text can give a
            // different digest where that charset differs.
            md5.update(val.getBytes());
            m = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getMD5 (NoSuchAlgorithmException)", e);
        }

        // Signum 1 keeps the 16-byte digest non-negative. toString(16) drops leading zero digits,
        // so a digest whose first byte is 0x0f yields 31 hex digits and the loop pads it back to
        // 32.
        BigInteger bi = new BigInteger(1, m);

        StringBuilder sb = new StringBuilder(bi.toString(16));

        while (sb.length() < 32) {
            sb.insert(0, "0");
        }

        return sb.toString();
    }


}
