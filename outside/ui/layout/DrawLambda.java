package ui.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lambdas.Lambda;
import placement.ItemBuilder;
import placement.ItemData;

public final class DrawLambda extends Lambda implements Function1 {
    public final ItemData $prevEasing;
    public final int $delayMillis;
    public final ItemData $nextEasing;
    public final int $delayOffset;
    public final int $durationMillis;

    public DrawLambda(ItemData itemData, int i, ItemData itemData2, int i2, int i3) {
        super(1);
        this.$prevEasing = itemData;
        this.$delayMillis = i;
        this.$nextEasing = itemData2;
        this.$delayOffset = i2;
        this.$durationMillis = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        ItemBuilder itemBuilder = (ItemBuilder) obj;
        // addItem receives $prevEasing with 0 and $delayMillis, then $nextEasing with $delayOffset
        // and $durationMillis. Both calls use the same builder, in this order.
        ItemBuilder.addItem(itemBuilder, this.$prevEasing, 0, this.$delayMillis);
        ItemBuilder.addItem(itemBuilder, this.$nextEasing, this.$delayOffset, this.$durationMillis);
        return Unit.INSTANCE;
    }
}
