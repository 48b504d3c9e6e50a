/*
 * Runs after method_3129 of class_743 finishes and, while the manager reports input locked,
 * overwrites two movement fields with fixed constants. Injecting at TAIL means the freshly read
 * key state is replaced rather than skipped. A null manager leaves input alone.
 */
package dev.zenraren.mixin;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
abstract class KeyboardInputMixin extends class_744 {
	@Inject(method = "method_3129", at = @At("TAIL"))
	private void zenraren$freezeMovement(CallbackInfo ci) {
		AutoVoteManager manager = ZenraRenClient.manager();
		if (manager != null && manager.isInputLocked()) {
			this.field_54155 = class_10185.field_54098;
			this.field_55868 = class_241.field_1340;
		}
	}
}
