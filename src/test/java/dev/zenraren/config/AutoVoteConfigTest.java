/*
 * Round-trips the settings through a JSON file and checks the fallback for bad files.
 */
package dev.zenraren.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoVoteConfigTest {
    @TempDir
    Path dir;

    @Test
    void savedSettingsLoadBack() throws Exception {
        // The sub folder doesn't exist yet, so load gives defaults and save has to create it.
        Path file = dir.resolve("sub/zenraren.json");
        AutoVoteConfig config = AutoVoteConfig.load(file);
        // Each setting is changed away from its default, so a lost value would show up.
        config.setEnabled(false);
        config.setHeadless(false);
        config.setDelayMs(1500);
        config.setMenuTimeoutMs(4000);
        config.setChoice("eggwars_items", "Overpowered");
        config.save(file);

        AutoVoteConfig loaded = AutoVoteConfig.load(file);
        assertFalse(loaded.isEnabled());
        assertFalse(loaded.isHeadless());
        assertEquals(1500, loaded.getDelayMs());
        assertEquals(4000, loaded.getMenuTimeoutMs());
        assertEquals(Map.of("eggwars_items", "Overpowered"), loaded.getChoices());
    }

    @Test
    void malformedOrEmptyFileGivesDefaults() throws Exception {
        // Covers both a parse error and an empty file, which Gson reads as null.
        for (String text : new String[] {"{ not json", ""}) {
            Path file = Files.writeString(dir.resolve("zenraren.json"), text);
            AutoVoteConfig config = AutoVoteConfig.load(file);
            assertTrue(config.isEnabled());
            assertEquals(2500, config.getDelayMs());
            // A working setChoice shows the defaults come with a usable, non-null map.
            config.setChoice("skywars_time", "Night");
            assertEquals("Night", config.getChoices().get("skywars_time"));
        }
    }
}
