/*
 * Declares one int constant, activity_horizontal_margin, valued 2131230720.
 */
package com.valvalix;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131230720;
}
