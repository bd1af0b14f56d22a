package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Fabric Loader: knows the game dir and its config dir. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Set by the stand-in client before it creates the mods' entrypoints. */
    public Path gameDir = Path.of("run");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
