/*
 * Keeps the server's list of enabled store modes in a properties file in the loader's config
 * directory. The file is read lazily on first access. Every public method is synchronized over the
 * same static state. Each change is normalized through StoreModeResolver and written to disk
 * before the in-memory list is replaced, so a failed write leaves the previous list in effect.
 */
package com.example.fsweep.config;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreModeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

public final class ServerModeConfig {
    private static final String CONFIG_FILE_NAME = "fsweep-server.properties";
    private static final String ENABLED_MODES_KEY = "enabled_modes";

    /**
     * Guards the lazy read. enabledModes starts as every mode and is replaced on first access.
     */
    private static boolean loaded = false;
    private static List<StoreActionMode> enabledModes = StoreModeResolver.allModes();

    private ServerModeConfig() {
    }

    public static synchronized List<StoreActionMode> getEnabledModes() {
        loadIfNeeded();
        return enabledModes;
    }

    /**
     * Saves before assigning, so if save throws UncheckedIOException the old list stays. Setting
     * loaded also stops a later lazy load from overwriting the value just set.
     */
    public static synchronized void setEnabledModes(List<StoreActionMode> modes) {
        List<StoreActionMode> normalized = StoreModeResolver.normalizeVisibleModes(modes);
        save(normalized);
        enabledModes = normalized;
        loaded = true;
    }

    public static synchronized boolean enableMode(StoreActionMode mode) {
        loadIfNeeded();
        if (mode == null || enabledModes.contains(mode)) {
            return false;
        }

        List<StoreActionMode> updated = new ArrayList<>(enabledModes);
        updated.add(mode);
        setEnabledModes(updated);
        return true;
    }

    public static synchronized boolean disableMode(StoreActionMode mode) {
        loadIfNeeded();
        // Refuses to remove the last enabled mode, so this method never leaves the list empty.
        if (mode == null || !enabledModes.contains(mode) || enabledModes.size() <= 1) {
            return false;
        }

        List<StoreActionMode> updated = new ArrayList<>(enabledModes);
        updated.remove(mode);
        setEnabledModes(updated);
        return true;
    }

    public static synchronized void reset() {
        setEnabledModes(StoreModeResolver.allModes());
    }

    private static void loadIfNeeded() {
        if (loaded) {
            return;
        }

        // Set first so a failed read is not retried. An unreadable file leaves properties empty,
        // which falls back to all modes.
        loaded = true;
        Properties properties = new Properties();
        Path path = getConfigPath();
        if (Files.isRegularFile(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                properties.load(in);
            } catch (IOException ignored) {
            }
        }

        enabledModes = parseModes(properties.getProperty(ENABLED_MODES_KEY));
        try {
            // Rewrites the file with the parsed and normalized list, dropping unknown or repeated
            // ids on disk. A write failure is ignored and the parsed list is still used.
            save(enabledModes);
        } catch (UncheckedIOException ignored) {
        }
    }

    private static List<StoreActionMode> parseModes(String raw) {
        if (raw == null || raw.isBlank()) {
            return StoreModeResolver.allModes();
        }

        Set<StoreActionMode> parsed = new LinkedHashSet<>();
        // Accepts commas, full-width commas and whitespace as separators, lowercases each id and
        // drops unknown ones. The LinkedHashSet removes duplicates in first-seen order, so "x,
        // y，x" yields x then y.
        for (String part : raw.replace('，', ',').split("[,\\s]+")) {
            String modeId = part.trim().toLowerCase(Locale.ROOT);
            if (modeId.isEmpty()) {
                continue;
            }

            StoreActionMode mode = StoreActionMode.fromConfigId(modeId);
            if (mode != null) {
                parsed.add(mode);
            }
        }

        return StoreModeResolver.normalizeVisibleModes(List.copyOf(parsed));
    }

    private static void save(List<StoreActionMode> modes) {
        Properties properties = new Properties();
        properties.setProperty(ENABLED_MODES_KEY, buildModeList(modes));

        Path path = getConfigPath();
        try {
            Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }

            try (OutputStream out = Files.newOutputStream(path)) {
                properties.store(out, "fsweep server mode settings");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Normalizes again so the written list matches what setEnabledModes stores, joined by plain
     * commas.
     */
    private static String buildModeList(List<StoreActionMode> modes) {
        List<String> ids = new ArrayList<>();
        for (StoreActionMode mode : StoreModeResolver.normalizeVisibleModes(modes)) {
            ids.add(mode.configId());
        }
        return String.join(",", ids);
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }
}
