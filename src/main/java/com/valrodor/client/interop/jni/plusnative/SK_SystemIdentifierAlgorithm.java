/*
 * Algorithm choices for adding system identifiers, with fixed codes 0 to 2 returned by toInt.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_SystemIdentifierAlgorithm
{
    SK_SYSTEMIDENTIFIER_ALGORITHM_COMPUTERNAME      (0),
    SK_SYSTEMIDENTIFIER_ALGORITHM_NETWORKADAPTERS   (1),
    SK_SYSTEMIDENTIFIER_ALGORITHM_HARDDISKVOLUMESERIALS(2);

    private int value;

    private SK_SystemIdentifierAlgorithm(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
