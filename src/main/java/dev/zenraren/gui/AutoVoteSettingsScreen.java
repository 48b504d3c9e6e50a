/*
 * Builds a two-column settings layout around the manager's shared AutoVoteConfig. Each toggle,
 * slider and per-game button changes that config object directly and then calls
 * ZenraRenClient.saveConfig, so every change is written at once. The top row holds two on/off
 * toggles and the next row two millisecond sliders. Below them comes one button per catalog game,
 * which opens a GameVoteSettingsScreen with this screen as its parent. A Done button last hands
 * control back to the screen passed in.
 */
package dev.zenraren.gui;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;
import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.config.AutoVoteConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class AutoVoteSettingsScreen extends class_437 {
	private static final int ROW_HEIGHT = 24;
	private static final int WIDGET_WIDTH = 150;
	private static final int GAP = 10;

	private final class_437 parent;
	private final AutoVoteManager manager;

	public AutoVoteSettingsScreen(class_437 parent, AutoVoteManager manager) {
		super(class_2561.method_43470("Cube Auto Vote"));
		this.parent = parent;
		this.manager = manager;
	}

	@Override
	protected void method_25426() {
		AutoVoteConfig config = this.manager.config();
		// Two 150-wide columns with a 10 gap give 310, so left starts 155 left of centre and right
		// starts 160 past left.
		int fullWidth = WIDGET_WIDTH * 2 + GAP;
		int left = this.field_22789 / 2 - fullWidth / 2;
		int right = left + WIDGET_WIDTH + GAP;
		int y = 40;

		// The lambda flips the stored flag and then rebuilds the label from the new value, so the
		// button text cannot drift from the config.
		this.method_37063(class_4185.method_46430(toggleLabel("Auto Vote", config.isEnabled()), button -> {
			config.setEnabled(!config.isEnabled());
			button.method_25355(toggleLabel("Auto Vote", config.isEnabled()));
			ZenraRenClient.saveConfig();
		}).method_46434(left, y, WIDGET_WIDTH, 20).method_46431());

		this.method_37063(class_4185.method_46430(toggleLabel("Headless", config.isHeadless()), button -> {
			config.setHeadless(!config.isHeadless());
			button.method_25355(toggleLabel("Headless", config.isHeadless()));
			ZenraRenClient.saveConfig();
		}).method_46434(right, y, WIDGET_WIDTH, 20).method_46431());
		y += ROW_HEIGHT;

		this.method_37063(new MillisecondSliderWidget(left, y, WIDGET_WIDTH, 20, "Delay", 0, 5000,
				config.getDelayMs(), value -> {
					config.setDelayMs(value);
					ZenraRenClient.saveConfig();
				}));
		this.method_37063(new MillisecondSliderWidget(right, y, WIDGET_WIDTH, 20, "Menu timeout", 500, 10000,
				config.getMenuTimeoutMs(), value -> {
					config.setMenuTimeoutMs(value);
					ZenraRenClient.saveConfig();
				}));
		// The compound assignment narrows the double back to int: y goes from 64 to 100, leaving
		// room for the "Game options" heading drawn at 89.
		y += ROW_HEIGHT * 1.5;

		List<GameVoteData> games = this.manager.catalog().games();
		for (int i = 0; i < games.size(); i++) {
			GameVoteData game = games.get(i);
			// Even indices fill the left column and odd ones the right; y advances only after a
			// right-hand button, so three games sit at y 100, 100 and 124.
			int x = i % 2 == 0 ? left : right;
			this.method_37063(class_4185.method_46430(
					class_2561.method_43470(game.displayName() + "..."),
					button -> this.field_22787.method_1507(new GameVoteSettingsScreen(this, this.manager, game)))
					.method_46434(x, y, WIDGET_WIDTH, 20).method_46431());
			if (i % 2 == 1) {
				y += ROW_HEIGHT;
			}
		}
		// An odd count leaves the last row half filled with y not yet advanced, so this step moves
		// past it.
		if (games.size() % 2 == 1) {
			y += ROW_HEIGHT;
		}

		// Done sits below the last row or 28 pixels above field_22790, whichever is lower, so a
		// long game list pushes it down instead of overlapping it.
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 - 100, Math.max(y + 8, this.field_22790 - 28), 200, 20).method_46431());
	}

	private static class_2561 toggleLabel(String label, boolean value) {
		return class_2561.method_43470(label + ": ")
				.method_10852(class_2561.method_43470(value ? "ON" : "OFF")
						.method_27692(value ? class_124.field_1060 : class_124.field_1061));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);
		// The title and the grey subheading are drawn after the super call, so they paint over
		// whatever it rendered.
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
		context.method_27534(this.field_22793,
				class_2561.method_43470("Game options").method_27692(class_124.field_1080),
				this.field_22789 / 2, 89, 0xFFAAAAAA);
	}

	@Override
	public void method_25419() {
		// Leaving returns to the screen this one was opened from.
		this.field_22787.method_1507(this.parent);
	}
}
