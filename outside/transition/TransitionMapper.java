/*
 * One-argument converter whose index picks one of fifteen mappings, with shared static instances
 * for most indexes. The mappings cover boolean pass-through, colors to four-component vectors,
 * offsets to and from two-component vectors, fixed animation specs, zero sizes and integer
 * halving.
 */
package transition;

import kotlin.jvm.functions.Function1;

import B4.ColorResources;

import W0.IntSize;

import Xa.LambdaBase;

import n0.ColorPalette;
import n0.Offset;

import color.ColorSpace;
import color.ColorSpaces;

import v.ColorConverter;

import animation.AnimationConfig;
import animation.AnimationConfigs;
import animation.AnimationSpecs;
import animation.Transition;
import animation.Vector2D;
import animation.Vector4D;

public final class TransitionMapper extends LambdaBase implements Function1 {
    public static final TransitionMapper MAPPER_0;
    public static final TransitionMapper MAPPER_1;
    public static final TransitionMapper MAPPER_10;
    public static final TransitionMapper MAPPER_11;
    public static final TransitionMapper MAPPER_14;
    public static final TransitionMapper MAPPER_2;
    public static final TransitionMapper MAPPER_3;
    public static final TransitionMapper MAPPER_4;
    public static final TransitionMapper MAPPER_5;
    public static final TransitionMapper MAPPER_6;
    public static final TransitionMapper MAPPER_7;
    public static final TransitionMapper MAPPER_8;
    public static final TransitionMapper MAPPER_9;
    public final int index;

    /**
     * The index is fixed at construction, and the static instances cover 0 to 11 and 14.
     */
    public TransitionMapper(int i) {
        super(1);
        this.index = i;
    }

    static {
        MAPPER_0 = new TransitionMapper(0);
        MAPPER_1 = new TransitionMapper(1);
        MAPPER_2 = new TransitionMapper(2);
        MAPPER_3 = new TransitionMapper(3);
        MAPPER_4 = new TransitionMapper(4);
        MAPPER_5 = new TransitionMapper(5);
        MAPPER_6 = new TransitionMapper(6);
        MAPPER_7 = new TransitionMapper(7);
        MAPPER_8 = new TransitionMapper(8);
        MAPPER_9 = new TransitionMapper(9);
        MAPPER_10 = new TransitionMapper(10);
        MAPPER_11 = new TransitionMapper(11);
        MAPPER_14 = new TransitionMapper(14);
    }

    /**
     * Indexes 9 and 11 always give 0. Other indexes give minus half, truncated toward zero; for
     * example, 7 gives -3 and 10 gives -5.
     */
    public final Integer mapIndex(int i) {
        switch (this.index) {
            case 9:
            case 11:
                return 0;
            default:
                return -i / 2;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // This packed zero is computed on every call but only returned by cases 8 and 10.
        long j = ColorResources.pack(0, 0);
        switch (this.index) {
            case 0:
                // Cases 0 to 2 only cast the argument to Boolean and return it.
                return (Boolean) obj;
            case 1:
                return (Boolean) obj;
            case 2:
                return (Boolean) obj;
            case 3:
                // The color is first converted to sRGB, and the Vector4D then receives alpha
                // first, followed by red, green and blue.
                long j2 = ColorPalette.convert(((ColorPalette) obj).value, ColorSpaces.Srgb);
                float red = ColorPalette.red(j2);
                float green = ColorPalette.green(j2);
                float blue = ColorPalette.blue(j2);
                float alpha = ColorPalette.alpha(j2);
                return new Vector4D(alpha, red, green, blue);
            case 4:
                ColorSpace it = (ColorSpace) obj;
                TransitionMapper w = MAPPER_3;
                // Pairs MAPPER_3 with a ColorConverter built for the given space; a new config is
                // made on each call.
                ColorConverter colorConverter = new ColorConverter(3, it);
                AnimationConfig animation = AnimationConfigs.DEFAULT;
                return new AnimationConfig(w, colorConverter);
            case 5:
                // Cases 5 and 6 mirror each other, converting between an Offset and a Vector2D of
                // its x and y.
                long j3 = ((Offset) obj).packedValue;
                return new Vector2D(Offset.x(j3), Offset.y(j3));
            case 6:
                Vector2D vector = (Vector2D) obj;
                long j4 = androidx.compose.ui.graphics.a_2.i(vector.x, vector.y);
                return new Offset(j4);
            case 7:
                Transition enterTransition = (Transition) obj;
                return AnimationSpecs.spring(0.0F, null, 7);
            case 8:
                long packedValue = ((IntSize) obj).value;
                // The incoming size is read but not used, and both 8 and 10 return the zero size.
                return new IntSize(j);
            case 9:
                // Cases 9, 11, 12 and 13 all go through mapIndex, which branches again on the same
                // index.
                return mapIndex(((Number) obj).intValue());
            case 10:
                long packedValue2 = ((IntSize) obj).value;
                return new IntSize(j);
            case 11:
                return mapIndex(((Number) obj).intValue());
            case 12:
                return mapIndex(((Number) obj).intValue());
            case 13:
                return mapIndex(((Number) obj).intValue());
            default:
                Transition exitTransition = (Transition) obj;
                return androidx.compose.animation.b_2.c;
        }
    }
}
