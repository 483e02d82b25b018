package com.bririren.posutl.utility;

import java.math.BigInteger;

public class PosStringParser {

    private PosStringParser(){}

    /**
     * Left-pad the number with zeros to the given length
     * e.g. 1, 4 -> 0001
     */
    public static String setNoFormat(int no, BigInteger length) {
        StringBuilder noBuilder = new StringBuilder(String.valueOf(no));
        while (noBuilder.length() < length.intValue()) {
            noBuilder.insert(0, "0");
        }
        return noBuilder.toString();
    }
}
