/*
 * Result codes that PLUSNative calls return. SK_ERROR_NONE (0) means success, and each other
 * constant names one failure kind with a fixed number from 1 to 11. toInt gives that stored
 * number, so reordering the constants would not change it.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_ResultCode
{
    SK_ERROR_NONE                                   (0),
    SK_ERROR_INVALID_ARGUMENTS                      (1),
    SK_ERROR_INVALID_DATA                           (2),
    SK_ERROR_FILE_IO                                (3),
    SK_ERROR_REGISTRY_VALUE_MISSING                 (4),
    SK_ERROR_XML_NODE_MISSING                       (5),
    SK_ERROR_DECRYPTION_FAILED                      (6),
    SK_ERROR_HTTP_CONNECTION_FAILED                 (7),
    SK_ERROR_WEBSERVICE_RETURNED_FAILURE            (8),
    SK_ERROR_LICENSE_NOT_LOADED                     (9),
    SK_ERROR_NETWORK_SEMAPHORE_LOCK_FAILED          (10),
    SK_ERROR_NETWORK_SESSION_NOT_OPEN               (11);

    private int value;

    private SK_ResultCode(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
