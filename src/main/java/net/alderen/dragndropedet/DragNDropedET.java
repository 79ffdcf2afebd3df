/*
 * Sets up the server side of drag-to-enchant: it loads the config, registers two client-to-server
 * payload types with their receivers, and hooks command registration, server start and player join
 * into the mod's commands and scanner. The Ctrl-state payload only records a per-player flag in
 * CtrlHeldTracker. The drag payload sets that flag from its own field, runs
 * EnchantmentOps.handleClick on the player's open menu, then consumes the flag. The static helpers
 * build chat text that begins with a colored mod-name prefix.
 */
package net.alderen.dragndropedet;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.alderen.dragndropedet.command.ModCommands;
import net.alderen.dragndropedet.config.ModConfig;
import net.alderen.dragndropedet.enchant.EnchantmentOps;
import net.alderen.dragndropedet.network.CtrlHeldPayload;
import net.alderen.dragndropedet.network.CtrlHeldTracker;
import net.alderen.dragndropedet.network.DragEnchantPayload;
import net.alderen.dragndropedet.scan.ModEnchantmentScanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DragNDropedET implements ModInitializer {

	public static final String MOD_ID = "dragndropedet";
	public static final String DISPLAY_NAME = "DragNDropedET";
	public static final Logger LOGGER = LoggerFactory.getLogger(DISPLAY_NAME);

	@Override
	public void onInitialize() {
		ModConfig.load();
		// Both payload types use the client-to-server play channel, and each is handled by one of
		// the global receivers registered below.
		PayloadTypeRegistry.playC2S().register(CtrlHeldPayload.TYPE, CtrlHeldPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(DragEnchantPayload.TYPE, DragEnchantPayload.STREAM_CODEC);
		ServerPlayNetworking.registerGlobalReceiver(CtrlHeldPayload.TYPE, (payload, context) ->
			CtrlHeldTracker.set(context.player().method_5667(), payload.held())
		);
		ServerPlayNetworking.registerGlobalReceiver(DragEnchantPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			class_1703 menu = player.field_7512;
			// Drop requests aimed at a container the player no longer has open
			if (menu.field_7763 != payload.containerId()) {
				LOGGER.debug("Ignored drag request for stale container {} from {}",
					payload.containerId(), player.method_5820());
				return;
			}
			// The Ctrl state carried by the drag packet overwrites any value an earlier
			// CtrlHeldPayload stored, so handleClick sees the state from the moment of release.
			CtrlHeldTracker.set(player.method_5667(), payload.controlDown());
			try {
				// The drop is replayed as a button-0 click with action class_1713.field_7790 on
				// the target slot, and method_7623 runs on the menu only when handleClick returns
				// true.
				if (EnchantmentOps.handleClick(menu, payload.targetSlot(), 0,
					class_1713.field_7790, player)) {
					menu.method_7623();
				}
			} finally {
				// Because this is in finally, the flag is consumed even if handleClick throws, so
				// a stored Ctrl state cannot carry over into the player's next click.
				CtrlHeldTracker.consume(player.method_5667());
			}
		});
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			ModCommands.register(dispatcher)
		);
		ServerLifecycleEvents.SERVER_STARTED.register(ModEnchantmentScanner::onServerStarted);
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
			ModEnchantmentScanner.onPlayerJoin(handler.method_32311())
		);
		LOGGER.info("{} initialized for Minecraft 1.21.11", DISPLAY_NAME);
	}

	/**
	 * Every helper below appends its text to this prefix in its own color: white for message,
	 * 0xFF5555 for error and 0x55FF55 for success.
	 */
	public static class_5250 prefix() {
		return class_2561.method_43470("[" + DISPLAY_NAME + "] ").method_54663(0xFFAA00);
	}

	public static class_2561 message(String text) {
		return prefix().method_10852(class_2561.method_43470(text).method_54663(0xFFFFFF));
	}

	public static class_2561 error(String text) {
		return prefix().method_10852(class_2561.method_43470(text).method_54663(0xFF5555));
	}

	public static class_2561 success(String text) {
		return prefix().method_10852(class_2561.method_43470(text).method_54663(0x55FF55));
	}
}
