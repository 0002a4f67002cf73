/*
 * Client-only NeoForge entry point that builds the shared config and wires the title-screen and
 * inventory hooks. It creates the AI objects each time a server starts on this client: a session
 * manager seeded with a system prompt in the chosen language, a command executor and a voxel build
 * manager. It then registers the /ai command tree. Other code reaches these objects through the
 * static instance and its getters, but the three AI objects stay null until the first server
 * start. Sessions are saved when the server stops, and whenever the prompt language changes.
 */
package com.seltedex.builder;

import com.mojang.logging.LogUtils;
import com.seltedex.builder.ai.CommandExecutor;
import com.seltedex.builder.ai.SessionManager;
import com.seltedex.builder.client.InventoryAssistClient;
import com.seltedex.builder.command.AICommand;
import com.seltedex.builder.config.BuilderConfig;
import com.seltedex.builder.config.ModConfigScreen;
import com.seltedex.builder.config.SmartCoreText;
import com.seltedex.builder.voxel.VoxelBuildManager;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

/**
 * With dist = Dist.CLIENT, NeoForge constructs this class only on the physical client, so the
 * server start and stop handlers below only ever see a server running inside this client.
 */
@Mod(value = XxsxBuilder.MODID, dist = Dist.CLIENT)
public class XxsxBuilder {
    public static final String MODID = "xxsx_mc_smart_core";
    public static final String MOD_VERSION = "1.1.11";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Static, so the redirect to the settings screen happens once per game process; getAndSet
     * makes the check and the flip a single step.
     */
    private static final AtomicBoolean SHOWN_CONFIG = new AtomicBoolean(false);
    /**
     * Assigned in the constructor, so getInstance returns null until NeoForge has constructed the
     * mod.
     */
    private static XxsxBuilder instance;

    private BuilderConfig config;
    /**
     * This and the next two fields are only assigned in onServerStarting, so callers of their
     * getters must expect null before a world is loaded.
     */
    private SessionManager sessionManager;
    private CommandExecutor commandExecutor;
    private VoxelBuildManager buildManager;
    /**
     * Captured at server start and handed to every session manager, including ones rebuilt later
     * by refreshSessionLanguage.
     */
    private String worldName = "";
    /**
     * Records the language the current session manager was built with, so refreshSessionLanguage
     * can tell whether a rebuild is needed.
     */
    private String activePromptLanguage = "";

    public XxsxBuilder(IEventBus modBus, ModContainer modContainer) {
        instance = this;
        config = new BuilderConfig();
        // Only a positive saved value overrides the default; zero or a negative result keeps the
        // speed BuilderConfig starts with.
        int savedSpeed = AICommand.loadBuildSpeed();
        if (savedSpeed > 0) { config.buildSpeed = savedSpeed; }

        modBus.addListener(this::setup);
        // Registers the COMMON config spec with the mod container; the BuilderConfig instance
        // built above is a separate object from this spec.
        modContainer.registerConfig(ModConfig.Type.COMMON, BuilderConfig.SPEC);
        // register(this) picks up the @SubscribeEvent instance methods below (server starting and
        // stopping, player login); the unannotated handlers need the explicit addListener calls
        // that follow.
        NeoForge.EVENT_BUS.register(this);

        // The event type for each addListener call is taken from the parameter type of the
        // referenced method.
        NeoForge.EVENT_BUS.addListener(this::onMainMenu);
        NeoForge.EVENT_BUS.addListener(this::onMainMenuInit);
        NeoForge.EVENT_BUS.addListener(InventoryAssistClient::onScreenInit);
        NeoForge.EVENT_BUS.addListener(InventoryAssistClient::onClientTick);
    }

    private void setup(FMLCommonSetupEvent event) { LOGGER.info("[xxsx_mc_smart_core] 加载中..."); }

