/*
 * Gives class_465 screens a public dragNDropedET$getHoveredSlot(mouseX, mouseY) invoker for their
 * method_64240, so client code can find the slot under the cursor.
 */
package net.alderen.dragndropedet.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface AbstractContainerScreenMixin {

	@Invoker("method_64240")
	class_1735 dragNDropedET$getHoveredSlot(double mouseX, double mouseY);
}
