/*
 * Mutable int holder used as an output argument, set by a PLUSNative call.
 */
package com.valrodor.client.interop.jni.plusnative.pointers;

public class SK_IntPointer
{
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
