/*
 * Mutable string holder; tests use it for outputs and, with the date calls, as an in-out value.
 */
package com.valrodor.client.interop.jni.plusnative.pointers;

public class SK_StringPointer
{
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
