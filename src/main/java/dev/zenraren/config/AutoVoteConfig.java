/*
 * Holds the auto-vote settings and moves them to and from a JSON file with Gson. load builds an
 * instance from the file and falls back to the field defaults on any read or parse failure.
 * Callers change values through the setters, and save writes the whole object back. getChoices
 * hands out the live map, so edits made through it are saved too.
 */
package dev.zenraren.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.zenraren.ZenraRenClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The user's settings, stored as JSON in zenraren.json. */
public final class AutoVoteConfig {
    private static final Logger LOG = LoggerFactory.getLogger(ZenraRenClient.MOD_ID);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * These initializers are the defaults, because Gson uses the implicit no-arg constructor: a
     * key missing from the file keeps its value here.
     */
    private boolean enabled = true;
    /** Whether vote menus are handled without being shown. */
    private boolean headless = true;
    private int delayMs = 2500;
    private int menuTimeoutMs = 3000;
    /** Category id to the chosen option's name. */
    private Map<String, String> choices = new LinkedHashMap<>();

    /** Reads the file; a missing, unreadable or malformed file gives the defaults. */
    public static AutoVoteConfig load(Path file) {
        if (!Files.exists(file)) {
            return new AutoVoteConfig();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            AutoVoteConfig config = GSON.fromJson(reader, AutoVoteConfig.class);
            // Gson returns null for an empty file, so this sends it down the same warn-and-default
            // path as malformed JSON.
            if (config == null) {
                throw new JsonParseException("empty file");
            }
            // An explicit null for choices would otherwise leave the map null, and setChoice would
            // then throw.
            if (config.choices == null) {
                config.choices = new LinkedHashMap<>();
            }
            return config;
        } catch (IOException | JsonParseException e) {
            LOG.warn("[AutoVote] Could not read config {}, using defaults", file, e);
            return new AutoVoteConfig();
        }
    }

    public void save(Path file) throws IOException {
        // toAbsolutePath gives a bare file name a parent directory to create; getParent on the
        // relative name alone would be null.
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(this, writer);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHeadless() {
        return headless;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public int getMenuTimeoutMs() {
        return menuTimeoutMs;
    }

    public void setMenuTimeoutMs(int menuTimeoutMs) {
        this.menuTimeoutMs = menuTimeoutMs;
    }

    public Map<String, String> getChoices() {
        return choices;
    }

    public void setChoice(String categoryId, String optionName) {
        choices.put(categoryId, optionName);
    }
}
