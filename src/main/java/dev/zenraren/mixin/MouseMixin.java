/*
 * Cancels method_1598 of class_312 while the manager reports input locked, but only when the
 * client's field_1755 is null. When it is non-null the call always proceeds, so the lock has no
 * effect in that state.
 */
package dev.zenraren.mixin;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
abstract class MouseMixin {
	@Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
	private void zenraren$blockHotbarScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
		if (class_310.method_1551().field_1755 != null) {
			return;
		}

		AutoVoteManager manager = ZenraRenClient.manager();
		if (manager != null && manager.isInputLocked()) {
			ci.cancel();
		}
	}
}
