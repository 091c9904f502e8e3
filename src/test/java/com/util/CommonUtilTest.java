/*
 * Checks that getMD5 answers the lowercase 32-digit hex digest, using the known digests of the
 * empty string and abc.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void md5IsThe32DigitHexDigest() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CommonUtil.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.getMD5("abc"));
    }
}
