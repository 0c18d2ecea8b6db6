/*
 * One-argument action whose index picks between placing a measured element and painting with a
 * brush. Both uses share two long values. In placement they are packed offsets, and in painting
 * they go to PaintKt.paint along with the painter held in fourth.
 */
package transition;

import A0.Placeable;
import A0.PlacementScope;

import D0.LayoutValue;

import W0.LayoutDefaults;

import Xa.LambdaBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import n0.Brush;

import p0.DrawTarget;
import p0.PaintKt;
import p0.Painter;

public final class TransitionAction extends LambdaBase implements Function1 {
    public final int index;
    public final long second;
    public final Object fourth;
    public final Object first;
    public final long third;

public TransitionAction(Object obj, long j, long j2, Object obj2, int i) {
    super(1);
    this.index = i;
    this.first = obj;
    this.second = j;
    this.third = j2;
    this.fourth = obj2;
}

    @Override
public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                PlacementScope receiver = (PlacementScope) obj;
                Placeable placeable = (Placeable) this.first;
                LayoutValue layoutValue = LayoutDefaults.DEFAULT;
                long j = this.second;
                long j2 = this.third;
                Function1 function1 = (Function1) this.fourth;
                // The high 32 bits of each long are summed for x and the low 32 bits for y. For
                // example, offsets (10, 20) and (3, 4) place the element at (13, 24).
                PlacementScope.place(placeable, (int) (j >> 32) + ((int) (j2 >> 32)), ((int) (j & 4294967295L)) + ((int) (j2 & 4294967295L)), 0.0f, function1);
                return Unit.a;
            default:
                DrawTarget drawSpace = (DrawTarget) obj;
                Brush brush = (Brush) this.first;
                Painter painter = (Painter) this.fourth;
                // Assumes the DrawTarget is a C0.DrawScope, and the cast throws otherwise.
                C0.DrawScope receiver2 = (C0.DrawScope) drawSpace;
                receiver2.reset();
                PaintKt.paint(receiver2, brush, this.second, this.third, 0.0f, painter, 104);
                return Unit.a;
        }
    }
}
