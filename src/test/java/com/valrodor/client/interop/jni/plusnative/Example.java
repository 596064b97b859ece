/*
 * Runs one pass through the native API. It loads the library with initialize, opens a context, and
 * prints the current date string and a generated session code. It then disposes the context with
 * the shutdown flag, which comes last because the context is initialized first. One string holder
 * takes both text outputs, and each call overwrites it before the print that reads it.
 */
package com.valrodor.client.interop.jni.plusnative;

import static com.valrodor.client.interop.jni.plusnative.PLUSNative.*;

import com.valrodor.client.interop.jni.plusnative.pointers.SK_ApiContext;
import com.valrodor.client.interop.jni.plusnative.pointers.SK_StringPointer;

public class Example {

    public static void main(String[] args) throws Exception {
        System.out.println("initialize: " + initialize());
        SK_ApiContext context = new SK_ApiContext();
        System.out.println("context: " + SK_ApiContextInitialize(0, false, 1, 0, "1.0", "", context));
        SK_StringPointer text = new SK_StringPointer();
        SK_DateTimeGetCurrentString(0, text);
        System.out.println("now: " + text.getValue());
        SK_SessionCodeGenerate(0, text);
        System.out.println("session code: " + text.getValue());
        System.out.println("dispose: " + SK_ApiContextDispose(SK_FlagsConstants.SK_FLAGS_APICONTEXTDISPOSE_SHUTDOWN, context));
    }
}
