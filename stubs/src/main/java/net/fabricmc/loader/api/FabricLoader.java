// Stand-in for Fabric Loader's FabricLoader: here only the config directory, set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path configDir;

    /** The host creates the one instance at start. */
    public FabricLoader(Path configDir) {
        this.configDir = configDir;
        instance = this;
    }

    public static FabricLoader getInstance() {
        // Null until the host constructs one; Fabric's loader always exists.
        return instance;
    }

    public Path getConfigDir() {
        return configDir;
    }
}
