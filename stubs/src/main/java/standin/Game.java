// The stand-in game: loads fsweep as NeoForge would, logs one player in, then plays the lines read
// from standard input and prints what the player sees. Not Minecraft: see README.md.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.refinedmods.refinedstorage.api.network.impl.NetworkImpl;
import com.refinedmods.refinedstorage.common.grid.WirelessGridItem;
import com.tom.storagemod.Content;
import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.components.WorldPos;
import com.tom.storagemod.item.AdvWirelessTerminalItem;
import com.wintercogs.beyonddimensions.api.dimensionnet.DimensionsNet;

import appeng.items.tools.powered.WirelessTerminalItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class Game {
    private static final String MOD_CLASS = "com.example.fsweep.SBStoreAddon";

    private final Minecraft minecraft = Minecraft.getInstance();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, Item> items = new HashMap<>();
    private int permissionLevel = 0;

    private final SimpleContainer ae2Network = new SimpleContainer(3);
    private final NetworkImpl rs2Network = new NetworkImpl();
    private final DimensionsNet beyondNet = new DimensionsNet();
    private final StorageTerminalBlockEntity tomsTerminal = new StorageTerminalBlockEntity(level, new BlockPos(0, 64, 0));

    private Game() {
        for (Item item : List.of(new WirelessTerminalItem("ae2:wireless_terminal"),
                new WirelessGridItem("refinedstorage:wireless_grid") { },
                new AdvWirelessTerminalItem("toms_storage:adv_wireless_terminal"),
                new net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem("sophisticatedbackpacks:backpack"),
                new net.fxnt.fxntstorage.backpack.BackpackItem("fxntstorage:backpack"))) {
            items.put(item.toString(), item);
        }
        level.setBlockEntity(tomsTerminal);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Game game = new Game();
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                try {
                    game.play(line, line.strip().split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("cannot play this line: " + e);
                }
            }
        }
    }

    private void start() throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> modClass = Class.forName(MOD_CLASS);
        // Only the constructor runs here; NeoForge later posts setup events such as
        // FMLCommonSetupEvent on the mod bus, and none are posted.
        modClass.getConstructor(IEventBus.class, Dist.class, ModContainer.class).newInstance(modBus, Dist.CLIENT, new ModContainer());
        String modId = modClass.getAnnotation(Mod.class).value();
        MutableComponent.loadLanguage(modId);
        System.out.println("loaded mod " + modId);

        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTRATIONS.forEach((id, registration) ->
                System.out.println("payload " + id + " to " + (registration.toServer() ? "server" : "client")));
        List<KeyMapping> keyMappings = new ArrayList<>();
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        for (KeyMapping keyMapping : keyMappings) {
            System.out.println("key mapping " + keyMapping.getName() + " = " + (char) keyMapping.getKey().value());
        }
        // Fired once here, while NeoForge fires it each time the server builds its commands,
        // including after a reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        System.out.println("commands /" + String.join(", /", dispatcher.getRootNames()));

        server.getPlayerList().getPlayers().add(player);
        // The client's player is the server player object itself here, where Minecraft keeps a
        // separate LocalPlayer on the client.
        minecraft.player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("player logged in");
    }

    private void play(String line, String[] words) {
        switch (words[0]) {
            case "console" -> runCommand(line.substring(line.indexOf('/') + 1).strip(), new CommandSourceStack(server, null, 4));
            case "suggest" -> System.out.println("suggestions: " + String.join(", ",
                    dispatcher.getCompletionSuggestions(line.substring(line.indexOf('/') + 1), playerSource())));
            case "open" -> open(new SimpleContainer(27), words, (container) -> new ContainerScreen(new ChestMenu(player.getInventory(), container)));
            case "furnace" -> open(new SimpleContainer(3), words, (container) -> new FurnaceScreen(new FurnaceMenu(player.getInventory(), container)));
            case "inventory" -> show(new InventoryScreen(player.inventoryMenu));
            case "textbox" -> {
                EditBox box = minecraft.screen.addRenderableWidget(new EditBox(8, 4, 80, 12, Component.literal("search")));
                minecraft.screen.setFocused(box);
                printWidgets();
            }
            case "key" -> pressKey(words[1]);
            case "click" -> click(words[1]);
            case "show" -> printWorld();
            case "give" -> player.getInventory().add(createStack(words));
            case "curio" -> {
                ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElseThrow();
                curios.setEquippedCurio("curio", curios.findCurios(stack -> true).size(), createStack(words));
            }
            case "wear" -> player.getInventory().armor.set(2, createStack(words));
            case "join" -> beyondNet.addMember(player);
            case "op" -> permissionLevel = 4;
            default -> {
                if (words[0].startsWith("/")) {
                    runCommand(line.strip().substring(1), playerSource());
                } else {
                    System.out.println("unknown line: " + line.strip());
                }
            }
        }
    }

    private CommandSourceStack playerSource() {
        return new CommandSourceStack(server, player, permissionLevel);
    }

    private void runCommand(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e.getMessage()));
        }
    }

    private Item item(String id) {
        // Any unknown id becomes a new item that stacks to 64 on first use, where Minecraft knows
        // only registered items.
        return items.computeIfAbsent(id, name -> new Item(name, 64));
    }

    /** words: a line's verb, an item id and, unless "unbound" follows, a terminal bound to the world's network. */
    private ItemStack createStack(String[] words) {
        ItemStack stack = new ItemStack(item(words[1]), 1);
        if (words.length > 2 && words[2].equals("unbound")) {
            return stack;
        }
        if (stack.getItem() instanceof WirelessTerminalItem) {
            stack.set(WirelessTerminalItem.LINKED_NETWORK, ae2Network);
        } else if (stack.getItem() instanceof WirelessGridItem) {
            stack.set(WirelessGridItem.NETWORK, rs2Network);
        } else if (stack.getItem() instanceof AdvWirelessTerminalItem) {
            stack.set(Content.boundPosComponent.get(), new WorldPos(tomsTerminal.getBlockPos()));
        }
        return stack;
    }

    private void open(SimpleContainer container, String[] words, java.util.function.Function<Container, AbstractContainerScreen<?>> screen) {
        for (int i = 1; i + 1 < words.length; i += 2) {
            container.setItem(i / 2, new ItemStack(item(words[i]), Integer.parseInt(words[i + 1])));
        }
        show(screen.apply(container));
    }

    private void show(AbstractContainerScreen<?> screen) {
        player.containerMenu = screen.getMenu();
        minecraft.setScreen(screen);
        System.out.println("[screen] " + screen.getClass().getSimpleName() + ": " + describe(containerStacks(screen.getMenu())));
        printWidgets();
    }

    private void printWidgets() {
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof EditBox box) {
                System.out.println("  [text box] " + box.getValue() + (box.isFocused() ? " (focused)" : ""));
            } else {
                System.out.println("  [button " + widget.getWidth() + "x" + widget.getHeight() + "] " + widget.getMessage().getString()
                        + (widget.getTooltip() == null ? "" : " | tooltip: " + widget.getTooltip().getMessage().getString()));
            }
        }
    }

    private void pressKey(String letter) {
        Screen screen = minecraft.screen;
        int keyCode = GLFW.GLFW_KEY_A + Character.toUpperCase(letter.charAt(0)) - 'A';
        // In Minecraft the letter arrives through a separate character event, so canceling the key
        // press does not stop typing; here an uncanceled press inserts it.
        ScreenEvent.KeyPressed.Pre event = NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0));
        if (!event.isCanceled() && screen.getFocused() instanceof EditBox box && box.isFocused()) {
            box.insertText(letter);
            printWidgets();
        }
    }

    private void click(String mouseButton) {
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof Button button) {
                minecraft.screen.mouseClicked(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0,
                        mouseButton.equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT);
                printWidgets();
                return;
            }
        }
        System.out.println("no button on this screen");
    }

    private void printWorld() {
        System.out.println("chest: " + describe(containerStacks(player.containerMenu)));
        System.out.println("inventory: " + describe(stacks(player.getInventory())));
        List<ItemStack> carried = stacks(player.getInventory());
        for (SlotResult curio : CuriosApi.getCuriosInventory(player).orElseThrow().findCurios(stack -> true)) {
            System.out.println("curio " + curio.slotContext().index() + ": " + curio.stack());
            carried.add(curio.stack());
        }
        System.out.println("ae2 network: " + describe(stacks(ae2Network)));
        System.out.println("rs2 network: " + describe(stacks(rs2Network)));
        System.out.println("beyond net: " + describe(stacks(beyondNet.getUnifiedStorage())));
        System.out.println("toms terminal: " + describe(stacks(tomsTerminal.getInventory())));
        for (ItemStack stack : carried) {
            if (stack.getItem() instanceof net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem) {
                SimpleContainer contents = stack.get(net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem.CONTENTS);
                System.out.println(stack.getItem() + " holds: " + describe(contents == null ? List.of() : stacks(contents)));
            } else if (stack.getItem() instanceof net.fxnt.fxntstorage.backpack.BackpackItem) {
                List<ItemStack> contents = stack.get(net.fxnt.fxntstorage.backpack.BackpackItem.CONTENTS);
                System.out.println(stack.getItem() + " holds: " + describe(contents == null ? List.of() : contents));
            }
        }
    }

    private List<ItemStack> containerStacks(AbstractContainerMenu menu) {
        List<ItemStack> result = new ArrayList<>();
        for (Slot slot : menu.slots) {
            if (slot.container != player.getInventory()) {
                result.add(slot.getItem());
            }
        }
        return result;
    }

    private static List<ItemStack> stacks(Container container) {
        List<ItemStack> result = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            result.add(container.getItem(i));
        }
        return result;
    }

    private static String describe(List<ItemStack> stacks) {
        List<String> parts = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                parts.add(stack.toString());
            }
        }
        return parts.isEmpty() ? "empty" : String.join(", ", parts);
    }
}
