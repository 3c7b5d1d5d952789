// Stand-in for NeoForge: the config folder, named by the system property fml.configDir (default run/config).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "run/config"));
    }
}
