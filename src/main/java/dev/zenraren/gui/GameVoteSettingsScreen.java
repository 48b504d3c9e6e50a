/*
 * Shows one cycling button per vote category of a single game, choosing which option auto-vote
 * should pick. Each button starts on the option VotePlanner.resolveOption derives from the stored
 * choices. On click it advances to the next option, stores its name under the category id through
 * setChoice and saves the config at once. Back returns to the parent screen, which
 * AutoVoteSettingsScreen sets to itself.
 */
package dev.zenraren.gui;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;
import dev.zenraren.autovote.VotePlanner;
import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCategory;
import dev.zenraren.catalog.VoteOption;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class GameVoteSettingsScreen extends class_437 {
	private static final int ROW_HEIGHT = 26;
	private static final int WIDGET_WIDTH = 220;

	private final class_437 parent;
	private final AutoVoteManager manager;
	private final GameVoteData game;

	public GameVoteSettingsScreen(class_437 parent, AutoVoteManager manager, GameVoteData game) {
		super(class_2561.method_43470(game.displayName() + " voting"));
		this.parent = parent;
		this.manager = manager;
		this.game = game;
	}

	@Override
	protected void method_25426() {
		int x = this.field_22789 / 2 - WIDGET_WIDTH / 2;
		int y = 45;

		for (VoteCategory category : this.game.categories()) {
			List<VoteOption> options = category.options();
			VoteOption selected = VotePlanner.resolveOption(category, this.manager.config().getChoices());
			// indexOf gives -1 when the resolved option is not in the list, and the clamp then
			// falls back to the first option.
			int startIndex = Math.max(0, options.indexOf(selected));
			// A one-element array lets the click lambda update the position it captured, and each
			// category gets its own counter.
			int[] index = {startIndex};
			this.method_37063(class_4185.method_46430(
					optionLabel(category.name(), options.get(index[0]).name()),
					button -> {
						// The modulo wraps around: with three options at index 2, a click moves to
						// index 0.
						index[0] = (index[0] + 1) % options.size();
						VoteOption option = options.get(index[0]);
						this.manager.config().setChoice(category.id(), option.name());
						button.method_25355(optionLabel(category.name(), option.name()));
						ZenraRenClient.saveConfig();
					}).method_46434(x, y, WIDGET_WIDTH, 20).method_46431());
			y += ROW_HEIGHT;
		}

		// Back sits 10 pixels below the last category row, so its position follows the number of
		// categories.
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 - 100, y + 10, 200, 20).method_46431());
	}

	private static class_2561 optionLabel(String category, String option) {
		return class_2561.method_43470(category + ": ")
				.method_10852(class_2561.method_43470(option).method_27692(class_124.field_1054));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
