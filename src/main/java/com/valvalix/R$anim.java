/*
 * Declares 33 int constants whose values rise by one in declaration order, from 2130968576
 * (controller_enter) to 2130968608 (zoom_exit), with no gaps and no repeats. Every initializer is
 * a constant, so javac copies the number into each class that reads it, and a changed value
 * reaches callers only after they are recompiled. The class is top-level with a dollar sign in its
 * name, and R declares no member named anim, so callers must write R$anim.name.
 */
package com.valvalix;

public final class R$anim {
    public static final int controller_enter = 2130968576;
    public static final int controller_exit = 2130968577;
    /**
     * R$interpolator also has a decelerate_quint, valued 2131034113; the two are different ints,
     * so the class named at the call site decides which one is used.
     */
    public static final int decelerate_quint = 2130968578;
    public static final int dialog_enter = 2130968579;
    public static final int dialog_exit = 2130968580;
    public static final int enter_dropdown = 2130968581;
    public static final int enter_dropup = 2130968582;
    public static final int enter_scale = 2130968583;
    public static final int exit_dropdown = 2130968584;
    public static final int exit_dropup = 2130968585;
    public static final int exit_scale = 2130968586;
    public static final int fragment_fadein = 2130968587;
    public static final int fragment_fadeout = 2130968588;
    public static final int grow_fade_in = 2130968589;
    public static final int grow_fade_in_center = 2130968590;
    public static final int grow_fade_in_from_bottom = 2130968591;
    public static final int layout_alpha_in = 2130968592;
    public static final int layout_alpha_out = 2130968593;
    /**
     * R$drawable.loading is 2130837827, a different int, so passing one where the other is
     * expected picks up an unrelated entry.
     */
    public static final int loading = 2130968594;
    public static final int push_down_in = 2130968595;
    public static final int push_down_out = 2130968596;
    public static final int push_left_in = 2130968597;
    public static final int push_left_out = 2130968598;
    public static final int push_right_in = 2130968599;
    public static final int push_right_out = 2130968600;
    public static final int push_up_in = 2130968601;
    public static final int push_up_out = 2130968602;
    public static final int shrink_fade_out = 2130968603;
    public static final int shrink_fade_out_center = 2130968604;
    public static final int shrink_fade_out_from_bottom = 2130968605;
    public static final int welcome_ctrlbar_slideup = 2130968606;
    public static final int zoom_enter = 2130968607;
    public static final int zoom_exit = 2130968608;
}
