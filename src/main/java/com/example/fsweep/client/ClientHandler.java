/*
 * Adds client input that asks the server to store items, sending a StoreAllPayload with the
 * current mode's integer id. The F key or a left click on a button injected below container
 * screens sends the request; a right click on the button cycles the mode. The static fields
 * currentMode, visibleModes and activeModeButton are shared across these paths. Each path
 * re-normalizes currentMode against visibleModes, which the server can replace through
 * applyVisibleModes, before using it. register must run before any events arrive because it loads
 * the saved mode and attaches every listener.
 */
package com.example.fsweep.client;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreMenuGuards;
import com.example.fsweep.logic.StoreModeResolver;
import com.example.fsweep.network.StoreAllPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * 基于事件的客户端处理：快捷键、容器界面按钮注入与存货模式持久化。
 */
public final class ClientHandler {

    // ─────────────────────────────────────────────────────────────────────────
    // 配置文件
    //   通用行为设置：<configdir>/fsweep.properties
    //   旧版模式配置：<configdir>/fsweep-client.properties
    //     （启动时读取，用于向后兼容）
    // ─────────────────────────────────────────────────────────────────────────
    private static final String CONFIG_FILE_NAME        = "fsweep.properties";
    /**
     * Only read, as a fallback in loadModeIfNeeded; saveMode always writes to CONFIG_FILE_NAME.
     */
    private static final String LEGACY_CONFIG_FILE_NAME = "fsweep-client.properties";
    /**
     * Shared by both files; the value is a mode id as decimal text, parsed back with
     * Integer.parseInt and StoreActionMode.fromId.
     */
    private static final String STORE_MODE_KEY          = "store_mode";

    private ClientHandler() {}

    // 当前激活的存货模式（持久化）
    private static StoreActionMode currentMode = StoreActionMode.DEFAULT;
    // 当前显示的模式集合；模式切换仅在此集合内进行。
    // 初始默认全开，可由服务端下发的可见模式覆盖。
    private static List<StoreActionMode> visibleModes = StoreModeResolver.allModes();
    /**
     * Makes the disk read happen at most once; it is set before reading, so a missing file or
     * unparsable value is not retried.
     */
    private static boolean modeLoaded = false;

