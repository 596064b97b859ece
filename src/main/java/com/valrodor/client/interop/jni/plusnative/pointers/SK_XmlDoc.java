/*
 * XML document passed to PLUSNative calls; its private long handle has no Java accessor.
 */
package com.valrodor.client.interop.jni.plusnative.pointers;

public class SK_XmlDoc
{
    private long handle;
}