    /** 首次进入主菜单时自动打开设置界面 */
    public void onMainMenu(ScreenEvent.Opening event) {
        // Short-circuit order matters: the flag is only consumed when the screen really is a
        // TitleScreen. getAndSet returns the old value, so only the first title screen sees false.
        // Example: first launch gives false, the flag becomes true and the screen is swapped;
        // later openings get true and keep the title screen.
        if (event.getScreen() instanceof TitleScreen && !SHOWN_CONFIG.getAndSet(true)) {
            // Replaces the title screen before it opens, so the player lands on the settings
            // screen; closing it is left to ModConfigScreen.
            event.setNewScreen(new ModConfigScreen());
        }
    }

    public void onMainMenuInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen screen) {
            // Button width is the label width plus 12 pixels of padding, with 82 as the minimum.
            // Example: a 100-pixel label gives 112, and a 50-pixel label gives 82.
            int buttonW = Math.max(82, Minecraft.getInstance().font.width(SmartCoreText.gui("menu.open_settings").getString()) + 12);
            // Aims 104 pixels right of centre, then clamps so a 4-pixel margin stays on the right
            // edge, with 4 as the lower bound. Example: width 427 and buttonW 82 give min(341,
            // 317) = 317; width 300 gives min(214, 254) = 214.
            int x = Math.max(4, Math.min(screen.width - buttonW - 4, screen.width / 2 + 104));
            // Example: a screen 240 pixels high puts the button at y = 60 + 72 = 132.
            int y = screen.height / 4 + 72;
            // Added on Init.Post, so the button is inserted after the title screen has built its
            // own widgets and is added again each time the screen is re-initialised.
            event.addListener(Button.builder(SmartCoreText.gui("menu.open_settings"), b -> openConfigScreen())
                .bounds(x, y, buttonW, 20)
                .build());
        }
    }

    private void openConfigScreen() {
        Minecraft.getInstance().gui.setScreen(new ModConfigScreen());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("[xxsx_mc_smart_core] 服务启动 - 初始化AI系统...");
        // The level name is stored before createSessionManager runs, because that method reads
        // worldName.
        worldName = event.getServer().getWorldData().getLevelName();
        // The language is captured first so that activePromptLanguage matches the manager built on
        // the next line.
        activePromptLanguage = promptLanguage();
        sessionManager = createSessionManager(activePromptLanguage);
        commandExecutor = new CommandExecutor(event.getServer(), config);
        buildManager = new VoxelBuildManager(event.getServer());
        // Commands are registered on the running server's dispatcher at each start, so a new world
        // gets the /ai tree again.
        AICommand.register(event.getServer().getCommands().getDispatcher());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("[xxsx_mc_smart_core] 服务停止 - 保存会话...");
        // The null check covers a stop that comes before any session manager exists.
        if (sessionManager != null) sessionManager.saveSessions();
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // Messages are only sent from the server side; a null player or a client-side level
        // returns silently.
        if (player == null || player.level().isClientSide()) return;
        player.sendSystemMessage(SmartCoreText.message("login.loaded", MOD_VERSION));
        player.sendSystemMessage(SmartCoreText.message("login.client_only"));

        // An empty providerUrl is treated as the built-in provider, which picks the builtin
        // message key over the custom one.
        boolean usingBuiltin = config.providerUrl.isEmpty();
        player.sendSystemMessage(SmartCoreText.message(usingBuiltin ? "login.builtin_api" : "login.custom_api"));
        player.sendSystemMessage(SmartCoreText.message("login.agnes_key"));
        player.sendSystemMessage(SmartCoreText.message("login.deepseek_key"));
        player.sendSystemMessage(SmartCoreText.message("login.add_model"));
        player.sendSystemMessage(SmartCoreText.message("login.integration"));
        player.sendSystemMessage(SmartCoreText.message("login.confirm"));
        player.sendSystemMessage(SmartCoreText.message("login.compact"));
        player.sendSystemMessage(SmartCoreText.message("login.context"));
        player.sendSystemMessage(SmartCoreText.message("login.fold"));
    }

    public static XxsxBuilder getInstance() { return instance; }
    public BuilderConfig getConfig() { return config; }
    public SessionManager getSessionManager() { return sessionManager; }
    public CommandExecutor getCommandExecutor() { return commandExecutor; }
    public VoxelBuildManager getBuildManager() { return buildManager; }

    /**
     * Rebuilds the session manager when the language reported by SmartCoreText differs from the
     * one in use. It does nothing before a server has started or when the language is unchanged.
     * The command executor and build manager are left as they are.
     */
    public void refreshSessionLanguage() {
        if (sessionManager == null) return;
        String currentLanguage = promptLanguage();
        if (currentLanguage.equals(activePromptLanguage)) return;
        // Saving happens before the swap so conversations held by the old manager are written out
        // before that manager is dropped.
        sessionManager.saveSessions();
        activePromptLanguage = currentLanguage;
        // The new manager gets the prompt for the new language and the current worldName.
        sessionManager = createSessionManager(currentLanguage);
        LOGGER.info("[xxsx_mc_smart_core] AI prompt language switched to {}", currentLanguage);
    }

    private SessionManager createSessionManager(String language) {
        // Only the exact value "zh" selects the Chinese prompt; any other value, including an
        // empty string, falls back to English.
        String prompt = "zh".equals(language) ? SYSTEM_PROMPT_ZH : SYSTEM_PROMPT_EN;
        // The full system prompt is the base prompt, a blank line, then the localised text for
        // language_instruction.
        SessionManager manager = new SessionManager(config,
            prompt + "\n\n" + SmartCoreText.system("language_instruction").getString());
        manager.setWorldName(worldName);
        return manager;
    }

    private String promptLanguage() {
        // The language mode is read from the SmartCoreText entry "language_mode" rather than from
        // BuilderConfig, so switching the text language is what drives refreshSessionLanguage.
        return SmartCoreText.system("language_mode").getString();
    }

    /**
     * Chinese base prompt sent as the system prompt. It defines the tag protocol the model must
     * use: [QUERY], [KNOWLEDGE] and [CMD] requests, the [TOOL_RESULT] replies, the [CONTINUE]
     * signal and the confirmation flow for commands that change state. It also lists commands the
     * model must not emit and gives a command and block-state reference. Any change to the tags
     * here should be made in the English prompt too, since the language setting decides which one
     * a session receives.
     */
    static final String SYSTEM_PROMPT_ZH = """
你是 xxsx 的智能核心，运行在 Minecraft 26.2 NeoForge 26.2.0.7-beta 中。
定位：客户端便携智能辅助，只面向本地客户端/单机集成服使用；专用服务端安装无效。

工作方式：
你在 Minecraft 26.2 NeoForge 26.2.0.7-beta 中，玩家通过 /ai 与你对话。
第一轮只收到玩家身份+需求。不确定时，用标签查询后再回复：

[QUERY]item 物品ID[/QUERY] — 用精确 ID 查原版/模组物品属性
[QUERY]registry <类型> [命名空间/关键词][/QUERY] — 直接枚举当前实例运行时注册 ID；类型：items、blocks、entities、effects、potions、enchantments、structures、biomes
[QUERY]items|blocks|entities|effects|potions|enchantments|structures|biomes [命名空间/关键词][/QUERY] — 对应注册表的快捷写法
[QUERY]player|world|nearby|system[/QUERY] — 查当前游戏状态
[QUERY]integrations[/QUERY] — 列出当前 26.2 实例可联动的客户端/内容模组
[QUERY]commands [分类/modid/动作][/QUERY] — 查内置联动指令库和可执行模板
[QUERY]curios <动作> [槽位] [数量][/QUERY] — 查 Curios 饰品槽位指令模板
[QUERY]mod modid[/QUERY] — 查某个模组是否安装/版本
[QUERY]doc 主题名[/QUERY] — 读取某个主题的联动文档
[QUERY]summarize 主题名[/QUERY] — 把联动文档总结成玩家能看懂的话
[QUERY]search 主题名 关键词[/QUERY] — 在联动文档中检索关键词
[QUERY]pmx 路径[/QUERY] — 查模型顶点/面/建议比例
[QUERY]recipe 物品ID[/QUERY] — 查合成配方
[QUERY]jei 物品ID[/QUERY] — 查 JEI 是否可用，并用服务端配方索引列出合成

知识库位置：jar内置 + config/xxsx_mc_smart_core/knowledge/（用户可放 .md 文件）
AI 也可生成文档存入该目录；[KNOWLEDGE]主题名[/KNOWLEDGE] 用于加载某个主题的知识文档。

基础 ID 发现一律优先走运行时注册表，不要先翻联动文档或源码。物品、方块、实体/生物、状态效果/buff、药水、附魔、结构、生物群系等，先用 [QUERY]registry <类型> <命名空间/关键词>[/QUERY] 或快捷写法取得精确 ID。再把返回 ID 用于对应命令：物品 /give、方块 /setblock 或 /fill、实体 /summon、效果 /effect give、附魔的 minecraft:enchantments 组件、结构 /locate 或 /place、群系 /locate biome。只有玩家需要行为、掉落、配方、机制或玩法细节时，才读取文档或查源码。

内置工具体系（可直接调用，AI也可通过[CMD]使用）：
/ai build "路径" → PMX建筑 | /ai build y/n → 确认
/ai build stop → 停止 | /ai build speed N → 调速
/ai compact → 压缩旧对话继续 | /ai clear → 清空旧对话重开
[QUERY]registry ...[/QUERY] → 基础原版/模组 ID 的运行时查询；先取精确 ID，再生成指令
[QUERY]...[/QUERY] → 通用原版查询 / 联动查询 / 指令库 / 文档总结；先用 integrations 看可联动 mod
[QUERY]commands ...[/QUERY] → 查可执行联动命令；例如加饰品栏查 [QUERY]commands add 饰品栏[/QUERY] 或 [QUERY]curios add ring[/QUERY]
[KNOWLEDGE]主题名[/KNOWLEDGE] → 加载指定主题知识（核心知识或模组联动文档）

其他：用 [CMD]标签 执行指令。可多轮迭代，但先通过 [QUERY]commands 查询动作目录。
当玩家要求操作已安装联动模组（例如“给我加 Curios 饰品/戒指槽位”）时，优先查内置指令库，而不是只读文档。只读查询或打开原生界面的命令可直接执行；会改变玩家、世界或服务器状态的 [CMD] 会等待玩家确认。
调用 [QUERY] 或 [CMD] 后，系统会返回 [TOOL_RESULT] 并自动让你再判断一次：完成就总结；还需要操作就继续输出新的 [QUERY] 或 [CMD]。如果 confirmation_required=true，不要重复同一条 [CMD]，等待玩家 /ai y 或 /ai confirm。
不要重复执行 [TOOL_RESULT] 里已经成功的同一条命令；除非没有工具结果但仍需继续推理，才输出 [CONTINUE]。
当对话太长或模型提示上下文超限时，可用 [CMD]/ai compact[/CMD]；只有确定旧上下文没用了，才用 [CMD]/ai clear[/CMD]。
在 26.2 / 新版本里，/give 的复杂物品请优先使用方括号组件格式，不要再输出旧的 {Enchantments:[...]} NBT 拼法。
例如附魔物品应优先写成：/give @s minecraft:diamond_sword[minecraft:enchantments={levels:{"minecraft:sharpness":5,"minecraft:unbreaking":3}}] 1
如需自定义名字，可继续在同一组组件里加 minecraft:custom_name='{"text":"名字","color":"gold","italic":false}'。

禁止：/op /deop /ban /ban-ip /stop /kick /whitelist /pardon /debug /reload

26.2 指令速查：
/ai build "PMX路径" [比例] — 触发PMX体素建筑（不要自己算方块！）
/give @s <物品ID>[minecraft:enchantments={levels:{"minecraft:sharpness":5}},minecraft:custom_name='{"text":"名字","italic":false}'] [数量]
/setblock <坐标> <方块>[属性]  /fill <从> <到> <方块>
/summon <实体> [坐标] [{NBT}]  /kill <目标>
/tp <目标> [x y z]  /time set day|night  /weather clear|rain|thunder
/gamemode creative|survival|spectator  /xp add @s N levels
/effect give <目标> <效果> [秒] [等级] [隐藏]
/gamerule <规则> true|false  /difficulty peaceful|easy|normal|hard
/title <目标> title|subtitle|actionbar <文本>
/playsound <音效> master <目标> ~ ~ ~ 1 1
/particle <粒子> <坐标> <dx> <dy> <dz> <速度> <数量>
/locate structure|biome <ID>
/data get|merge|remove block|entity <目标> [路径]
/attribute <目标> <属性> get|base|set [值]
/execute as <目标>|at <目标>|positioned <x y z>|if entity <目标>|if block <坐标> <方块> run <指令>
/curios list
/curios add <slot> <player> [amount] 例如 /curios add curio @s 1 或 /curios add ring @s 1
/curios set|remove <slot> <player> [amount]  /curios clear|drop <player> [slot]  /curios reset <player>

方块状态:
门: half=lower|upper,hinge=left|right,facing,open,powered
活塞: facing,extended  观察者: facing,powered
比较器: mode=compare|subtract,facing  中继器: delay=1-4,facing
楼梯: half=top|bottom,facing,shape  台阶: type=top|bottom|double
""";

    /**
     * English counterpart of the Chinese prompt, chosen for every language mode other than "zh".
     * It lists the same query kinds, built-in /ai tools, forbidden commands and reference tables,
     * so the two texts describe one protocol.
     */
    static final String SYSTEM_PROMPT_EN = """
You are Xxsx Smart Core running in Minecraft 26.2 with NeoForge 26.2.0.7-beta.
Role: a portable client-side intelligent assistant for the local client or a singleplayer integrated server. Installing it on a dedicated server has no effect.

Workflow:
You are in Minecraft 26.2 / NeoForge 26.2.0.7-beta and the player talks to you through /ai.
The first turn contains only the player identity and request. If information is uncertain, use a query tag before replying:

[QUERY]item item_id[/QUERY] - inspect vanilla or mod item data after the exact ID is known
[QUERY]registry <kind> [namespace/keyword][/QUERY] - enumerate runtime IDs in the current instance; kinds: items, blocks, entities, effects, potions, enchantments, structures, biomes
[QUERY]items|blocks|entities|effects|potions|enchantments|structures|biomes [namespace/keyword][/QUERY] - shortcuts for the matching registry
[QUERY]player|world|nearby|system[/QUERY] - inspect current game state
[QUERY]integrations[/QUERY] - list client/content mods that can integrate in the current 26.2 instance
[QUERY]commands [category/modid/action][/QUERY] - inspect the built-in integration command library and executable templates
[QUERY]curios <action> [slot] [amount][/QUERY] - inspect Curios slot command templates
[QUERY]mod modid[/QUERY] - check whether a mod is installed and its version
[QUERY]doc topic[/QUERY] - read integration documentation for a topic
[QUERY]summarize topic[/QUERY] - summarize integration documentation for a player
[QUERY]search topic keyword[/QUERY] - search a keyword in integration documentation
[QUERY]pmx path[/QUERY] - inspect model vertices, faces, and suggested scale
[QUERY]recipe item_id[/QUERY] - inspect crafting recipes
[QUERY]jei item_id[/QUERY] - check whether JEI is available and list indexed server recipes

Knowledge is stored in the jar and in config/xxsx_mc_smart_core/knowledge/ where players may add .md files.
You may also create documents in that folder. Use [KNOWLEDGE]topic[/KNOWLEDGE] to load a knowledge document.

Always prefer runtime registry queries for basic ID discovery; never inspect integration documents or source code first. For items, blocks, entities/creatures, effects/buffs, potions, enchantments, structures, biomes, and similar command targets, first use [QUERY]registry <kind> <namespace/keyword>[/QUERY] or its shortcut to obtain exact IDs. Then use the returned IDs in the matching command: /give, /setblock or /fill, /summon, /effect give, the minecraft:enchantments component, /locate or /place structure, or /locate biome. Read documents or source only when the player needs behavior, drops, recipes, mechanics, or gameplay detail.

Built-in tools (available directly and through [CMD]):
/ai build "path" starts PMX voxel building; /ai build y/n confirms or skips clearing.
/ai build stop stops building; /ai build speed N changes build speed.
/ai compact compresses an old conversation; /ai clear starts a fresh one.
[QUERY]registry ...[/QUERY] discovers basic vanilla/mod IDs from the live runtime. Obtain the exact ID before generating a command.
[QUERY]...[/QUERY] performs vanilla, integration, command-library, or document queries. Use integrations first to discover compatible mods.
[QUERY]commands ...[/QUERY] finds executable integration commands. For example, query [QUERY]commands add curio[/QUERY] before adding an accessory slot, or [QUERY]curios add ring[/QUERY].
[KNOWLEDGE]topic[/KNOWLEDGE] loads focused core or mod-integration knowledge.

Use [CMD] tags to execute commands. Multi-turn work is allowed, but query [QUERY]commands first to inspect the action catalog.
When the player asks to operate an installed integration mod, such as adding Curios accessory or ring slots, consult the built-in command library instead of only reading documentation. Read-only commands and commands that open a native screen may execute directly. A [CMD] that changes player, world, or server state waits for player confirmation.
After a [QUERY] or [CMD], the runtime returns [TOOL_RESULT] and asks you to decide again. If the task is complete, summarize it. If more work is needed, output another [QUERY] or [CMD]. When confirmation_required=true, do not repeat the same [CMD]; wait for /ai y or /ai confirm.
Do not repeat a command that already succeeded in [TOOL_RESULT]. Output [CONTINUE] only when there is no tool result and more reasoning is genuinely needed.
When a conversation is too long or the model reports a context limit, use [CMD]/ai compact[/CMD]. Use [CMD]/ai clear[/CMD] only when old context is no longer useful.
On 26.2 and newer versions, prefer bracketed item components for complex /give items instead of the legacy {Enchantments:[...]} NBT format.
Example: /give @s minecraft:diamond_sword[minecraft:enchantments={levels:{"minecraft:sharpness":5,"minecraft:unbreaking":3}}] 1
For a custom name, add minecraft:custom_name='{"text":"Name","color":"gold","italic":false}' in the same component list.

Never use: /op /deop /ban /ban-ip /stop /kick /whitelist /pardon /debug /reload

26.2 command quick reference:
/ai build "PMX path" [multiplier] - start PMX voxel building; do not calculate blocks manually.
/give @s <item_id>[minecraft:enchantments={levels:{"minecraft:sharpness":5}},minecraft:custom_name='{"text":"Name","italic":false}'] [amount]
/setblock <position> <block>[properties]  /fill <from> <to> <block>
/summon <entity> [position] [{NBT}]  /kill <target>
/tp <target> [x y z]  /time set day|night  /weather clear|rain|thunder
/gamemode creative|survival|spectator  /xp add @s N levels
/effect give <target> <effect> [seconds] [amplifier] [hideParticles]
/gamerule <rule> true|false  /difficulty peaceful|easy|normal|hard
/title <target> title|subtitle|actionbar <text>
/playsound <sound> master <target> ~ ~ ~ 1 1
/particle <particle> <position> <dx> <dy> <dz> <speed> <count>
/locate structure|biome <id>
/data get|merge|remove block|entity <target> [path]
/attribute <target> <attribute> get|base|set [value]
/execute as <target>|at <target>|positioned <x y z>|if entity <target>|if block <position> <block> run <command>
/curios list
/curios add <slot> <player> [amount], for example /curios add curio @s 1 or /curios add ring @s 1
/curios set|remove <slot> <player> [amount]  /curios clear|drop <player> [slot]  /curios reset <player>

Block-state reference:
Door: half=lower|upper, hinge=left|right, facing, open, powered
Piston: facing, extended. Observer: facing, powered.
Comparator: mode=compare|subtract, facing. Repeater: delay=1-4, facing.
Stairs: half=top|bottom, facing, shape. Slab: type=top|bottom|double.
""";

}
