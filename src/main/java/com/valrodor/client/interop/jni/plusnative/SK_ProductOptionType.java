/*
 * Product option kinds with fixed codes 0 to 2; the tests expect a licence's read-back option type
 * to equal toInt of the value set.
 */
package com.valrodor.client.interop.jni.plusnative;

public enum SK_ProductOptionType
{
    SK_PRODUCTOPTIONTYPE_EVALUATION                 (0),
    SK_PRODUCTOPTIONTYPE_FLOATING                   (1),
    SK_PRODUCTOPTIONTYPE_SOLO                       (2);

    private int value;

    private SK_ProductOptionType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
