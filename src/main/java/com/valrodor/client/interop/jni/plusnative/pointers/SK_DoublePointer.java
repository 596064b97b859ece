/*
 * Mutable double holder: a PLUSNative call sets it, and callers read getValue.
 */
package com.valrodor.client.interop.jni.plusnative.pointers;

public class SK_DoublePointer
{
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
