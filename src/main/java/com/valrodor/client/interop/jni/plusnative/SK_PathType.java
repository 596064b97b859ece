/*
 * Tags a path argument as a file (0) or a folder (1); toInt returns that fixed code, not the
 * ordinal.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_PathType
{
    SK_PATHTYPE_FILE                                (0),
    SK_PATHTYPE_FOLDER                              (1);

    private int value;

    private SK_PathType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
