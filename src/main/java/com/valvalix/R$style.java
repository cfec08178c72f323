/*
 * Declares 21 int constants that fill 2131361792 through 2131361812 once each, but not in
 * declaration order: Animation_TypingFilter holds the lowest value and Popup_Animation_SlideUp the
 * highest. The names sort with capitals first, which puts anim_activity last at 2131361798.
 */
package com.valvalix;

public final class R$style {
    public static final int Animation_Dialog = 2131361805;
    public static final int Animation_TypingFilter = 2131361792;
    public static final int Animation_TypingFilterRestore = 2131361793;
    public static final int AppBaseTheme = 2131361803;
    public static final int BaseDialog = 2131361797;
    public static final int ButtonStyle = 2131361800;
    public static final int EditTextStyle = 2131361802;
    /**
     * The seven Popup_Animation_ values form the block 2131361806 to 2131361812, ordered
     * DownScale, PushDownUp, DownUp, UpDown, ScaleScale, Alpha, SlideUp. That is not the
     * declaration order, so position in the list says nothing about value.
     */
    public static final int Popup_Animation_Alpha = 2131361811;
    public static final int Popup_Animation_DownScale = 2131361806;
    public static final int Popup_Animation_DownUp = 2131361808;
    public static final int Popup_Animation_PushDownUp = 2131361807;
    public static final int Popup_Animation_ScaleScale = 2131361810;
    public static final int Popup_Animation_SlideUp = 2131361812;
    public static final int Popup_Animation_UpDown = 2131361809;
    public static final int Style_Dialog_Button = 2131361799;
    public static final int TextViewStyle = 2131361801;
    public static final int Theme_App = 2131361804;
    public static final int Theme_Light_CustomDialog = 2131361795;
    public static final int Theme_Light_FullScreenDialogAct = 2131361796;
    public static final int Theme_Start = 2131361794;
    public static final int anim_activity = 2131361798;
}
