/*
 * Two hooks into class_310 consult the shared AutoVoteManager. One cancels method_1507 for any
 * non-null argument the manager says to suppress. The other cancels method_1508 outright while
 * input is locked. Neither acts before the manager exists.
 */
package dev.zenraren.mixin;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
abstract class MinecraftClientMixin {
	@Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
	private void zenraren$suppressConflictingScreens(class_437 screen, CallbackInfo ci) {
		// A null argument is never suppressed, so such calls always go through.
		if (screen == null) {
			return;
		}

		AutoVoteManager manager = ZenraRenClient.manager();
		if (manager != null && manager.shouldSuppressScreen(screen)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_1508", at = @At("HEAD"), cancellable = true)
	private void zenraren$blockInputEvents(CallbackInfo ci) {
		AutoVoteManager manager = ZenraRenClient.manager();
		// Cancelling at HEAD skips the whole body of that call, not just part of it.
		if (manager != null && manager.isInputLocked()) {
			ci.cancel();
		}
	}
}
