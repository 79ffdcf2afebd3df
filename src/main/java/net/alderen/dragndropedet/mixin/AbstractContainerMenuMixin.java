/*
 * Injects at the head of method_7593 on class_1703, so EnchantmentOps.handleClick sees each click
 * first. When it returns true, the menu's method_7623 is called and the callback is cancelled, so
 * the original method body does not run for that click.
 */
package net.alderen.dragndropedet.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.alderen.dragndropedet.enchant.EnchantmentOps;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class AbstractContainerMenuMixin {

    @Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
    private void dragNDropedET$handleEnchantmentDrop(int slotId, int button, class_1713 clickType, class_1657 player, CallbackInfo callback) {
        // At runtime the mixin instance is the target object, so the cast through Object yields
        // the real menu.
        class_1703 menu = (class_1703) (Object) this;
        if (EnchantmentOps.handleClick(menu, slotId, button, clickType, player)) {
            menu.method_7623();
            callback.cancel();
        }
    }
}
