/*
 * Four int constants that fill 2131099648 through 2131099651 once each; guide_content holds the
 * lowest, even though it is declared third.
 */
package com.valvalix;

public final class R$array {
    public static final int chat_audio_type = 2131099649;
    public static final int country_codes = 2131099650;
    public static final int guide_content = 2131099648;
    public static final int reportfeed_items = 2131099651;
}
