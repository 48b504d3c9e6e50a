/*
 * Checks loading of the bundled catalog or a user override, and matching of sidebar titles and ids
 * against the catalog.
 */
package dev.zenraren.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoteCatalogTest {
    @TempDir
    Path dir;

    @Test
    void bundledCatalogHasAGameForEachSidebarAndOneDefaultPerCategory() throws Exception {
        // The override path does not exist here, so the bundled catalog is loaded.
        VoteCatalog catalog = VoteCatalog.loadWithOverride(dir.resolve("zenraren_catalog.json"));
        // Titles are compared after normalizing, so formatting, case and spaces don't matter.
        assertEquals("eggwars", catalog.matchGame("§e§lEGG WARS").key());
        assertEquals("skywars", catalog.matchGame("Sky Wars").key());
        assertNull(catalog.matchGame("§7Lobby"));
        // A title that normalizes to the empty string matches no game.
        assertNull(catalog.matchGame("§l "));
        // Category ids ignore case, and option names ignore both case and surrounding spaces.
        assertEquals("Overpowered", catalog.categoryById("EGGWARS_ITEMS").findOption(" overpowered").name());
        for (GameVoteData game : catalog.games()) {
            for (VoteCategory category : game.categories()) {
                // Every bundled category must have both a default option and a skip option.
                assertNotNull(category.defaultOption(), category.id());
                assertTrue(category.options().stream().anyMatch(VoteOption::isSkip), category.id());
            }
        }
    }

    @Test
    void overrideFileReplacesTheBundledCatalog() throws Exception {
        // A game with no categories is still accepted.
        Path file = Files.writeString(dir.resolve("zenraren_catalog.json"), """
                {"games": [{"key": "bridges", "displayName": "The Bridge", "categories": []}]}
                """);
        VoteCatalog catalog = VoteCatalog.loadWithOverride(file);
        assertEquals(1, catalog.games().size());
        assertEquals("bridges", catalog.matchGame("THE BRIDGE").key());
    }

    @Test
    void malformedOrEmptyOverrideIsAnError() throws Exception {
        Path file = Files.writeString(dir.resolve("zenraren_catalog.json"), "{\"games\": []}");
        // The catalog rejects an empty games list, while broken JSON surfaces as Gson's own
        // exception.
        assertThrows(IllegalStateException.class, () -> VoteCatalog.loadWithOverride(file));
        Files.writeString(file, "{\"games\": [");
        assertThrows(JsonParseException.class, () -> VoteCatalog.loadWithOverride(file));
    }
}
