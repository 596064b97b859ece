/*
 * Lists the string settings that SK_ApiContextSetFieldString can target. Each has an explicit code
 * from 0 to 4, returned by toInt and equal to its ordinal.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_ApiContext_StringFields
{
    SK_APICONTEXT_PRODUCTVERSION                    (0),
    SK_APICONTEXT_ENVELOPEKEY                       (1),
    SK_APICONTEXT_WEBSERVICE_PROXY                  (2),
    SK_APICONTEXT_WEBSERVICE_PROXYUSERNAME          (3),
    SK_APICONTEXT_WEBSERVICE_PROXYPASSWORD          (4);

    private int value;

    private SK_ApiContext_StringFields(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
