/*
 * Declares one int constant, app_name, valued 2131296256.
 */
package com.valvalix;

public final class R$string {
    public static final int app_name = 2131296256;
}
