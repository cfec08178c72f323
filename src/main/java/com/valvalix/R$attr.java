/*
 * Declares no constants, so no name can be read through R$attr.
 */
package com.valvalix;

public final class R$attr {
}
