/*
 * Hooks the start of method_17587 so that, when the auto-vote manager asks for it, the menu
 * handler is built from the packet and installed on the player without the usual handling running.
 * The manager then receives two values from the packet and the original method is cancelled. Any
 * failed check returns early, which leaves the normal handling untouched.
 */
package dev.zenraren.mixin;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_310;
import net.minecraft.class_3944;
import net.minecraft.class_634;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
abstract class ClientPlayNetworkHandlerMixin {
	@Inject(method = "method_17587", at = @At("HEAD"), cancellable = true)
	private void zenraren$openHeadless(class_3944 packet, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		// Nothing is intercepted unless method_18854 is true.
		if (!client.method_18854()) {
			return;
		}

		AutoVoteManager manager = ZenraRenClient.manager();
		if (manager == null || !manager.shouldInterceptMenuOpen()) {
			return;
		}

		class_746 player = client.field_1724;
		if (player == null) {
			return;
		}

		class_1703 handler;
		try {
			handler = packet.method_17593().method_17434(packet.method_17592(), player.method_31548());
		} catch (UnsupportedOperationException | IllegalStateException ignored) {
			return;
		}
		// Only class_1707 handlers are taken over; any other type falls through to normal
		// handling.
		if (!(handler instanceof class_1707)) {
			return;
		}

		// Storing the handler in player.field_7512 before cancelling gives the player the menu
		// state the packet describes even though no screen is shown.
		player.field_7512 = handler;
		manager.onHeadlessMenuOpened(packet.method_17592(), packet.method_17594());
		ci.cancel();
	}
}
