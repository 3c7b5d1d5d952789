// Stand-in for Minecraft: who runs a command, with its permission level; replies print as chat lines.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Prints to standard output and ignores allowLogging; Minecraft sends to the source and may
     * broadcast to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println("[" + (entity == null ? "console" : "chat") + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("[" + (entity == null ? "console" : "chat") + " error] " + message.getString());
    }
}
