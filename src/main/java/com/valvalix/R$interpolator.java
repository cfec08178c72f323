/*
 * Two int constants, 2131034112 and 2131034113, adjacent in value.
 */
package com.valvalix;

public final class R$interpolator {
    public static final int decelerate_cubic = 2131034112;
    public static final int decelerate_quint = 2131034113;
}
