package dev.zenraren.catalog;

import com.google.gson.Gson;

import dev.zenraren.util.Names;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The per-game vote catalog. It is bundled as a resource and may be replaced by a compatible
 * JSON override file.
 */
public final class VoteCatalog {
    private static final String BUNDLED_RESOURCE = "zenraren/vote_catalog.json";

    private final List<GameVoteData> games;

    private VoteCatalog(List<GameVoteData> games) {
        // List.copyOf makes the list unmodifiable and throws on null entries, so a null game entry
        // in the JSON fails loading.
        this.games = List.copyOf(games);
    }

    public static VoteCatalog load(Reader reader) {
        Gson gson = new Gson();
        CatalogJson json = gson.fromJson(reader, CatalogJson.class);
        // A missing or empty games array is an error, not an empty catalog. Fields of the
        // individual games are not validated here.
        if (json == null || json.games == null || json.games.isEmpty()) {
            throw new IllegalStateException("Vote catalog is empty or malformed");
        }
        return new VoteCatalog(json.games);
    }

    /** Loads the bundled default catalog from the mod jar. */
    public static VoteCatalog loadBundled() throws IOException {
        ClassLoader loader = VoteCatalog.class.getClassLoader();
        // ClassLoader resource lookups are root-relative, so the path has no leading slash.
        try (InputStream in = loader.getResourceAsStream(BUNDLED_RESOURCE)) {
            if (in == null) {
                throw new IOException("Missing bundled resource " + BUNDLED_RESOURCE);
            }
            return load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /**
     * Loads the user override file when present, otherwise falls back to the bundled catalog.
     */
    public static VoteCatalog loadWithOverride(Path overrideFile) throws IOException {
        // A missing override file or a directory falls back to the bundled catalog. An existing
        // but malformed file throws instead of falling back.
        if (overrideFile != null && Files.isRegularFile(overrideFile)) {
            try (Reader reader = Files.newBufferedReader(overrideFile, StandardCharsets.UTF_8)) {
                return load(reader);
            }
        }
        return loadBundled();
    }

    public List<GameVoteData> games() {
        return games;
    }

    /**
     * Matches a minigame from the scoreboard sidebar title.
     *
     * @return the matching game, or null if the title does not look like a vote-capable minigame.
     */
    public GameVoteData matchGame(String scoreboardTitle) {
        String normalized = Names.normalize(scoreboardTitle);
        // A title that normalizes to empty never matches any game.
        if (normalized.isEmpty()) {
            return null;
        }
        // When several games match, the first one in catalog order wins.
        for (GameVoteData game : games) {
            if (game.matchesNormalizedName(normalized)) {
                return game;
            }
        }
        return null;
    }

    public GameVoteData gameByKey(String key) {
        for (GameVoteData game : games) {
            // Case-insensitive. A null key never matches.
            if (game.key().equalsIgnoreCase(key)) {
                return game;
            }
        }
        return null;
    }

    /** Looks up a category across all games by its stable id (for the /zenraren commands). */
    public VoteCategory categoryById(String categoryId) {
        for (GameVoteData game : games) {
            for (VoteCategory category : game.categories()) {
                // Ids are searched across all games, so an id repeated in a later game is shadowed
                // by the first one.
                if (category.id().equalsIgnoreCase(categoryId)) {
                    return category;
                }
            }
        }
        return null;
    }

    /** Raw JSON shape used by Gson. */
    private static final class CatalogJson {
        /**
         * This field name must equal the JSON key "games".
         */
        List<GameVoteData> games;
    }
}
