/*
 * Sets up a Fabric client mod that loads the auto-vote config and vote catalog from the config
 * directory at client start. It builds one session and one manager that share that catalog, then
 * sends connection, tick, chat and command events into them. The static fields are assigned only
 * in onInitializeClient, so manager() returns null and saveConfig does nothing until it has run.
 */
package dev.zenraren;

import dev.zenraren.autovote.AutoVoteManager;
import dev.zenraren.catalog.VoteCatalog;
import dev.zenraren.command.AutoVoteCommand;
import dev.zenraren.config.AutoVoteConfig;
import dev.zenraren.session.CubeCraftSession;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZenraRenClient implements ClientModInitializer {

    public static final String MOD_ID = "zenraren";
    private static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once at start-up; the instance saved by saveConfig is the same one passed to the
     * manager's constructor.
     */
    private static AutoVoteConfig config;
    private static Path configFile;
    private static AutoVoteManager manager;

    @Override
    public void onInitializeClient() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        // Both files sit in the config directory, e.g. zenraren.json and
        // zenraren_catalog.json.
        configFile = configDir.resolve(MOD_ID + ".json");
        config = AutoVoteConfig.load(configFile);

        VoteCatalog catalog;
        // A catalog that cannot be read stops client start-up, rethrown unchecked because
        // onInitializeClient cannot throw IOException.
        try {
            catalog = VoteCatalog.loadWithOverride(configDir.resolve(MOD_ID + "_catalog.json"));
        } catch (IOException e) {
            throw new IllegalStateException("zenraren: failed to load the vote catalog", e);
        }

        CubeCraftSession session = new CubeCraftSession(catalog);
        manager = new AutoVoteManager(session, catalog, config);

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The session is updated before the manager is notified, so the manager learns of the
            // change only after the session reflects the new connection; the CubeCraft check below
            // also relies on onJoin having run.
            session.onJoin(client);
            manager.onConnectionChanged();
            if (session.isOnCubeCraft()) {
                LOG.info("[AutoVote] Connected to CubeCraft, auto-vote {}",
                        config.isEnabled() ? "armed" : "disabled");
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            session.onDisconnect();
            manager.onConnectionChanged();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> manager.tick(client));
        // The game message callback supplies no client, so one is obtained from
        // class_310.method_1551() for each message.
        ClientReceiveMessageEvents.GAME.register((message, overlay) ->
                manager.onGameMessage(class_310.method_1551(), message, overlay));
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                AutoVoteCommand.register(dispatcher, manager));

        LOG.info("Cube Auto Vote initialized ({} games in the vote catalog)", catalog.games().size());
    }

    /** The running manager. */
    public static AutoVoteManager manager() {
        return manager;
    }

    /** Persists the config if it is loaded; a save failure is only logged. */
    public static void saveConfig() {
        if (config != null && configFile != null) {
            try {
                config.save(configFile);
            } catch (IOException e) {
                LOG.warn("[AutoVote] Failed to save config to {}", configFile, e);
            }
        }
    }
}
