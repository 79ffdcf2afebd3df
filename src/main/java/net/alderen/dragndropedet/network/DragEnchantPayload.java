/*
 * A network payload for a drop request, carrying containerId, targetSlot and controlDown under the
 * id dragndropedet:drag_enchant. STREAM_CODEC encodes the three fields in declared order with
 * class_9135.field_53740, field_48550 and field_48547, decodes them in the same order into the
 * constructor, and method_56479 returns TYPE.
 */
package net.alderen.dragndropedet.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record DragEnchantPayload(int containerId, int targetSlot, boolean controlDown) implements class_8710 {
    public static final class_8710.class_9154<DragEnchantPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dragndropedet", "drag_enchant"));
    public static final class_9139<class_9129, DragEnchantPayload> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_53740, DragEnchantPayload::containerId,
            class_9135.field_48550, DragEnchantPayload::targetSlot,
            class_9135.field_48547, DragEnchantPayload::controlDown,
            DragEnchantPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
