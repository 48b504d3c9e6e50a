/*
 * Registers a Mod Menu factory that opens AutoVoteSettingsScreen over whatever parent screen Mod
 * Menu supplies, using the shared manager from ZenraRenClient.
 */
package dev.zenraren.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.zenraren.ZenraRenClient;

public final class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> new AutoVoteSettingsScreen(parent, ZenraRenClient.manager());
	}
}