    // 快捷键，默认 F。
    public static final KeyMapping KEY_STORE_ALL = new KeyMapping(
            "key.fsweep.store_all",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_F),
            "key.categories.fsweep");

    /**
     * At this point visibleModes normally still holds all modes, so the loaded mode is normalized
     * against the full set. The key mapping goes on the mod bus, where RegisterKeyMappingsEvent
     * fires; the screen events go on the game bus.
     */
    public static void register(IEventBus modBus) {
        loadModeIfNeeded();
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        modBus.addListener(ClientHandler::onRegisterKeyMappings);

        IEventBus bus = NeoForge.EVENT_BUS;
        bus.addListener(ClientHandler::onScreenKeyPressed);
        bus.addListener(ClientHandler::onScreenInit);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_STORE_ALL);
    }

    // ── 快捷键 ────────────────────────────────────────────────────────────────

    private static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.screen instanceof AbstractContainerScreen<?> containerScreen)) return;
        if (shouldSkipScreen(containerScreen)) return;

        // Builds the key from the key code plus scan code, so a player's rebinding and the GUI
        // conflict context are both respected.
        if (KEY_STORE_ALL.isActiveAndMatches(InputConstants.getKey(event.getKeyCode(), event.getScanCode()))) {
            // 在输入框中输入时不触发（玩家要按字母 F）
            if (mc.screen.getFocused() instanceof EditBox eb && eb.isFocused()) return;
            triggerStore();
            // Cancelling the Pre event keeps the screen's own key handling from also acting on
            // this key.
            event.setCanceled(true);
        }
    }

    // ── 屏幕按钮注入 ──────────────────────────────────────────────────────────

    private static final class ModeToggleButton extends Button {
        /**
         * Starts with an empty label; onScreenInit sets the real text and tooltip straight after
         * construction.
         */
        private ModeToggleButton(int x, int y, int width, int height, OnPress onPress) {
            super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
            // A right click only cycles the mode. Every other click goes to Button's normal
            // handling, which runs the press action, so a left click stores items.
            if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_RIGHT && active && visible && isMouseOver(mouseX, mouseY)) {
                toggleMode();
                playDownSound(Minecraft.getInstance().getSoundManager());
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, mouseButton);
        }
    }

    /**
     * Replaced on each screen init and never cleared, so it may refer to a button on a screen that
     * has since closed.
     */
    private static ModeToggleButton activeModeButton;

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) return;
        if (shouldSkipScreen(containerScreen)) return;

        // Assumed panel size, not read from the screen; it is used to centre the button
        // horizontally and as the minimum bottom edge.
        final int screenWidth = 176;
        final int screenHeight = 166;

        int left = (containerScreen.width - screenWidth) / 2;
        int top = (containerScreen.height - screenHeight) / 2;
        // Example: a screen height of 480 gives top = (480 - 166) / 2 = 157 and a starting bottom
        // of 323. A slot at y = 200 pushes the bottom to 157 + 200 + 18 = 375, so the button sits
        // at 379.
        int lowestElementBottom = top + screenHeight;

        if (containerScreen.getMenu() != null) {
            for (var slot : containerScreen.getMenu().slots) {
                // Adds 18 as the slot's height so the button clears the slot's lower edge, not
                // just its top.
                int slotBottom = top + slot.y + 18;
                if (slotBottom > lowestElementBottom) {
                    lowestElementBottom = slotBottom;
                }
            }
        }

        int btnW = 96, btnH = 18;
        // With the 176-wide panel and a 96-wide button, the button starts 40 pixels right of left.
        int btnX = left + (screenWidth - btnW) / 2;
        int btnY = lowestElementBottom + 4;

        ModeToggleButton button = new ModeToggleButton(btnX, btnY, btnW, btnH, b -> triggerStore());
        refreshButtonPresentation(button);
        activeModeButton = button;
        // Init.Post fires again when the screen is resized, so the button is rebuilt at the new
        // position, and activeModeButton moves to it.
        event.addListener(button);
    }

    /**
     * 玩家背包、创造背包以及 StoreMenuGuards 判定需跳过的界面，
     * 不注入按钮，也不响应快捷键。
     */
    private static boolean shouldSkipScreen(AbstractContainerScreen<?> screen) {
        if (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen) {
            return true;
        }

        // Passes both the simple and the fully qualified name, so StoreMenuGuards can match either
        // form.
        String className = screen.getClass().getSimpleName();
        String fullClassName = screen.getClass().getName();
        return StoreMenuGuards.shouldSkipScreen(className, fullClassName);
    }

    // ── 核心操作 ──────────────────────────────────────────────────────────────

    private static void triggerStore() {
        // With no player there is no connection to send to, so nothing happens.
        if (Minecraft.getInstance().player == null) return;
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        // Only the numeric id goes over the network; the server interprets it.
        PacketDistributor.sendToServer(new StoreAllPayload(currentMode.id()));
    }

    private static void toggleMode() {
        // Cycles only within visibleModes, then saves right away so the choice survives a restart.
        currentMode = StoreModeResolver.nextVisibleMode(currentMode, visibleModes);
        saveMode();
        if (activeModeButton != null) refreshButtonPresentation(activeModeButton);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            Component name = Component.translatable(currentMode.modeNameKey());
            // Passing true shows the message on the action bar overlay instead of in chat.
            mc.player.displayClientMessage(
                    Component.translatable("message.fsweep.mode_switched", name)
                             .withStyle(ChatFormatting.AQUA),
                    true);
        }
    }

    private static void refreshButtonPresentation(Button button) {
        // Writes the normalized mode back into currentMode as a side effect, so the label never
        // names a mode outside the visible set.
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        button.setMessage(Component.translatable(currentMode.buttonKey()));
        button.setTooltip(Tooltip.create(
                Component.translatable(currentMode.tooltipKey()).withStyle(ChatFormatting.GOLD)));
    }

    // ── 配置持久化 ────────────────────────────────────────────────────────────

    /**
     * 首次被调用时从配置文件中加载已保存的存货模式。
     * 读新文件中的 key；找不到时回退读取旧版文件中的 key。
     */
    private static void loadModeIfNeeded() {
        if (modeLoaded) return;
        modeLoaded = true;
        // 先读新文件，再回退到旧版文件里的旧格式键。
        Properties props = loadProperties(getConfigPath());
        String val = props.getProperty(STORE_MODE_KEY);
        // The legacy file is consulted only when the new file has no key, so the new file wins
        // when both exist.
        if (val == null) {
            val = loadProperties(getLegacyConfigPath())
                    .getProperty(STORE_MODE_KEY);
        }
        // With no saved value, currentMode keeps its initial DEFAULT.
        if (val == null) return;
        try {
            // trim tolerates surrounding whitespace; text that is not a number leaves currentMode
            // unchanged.
            currentMode = StoreActionMode.fromId(Integer.parseInt(val.trim()));
        } catch (NumberFormatException ignored) {
            // 保留默认值
        }
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
    }

    /**
     * 用服务端下发的可见模式覆盖本地集合；若当前模式不再被允许，则规范化为可用模式，
     * 并立即写入配置文件。
     */
    public static void applyVisibleModes(List<StoreActionMode> modes) {
        // The server-provided list passes through normalizeVisibleModes before the current mode is
        // fitted to it. The mode is saved even when it did not change.
        visibleModes = StoreModeResolver.normalizeVisibleModes(modes);
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        saveMode();
        if (activeModeButton != null) refreshButtonPresentation(activeModeButton);
    }

    /**
     * 将当前模式写入配置文件（键：{@code store_mode}）。
     * 先加载已有内容，以免覆盖文件中的其它键。
     */
    private static void saveMode() {
        Path path = getConfigPath();
        // Load, modify, then store, so any other keys already in the file are kept.
        Properties props = loadProperties(path);
        props.setProperty(STORE_MODE_KEY, Integer.toString(currentMode.id()));
        saveProperties(path, props, "fsweep settings");
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }

    /** 仅读取旧版配置（{@code fsweep-client.properties}），用于旧版存货模式的向后兼容。 */
    private static Path getLegacyConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(LEGACY_CONFIG_FILE_NAME);
    }

    private static Properties loadProperties(Path path) {
        Properties props = new Properties();
        // A missing file yields empty Properties, so getProperty returns null and callers fall
        // back.
        if (!Files.isRegularFile(path)) return props;
        try (InputStream in = Files.newInputStream(path)) {
            props.load(in);
        } catch (IOException ignored) {}
        return props;
    }

    private static void saveProperties(Path path, Properties props, String comment) {
        try {
            Path parent = path.getParent();
            // Creates the config directory first in case it does not exist yet.
            if (parent != null) Files.createDirectories(parent);
            try (OutputStream out = Files.newOutputStream(path)) {
                // Properties.store rewrites the whole file, with the comment as a header line.
                props.store(out, comment);
            }
        } catch (IOException ignored) {}
    }
}
