/*
 * Runs the client half of drag-to-enchant on every class_465 screen. A press with button 0 sends
 * the current Ctrl state and arms a DragDropGesture with the hovered slot and whether it is a
 * valid source. On release, the gesture returns a target slot or NO_SLOT. When it returns a slot,
 * a DragEnchantPayload goes to the server and vanilla release handling is suppressed. A press or
 * release with any other button cancels the gesture.
 */
package net.alderen.dragndropedet.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_465;
import net.alderen.dragndropedet.client.mixin.AbstractContainerScreenMixin;
import net.alderen.dragndropedet.enchant.EnchantmentAccess;
import net.alderen.dragndropedet.network.CtrlHeldPayload;
import net.alderen.dragndropedet.network.DragDropGesture;
import net.alderen.dragndropedet.network.DragEnchantPayload;

@Environment(EnvType.CLIENT)
public final class DragNDropedETClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			if (!(screen instanceof class_465<?> containerScreen)) {
				return;
			}
			// Each time AFTER_INIT fires for a container screen, a new gesture is created and
			// shared by that screen's press and release listeners, so both see the same drag
			// state.
			DragDropGesture gesture = new DragDropGesture();
			ScreenMouseEvents.beforeMouseClick(screen).register((ignored, event) ->
				onMouseClick(containerScreen, gesture, event)
			);
			ScreenMouseEvents.allowMouseRelease(screen).register((ignored, event) ->
				allowMouseRelease(containerScreen, gesture, event)
			);
		});
	}

	private static void onMouseClick(class_465<?> screen, DragDropGesture gesture, class_11909 click) {
		if (click.method_74245() != 0) {
			gesture.cancel();
			return;
		}
		// canSend is false when the server has no receiver for this channel, and the send is then
		// skipped.
		if (ClientPlayNetworking.canSend(CtrlHeldPayload.TYPE)) {
			ClientPlayNetworking.send(new CtrlHeldPayload(click.method_74240()));
		}

		class_1703 menu = screen.method_17577();
		class_1735 source = hoveredSlot(screen, click);
		// A valid source needs an empty carried stack, a hovered slot that passes method_7681, and
		// a stack that isBookTool accepts. When no slot is hovered, NO_SLOT is passed in.
		boolean eligibleSource = menu.method_34255().method_7960()
			&& source != null
			&& source.method_7681()
			&& EnchantmentAccess.isBookTool(source.method_7677());
		gesture.arm(source == null ? DragDropGesture.NO_SLOT : source.field_7874, eligibleSource);
	}

	private static boolean allowMouseRelease(class_465<?> screen, DragDropGesture gesture, class_11909 click) {
		if (click.method_74245() != 0) {
			gesture.cancel();
			return true;
		}

		class_1703 menu = screen.method_17577();
		class_1735 target = hoveredSlot(screen, click);
		class_1799 carried = menu.method_34255();
		boolean eligibleOperation = target != null
			&& target.method_7681()
			&& EnchantmentAccess.isPotentialOperation(carried, target.method_7677());
		int targetSlot = gesture.release(target == null ? DragDropGesture.NO_SLOT : target.field_7874, eligibleOperation);
		// Returning true leaves the release to vanilla, both when no operation applies and when
		// the server cannot receive the request.
		if (targetSlot == DragDropGesture.NO_SLOT || !ClientPlayNetworking.canSend(DragEnchantPayload.TYPE)) {
			return true;
		}

		// The menu id is sent so the server can drop requests meant for a container that is no
		// longer open.
		ClientPlayNetworking.send(new DragEnchantPayload(
			menu.field_7763,
			targetSlot,
			click.method_74240()
		));
		// The server performs the operation, so the vanilla release handling is suppressed
		return false;
	}

	/**
	 * The cast works because the mixin adds AbstractContainerScreenMixin to class_465 at runtime.
	 */
	private static class_1735 hoveredSlot(class_465<?> screen, class_11909 click) {
		return ((AbstractContainerScreenMixin) screen).dragNDropedET$getHoveredSlot(click.comp_4798(), click.comp_4799());
	}
}
