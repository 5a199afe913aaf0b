/*
 * Stand-in for the EV card security library (com.telnerex.evcardsecurity.Encrypt), which builds
 * and reads the encrypted Bluetooth return-car packages of protocol 2.0 in its native part (not
 * available). It answers as the library does without that part: no package can be built (empty
 * hex text, so nothing is sent to the car) and no reply can be read (empty text).
 */
package com.telnerex.evcardsecurity;

public class Encrypt {

    /** Hex text of the return-car package; "" because the package can't be built here. */
    public static String getReturnVehAllBLEDataPackage(String secretKey, String dynamicCode, String orderTimeHex,
                                                       int reserved, int shopSeq, int returnCondition,
                                                       String cardId, int version) {
        return "";
    }

    /** "result:reason" of the car's reply; "" because the reply can't be read here. */
    public static String decodeReturnVelAllBLEData(byte[] data, int length) {
        return "";
    }
}
