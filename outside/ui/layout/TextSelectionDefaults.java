/*
 * Builds two static composition values once, when the class loads, from lambdas in
 * DefaultValueLambda.
 */
package ui.layout;

import runtime.NeverEqualPolicy;
import runtime.ProvidedValue;
import runtime.StaticProvided;

public abstract class TextSelectionDefaults {
    public static final ProvidedValue defaultTextStyle;
    public static final StaticProvided defaultSelectionColors;

    static {
        DefaultValueLambda textStyleDefault = DefaultValueLambda.textStyleDefault;
        // defaultTextStyle wraps the textStyleDefault lambda in a ProvidedValue without any
        // equality policy.
        defaultTextStyle = new ProvidedValue(textStyleDefault);
        DefaultValueLambda selectionColorsDefault = DefaultValueLambda.selectionColorsDefault;
        NeverEqualPolicy policy = NeverEqualPolicy.INSTANCE;
        // Unlike defaultTextStyle, this value is built with a policy object,
        // NeverEqualPolicy.INSTANCE, ahead of its default lambda.
        defaultSelectionColors = new StaticProvided(policy, selectionColorsDefault);
    }
}
