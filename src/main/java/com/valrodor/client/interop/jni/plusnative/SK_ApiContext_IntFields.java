/*
 * Lists the integer settings that SK_ApiContextSetFieldInt can target. Each has an explicit code
 * from 0 to 6, returned by toInt, and here each code equals the constant's ordinal.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_ApiContext_IntFields
{
    SK_APICONTEXT_PRODUCTID                         (0),
    SK_APICONTEXT_PRODUCTOPTIONID                   (1),
    SK_APICONTEXT_WEBSERVICE_CONNECTTIMEOUT         (2),
    SK_APICONTEXT_WEBSERVICE_READTIMEOUT            (3),
    SK_APICONTEXT_LICENSE_WRITABLE                  (4),
    SK_APICONTEXT_NET_SESSION_DATE_TIME_THRESHOLD   (5),
    SK_APICONTEXT_NET_SESSION_VALIDATE_SYS_IDENTIFIERS(6);

    private int value;

    private SK_ApiContext_IntFields(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
