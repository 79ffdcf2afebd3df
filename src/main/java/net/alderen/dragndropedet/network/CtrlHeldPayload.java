/*
 * A network payload that carries one boolean, held, under the id dragndropedet:ctrl_held.
 * STREAM_CODEC writes and reads that single field with class_9135.field_48547 and rebuilds the
 * record through its constructor, and method_56479 returns TYPE.
 */
package net.alderen.dragndropedet.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CtrlHeldPayload(boolean held) implements class_8710 {
    public static final class_8710.class_9154<CtrlHeldPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dragndropedet", "ctrl_held"));
    public static final class_9139<class_9129, CtrlHeldPayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48547, CtrlHeldPayload::held, CtrlHeldPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
