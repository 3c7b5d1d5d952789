/*
 * Entry point for the mod. On the mod bus it registers network payloads; on the game bus it
 * registers the command and the login handler that syncs store-mode data. Client-only handlers are
 * added only when running on the client.
 */
package com.example.fsweep;

import com.example.fsweep.client.ClientHandler;
import com.example.fsweep.command.FSweepCommand;
import com.example.fsweep.network.ModPayloads;
import com.example.fsweep.network.ModeSyncEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(SBStoreAddon.MOD_ID)
public class SBStoreAddon {

    public static final String MOD_ID = "fsweep";

    public SBStoreAddon(IEventBus modBus, Dist dist, ModContainer modContainer) {
        // 向总线注册 payload 监听器
        modBus.addListener(ModPayloads::registerPayloads);

        // 注册命令至游戏事件总线，获取服务端注册事件
        NeoForge.EVENT_BUS.addListener(FSweepCommand::onRegisterCommands);
        // 服务端：玩家登录时同步存货模式数据
        NeoForge.EVENT_BUS.addListener(ModeSyncEvents::onPlayerLoggedIn);

        // ClientHandler refers to client-only classes such as screens and key mappings, so it is
        // registered only on the client distribution and never on a dedicated server.
        if (dist == Dist.CLIENT) {
            ClientHandler.register(modBus);
        }
    }
}
