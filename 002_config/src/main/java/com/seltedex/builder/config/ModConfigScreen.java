/*
 * A Minecraft settings screen that edits a world-height multiplier and the AI provider settings:
 * URL, key, model name and context token limit. init lays out widgets from a set of fixed-offset
 * geometry helpers, and extractRenderState draws the panels and labels, then the widgets, then the
 * model dropdown on top. Fetching the model list runs on a background future, and pollFetchFuture
 * collects the result from both tick and render to update fetchedModels, the dropdown and the
 * status line. Clicks and scrolls over the open dropdown are handled before falling through to the
 * base screen. Saving pushes every value into the shared config, calls saveToFile, reloads the
 * session provider if there is one, and closes.
 */
package com.seltedex.builder.config;

import com.seltedex.builder.XxsxBuilder;
import com.seltedex.builder.ai.ExternalProvider;
import com.seltedex.builder.ai.SessionManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

/**
 * Agnes AI 配置面板
 * 世界高度倍数 + Agnes API 配置，统一居中布局
 */
public class ModConfigScreen extends Screen {

    /**
     * The displayed height is BASE times mul, so mul 3 is shown as 1152.
     */
    private static final int BASE = 384;
    /**
     * These bounds are enforced by the text responder and by both step buttons, so mul always
     * stays within 1..16.
     */
    private static final int MIN_MUL = 1;
    private static final int MAX_MUL = 16;
    private static final int PANEL_W = 300;
    /**
     * The label column width: input fields start this far right of panelLeft.
     */
    private static final int LEFT_W  = 70;
    private static final int FIELD_H = 18;

    private EditBox mulBox, urlBox, keyBox, modelBox, ctxBox;
    private Button modelToggleButton;
    /**
     * This is the working multiplier; it only reaches the config when Save is pressed.
     */
    private int mul = 1;
    private boolean modelListOpen;
    /**
     * The index of the first visible dropdown row; rendering and click handling clamp it again
     * against the current list size.
     */
    private int modelListScroll;
    /**
     * This list is replaced rather than mutated whenever a fetch starts, finishes or fails.
     */
    private List<String> fetchedModels = new ArrayList<>();
    /**
     * The fetch in flight, or null when none is pending; pollFetchFuture sets it back to null once
     * it has read the result.
     */
    private CompletableFuture<List<String>> fetchFuture;
    private String statusMsg = "";
    private int statusColor = 0xFF808080;
    private int panelLeft;
    private int panelW;
    private int cx;

    public ModConfigScreen() {
        super(Component.literal("xxsx 智能核心"));
    }

    @Override
    protected void init() {
        // The layout fields are recomputed on each init call, and every geometry helper below
        // derives from them.
        cx = width / 2;
        // Panel width is clamped between 220 and 300. A 400-wide screen gives 300, while a
        // 200-wide screen still gives 220, wider than the screen.
        panelW = Math.min(PANEL_W, Math.max(220, width - 24));
        panelLeft = cx - panelW / 2;

        // getWorldTop is 46, so the multiplier row sits at y 64.
        int heightY = getWorldTop() + 18;
        mul = XxsxBuilder.getInstance().getConfig().worldHeightMultiplier();
        mulBox = new EditBox(font, cx - 14, heightY, 32, 16, Component.literal("mul"));
        mulBox.setValue(String.valueOf(mul));
        // Only integers in MIN_MUL..MAX_MUL update mul. Typing "20" or "abc" leaves mul at its
        // last valid value, even though the box shows the bad text.
        mulBox.setResponder(s -> {
            Integer parsed = parseInt(s);
            if (parsed != null && parsed >= MIN_MUL && parsed <= MAX_MUL) mul = parsed;
        });
        addRenderableWidget(mulBox);

        // The step buttons rewrite the box text, which runs the responder again with the same
        // in-range value.
        addRenderableWidget(Button.builder(Component.literal("-"), b -> {
            if (mul > MIN_MUL) {
                mul--;
                mulBox.setValue(String.valueOf(mul));
            }
        }).bounds(cx - 54, heightY - 1, 18, 18).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            if (mul < MAX_MUL) {
                mul++;
                mulBox.setValue(String.valueOf(mul));
            }
        }).bounds(cx + 36, heightY - 1, 18, 18).build());

        urlBox = new EditBox(font, fieldX(), getUrlY(), fieldW(), FIELD_H, Component.literal("url"));
        urlBox.setMaxLength(256);
        urlBox.setValue(XxsxBuilder.getInstance().getConfig().providerUrl());
        addRenderableWidget(urlBox);

        keyBox = new EditBox(font, fieldX(), getKeyY(), fieldW(), FIELD_H, Component.literal("key"));
        keyBox.setMaxLength(256);
        keyBox.setValue(XxsxBuilder.getInstance().getConfig().providerKey());
        addRenderableWidget(keyBox);

        addRenderableWidget(Button.builder(Component.literal("获取模型列表"), b -> fetchModels())
                .bounds(fieldX(), getFetchY(), 96, FIELD_H).build());
        // With a 300-wide panel fieldW is 222, so this button takes the remaining 120 px; 92 is
        // the minimum.
        addRenderableWidget(Button.builder(Component.literal("使用 Agnes 内置模型"), b -> useBuiltinModel())
                .bounds(fieldX() + 102, getFetchY(), Math.max(92, fieldW() - 102), FIELD_H).build());

        // The box is 22 px narrower to leave room for the 18 px toggle button at the right edge of
        // the field.
        modelBox = new EditBox(font, fieldX(), getModelY(), fieldW() - 22, FIELD_H, Component.literal("model"));
        modelBox.setMaxLength(128);
        modelBox.setValue(XxsxBuilder.getInstance().getConfig().getEffectiveModel());
        addRenderableWidget(modelBox);

        // The arrow label reads modelListOpen, so an open dropdown keeps its "^" when init runs
        // again.
        modelToggleButton = addRenderableWidget(Button.builder(Component.literal(modelListOpen ? "^" : "v"), b -> toggleModelList())
                .bounds(fieldX() + fieldW() - FIELD_H, getModelY(), FIELD_H, FIELD_H).build());

        ctxBox = new EditBox(font, fieldX(), getContextY(), 60, FIELD_H, Component.literal("ctx"));
        // The context text is not validated here; getContextMaxTokens parses it when drawing the
        // label and when saving.
        ctxBox.setValue(String.valueOf(getStoredContextTokens()));
        addRenderableWidget(ctxBox);

        addRenderableWidget(Button.builder(Component.literal("保存"), b -> applyAndClose())
                .bounds(fieldX(), getActionY(), 62, FIELD_H).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(fieldX() + 70, getActionY(), 50, FIELD_H).build());

        addRenderableWidget(Button.builder(Component.literal("Agnes官网"), b -> openExternalUrl("https://platform.agnes-ai.com/", "Agnes官网"))
                .bounds(getTopLinkX(), 8, 86, FIELD_H).build());
        addRenderableWidget(Button.builder(Component.literal("DeepSeek官网"), b -> openExternalUrl("https://platform.deepseek.com/", "DeepSeek官网"))
                .bounds(getTopLinkX(), 30, 86, FIELD_H).build());
    }

    /**
     * The dropdown can only open when a fetched list exists; otherwise it stays closed with a hint
     * in the status line.
     */
    private void toggleModelList() {
        if (fetchedModels.isEmpty()) {
            setStatus("请先获取模型列表，或直接手填模型名", 0xFFFFFF55);
            modelListOpen = false;
        } else {
            modelListOpen = !modelListOpen;
            modelListScroll = 0;
        }
        if (modelToggleButton != null) modelToggleButton.setMessage(Component.literal(modelListOpen ? "^" : "v"));
    }

    /**
     * Both fields are trimmed and must be non-empty. The previous results are then cleared and the
     * dropdown closed before the new request starts.
     */
    private void fetchModels() {
        String url = urlBox.getValue().trim();
        String key = keyBox.getValue().trim();
        if (url.isEmpty() || key.isEmpty()) {
            setStatus("请先填写 URL 和 Key", 0xFFFF5555);
            return;
        }
        setStatus("获取中...", 0xFFFFFF55);
        fetchedModels = new ArrayList<>();
        modelListOpen = false;
        modelListScroll = 0;
        if (modelToggleButton != null) modelToggleButton.setMessage(Component.literal("v"));
        // This runs on the common async pool with the trimmed values captured. A second click
        // replaces fetchFuture, and the earlier future is then never read.
        fetchFuture = CompletableFuture.supplyAsync(() -> ExternalProvider.fetchModels(url, key));
    }

    private void useBuiltinModel() {
        BuilderConfig config = XxsxBuilder.getInstance().getConfig();
        // This changes the shared config right away, before Save, and the fields are refilled from
        // it so they match.
        config.switchToProvider("Agnes");
        urlBox.setValue(config.providerUrl());
        keyBox.setValue(config.providerKey());
        modelBox.setValue(config.getEffectiveModel());
        setStatus("已切换到内置 Agnes 模型", 0xFF55FF55);
    }

    /**
     * Any failure, including a bad URI or a platform that cannot open links, is shown as a red
     * status instead of being thrown.
     */
    private void openExternalUrl(String url, String label) {
        try {
            Util.getPlatform().openUri(new URI(url));
            setStatus("已打开 " + label, 0xFF55FF55);
        } catch (Exception e) {
            setStatus("打开失败: " + label, 0xFFFF5555);
        }
    }

    /**
     * The order matters: values are applied first, then the multiplier is set, then saveToFile
     * runs, and only then is the provider reloaded so it picks up the new settings. The session
     * manager may be null, so that step is optional.
     */
    private void applyAndClose() {
        XxsxBuilder.getInstance().getConfig().applyConfig(
                urlBox.getValue().trim(),
                keyBox.getValue().trim(),
                modelBox.getValue().trim(),
                getContextMaxTokens());
        XxsxBuilder.getInstance().getConfig().setWorldHeightMultiplier(mul);
        XxsxBuilder.getInstance().getConfig().saveToFile();
        SessionManager sessionManager = XxsxBuilder.getInstance().getSessionManager();
        if (sessionManager != null) sessionManager.reloadProvider();
        onClose();
    }

    @Override
    public void tick() {
        super.tick();
        pollFetchFuture();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // Polling here as well as in tick lets a finished fetch show up on the very next frame.
        pollFetchFuture();

        g.fill(0, 0, width, height, 0xD0101018);

        drawCenteredStr(g, "xxsx 的智能核心", cx, 10, 0xFFFFFFFF);
        drawCenteredStr(g, "[xxsx的智能核心] v1.1.2 已装载 - MC 26.2", cx, 22, 0xFFD8F4FF);
        drawCenteredStr(g, "启动配置界面：先设置 API，再用 /ai 与智能核心对话", cx, 34, 0xFFAAB6C2);

        int worldTop = getWorldTop();
        int apiTop = getApiTop();

        g.fill(panelLeft, worldTop, panelLeft + panelW, worldTop + 42, 0x24FFFFFF);
        g.outline(panelLeft, worldTop, panelW, 42, 0x28FFFFFF);
        drawCenteredStr(g, "世界高度", cx, worldTop + 4, 0xFFFFFF55);
        drawStr(g, "注：-64，+320", panelLeft - 4, worldTop + 14, 0xFFAAAAAA);
        // For example, mul 2 is shown as 768.
        drawStr(g, "倍数 " + mul + "x  = 实际 " + BASE * mul + " 格", panelLeft + panelW / 2 + 58, worldTop + 27, 0xFFFFFFFF);

        int bl = panelLeft + 30;
        int br = panelLeft + panelW - 30;
        int by = worldTop + 36;
        g.fill(bl, by, br, by + 4, 0x30FFFFFF);
        // mul 1 maps to 0 and mul 16 maps to 1. mul 8 gives 7/15 ≈ 0.467, which fills about 47% of
        // the bar.
        float ratio = (mul - MIN_MUL) / (float)(MAX_MUL - MIN_MUL);
        int fw = (int)((br - bl) * ratio);
        // The bar colour goes green to yellow over the first half and yellow to red over the
        // second. At ratio 0.467 it is the green–yellow blend at t ≈ 0.93.
        int bc = ratio < 0.5f ? lerpColor(0xFF55FF55, 0xFFFFFF55, ratio * 2.0f) : lerpColor(0xFFFFFF55, 0xFFFF5555, (ratio - 0.5f) * 2.0f);
        g.fill(bl, by, bl + fw, by + 4, bc);

        g.fill(panelLeft, apiTop, panelLeft + panelW, getApiBottom(), 0x24FFFFFF);
        g.outline(panelLeft, apiTop, panelW, getApiBottom() - apiTop, 0x28FFFFFF);
        drawCenteredStr(g, "API 配置", cx, apiTop + 4, 0xFFFFFF55);
        // When there is no status message, a grey usage hint is shown instead.
        drawCenteredStr(g, statusMsg.isEmpty() ? "先填 URL + Key，再点获取模型；模型也可手填" : statusMsg, cx, apiTop + 16, statusMsg.isEmpty() ? 0xFF808080 : statusColor);

        drawStr(g, "API 地址", panelLeft + 4, getUrlY() + 2, 0xFFAAAAAA);
        drawStr(g, "Key", panelLeft + 4, getKeyY() + 2, 0xFFAAAAAA);
        drawStr(g, "模型", panelLeft + 4, getModelY() + 2, 0xFFAAAAAA);
        drawStr(g, "上下文", panelLeft + 4, getContextY() + 2, 0xFFAAAAAA);
        drawStr(g, getCtxLabel(), fieldX() + 66, getContextY() + 2, 0xFF888888);
        drawCenteredStr(g, "Agnes 可免费注册，DeepSeek 需付费开通 API", cx, apiTop + 134, 0xFF707070);
        drawCenteredStr(g, "保存后会写入 common.toml，重新进游戏仍然生效", cx, apiTop + 144, 0xFF707070);

        // Widgets are drawn after the panel backgrounds so they sit on top. The dropdown is drawn
        // after the widgets so it overlays the fields below the model box.
        super.extractRenderState(g, mx, my, delta);

        if (modelListOpen && !fetchedModels.isEmpty()) {
            extractModelList(g, mx, my);
        }
    }

    /**
     * This only acts on a completed future, so get never blocks the client thread.
     */
    private void pollFetchFuture() {
        if (fetchFuture == null || !fetchFuture.isDone()) return;
        try {
            // If fetchModels threw, get throws an ExecutionException. Its message, or its class
            // simple name when the message is blank, goes into the status line.
            List<String> models = fetchFuture.get();
            // A null result is treated the same as an empty list: the status reads "no models" and
            // the dropdown stays closed.
            fetchedModels = models != null ? models : new ArrayList<>();
            modelListOpen = !fetchedModels.isEmpty();
            modelListScroll = 0;
            setStatus(fetchedModels.isEmpty() ? "未获取到模型" : "已获取 " + fetchedModels.size() + " 个模型",
                    fetchedModels.isEmpty() ? 0xFFFF5555 : 0xFF55FF55);
        } catch (Exception e) {
            String msg = e.getMessage();
            setStatus("获取失败: " + (msg == null || msg.isBlank() ? e.getClass().getSimpleName() : msg), 0xFFFF5555);
            fetchedModels = new ArrayList<>();
            modelListOpen = false;
        }
        if (modelToggleButton != null) modelToggleButton.setMessage(Component.literal(modelListOpen ? "^" : "v"));
        // Clearing the future ensures each result is applied exactly once.
        fetchFuture = null;
    }

    /**
     * Rows are 12 px tall below a 2 px top padding, and at most getVisibleModelCount rows are
     * drawn from the clamped start index.
     */
    private void extractModelList(GuiGraphicsExtractor g, int mx, int my) {
        int listY = getListY();
        int listH = getListHeight();
        g.fill(fieldX(), listY, fieldX() + fieldW(), listY + listH, 0xEE222222);
        g.outline(fieldX(), listY, fieldW(), listH, 0x80FFFFFF);

        int visible = getVisibleModelCount();
        // For example, 10 models with 4 visible gives maxStart 6, so rows 6–9 are the last page.
        int maxStart = Math.max(0, fetchedModels.size() - visible);
        int start = Math.max(0, Math.min(modelListScroll, maxStart));

        for (int i = start; i < Math.min(start + visible, fetchedModels.size()); i++) {
            int iy = listY + 2 + (i - start) * 12;
            boolean hover = mx >= fieldX() && mx <= fieldX() + fieldW() && my >= iy && my < iy + 12;
            if (hover) g.fill(fieldX(), iy, fieldX() + fieldW(), iy + 12, 0x40FFFFFF);
            String label = shortenModelLabel(fetchedModels.get(i));
            drawStr(g, label, fieldX() + 2, iy + 2, hover ? 0xFFFFFF55 : 0xFFCCCCCC);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean handled) {
        double mx = event.x();
        double my = event.y();
        if (modelListOpen && !fetchedModels.isEmpty()) {
            int listY = getListY();
            int visible = getVisibleModelCount();
            int maxStart = Math.max(0, fetchedModels.size() - visible);
            int start = Math.max(0, Math.min(modelListScroll, maxStart));
            for (int i = start; i < Math.min(start + visible, fetchedModels.size()); i++) {
                int iy = listY + 2 + (i - start) * 12;
                if (mx >= fieldX() && mx <= fieldX() + fieldW() && my >= iy && my < iy + 12) {
                    // A "(web)" suffix is rewritten on pick, so "name (web)" becomes "name-web" in
                    // the box.
                    modelBox.setValue(fetchedModels.get(i).replace(" (web)", "-web"));
                    modelListOpen = false;
                    if (modelToggleButton != null) modelToggleButton.setMessage(Component.literal("v"));
                    return true;
                }
            }
        }
        return super.mouseClicked(event, handled);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        if (modelListOpen && !fetchedModels.isEmpty()
                && mx >= fieldX() && mx <= fieldX() + fieldW()
                && my >= getListY() && my <= getListY() + getListHeight()) {
            int visible = getVisibleModelCount();
            int maxStart = Math.max(0, fetchedModels.size() - visible);
            // Each wheel event moves one row; scrolling up (positive scrollY) lowers the start
            // index. The event is consumed even when the whole list already fits.
            if (maxStart > 0) modelListScroll = Math.max(0, Math.min(maxStart, modelListScroll - (int)Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    private int getWorldTop() { return 46; }
    private int getApiTop() { return 92; }
    private int fieldX() { return panelLeft + LEFT_W; }
    private int fieldW() { return Math.max(120, panelW - LEFT_W - 8); }
    private int getUrlY() { return getApiTop() + 28; }
    private int getKeyY() { return getApiTop() + 46; }
    private int getFetchY() { return getApiTop() + 64; }
    private int getModelY() { return getApiTop() + 82; }
    /**
     * The dropdown opens upward from the model box but never above apiTop + 24. With 4 rows, listH
     * is 52 and modelY is 174, so listY is 118, just above the floor of 116.
     */
    private int getListY() { return Math.max(getApiTop() + 24, getModelY() - getListHeight() - 4); }
    private int getContextY() { return getApiTop() + 100; }
    private int getActionY() { return getApiTop() + 118; }
    private int getApiBottom() { return getApiTop() + 170; }
    private int getTopLinkX() { return Math.max(width - 96, 4); }
    /**
     * Between 1 and 4 rows are shown, depending on how many models were fetched.
     */
    private int getVisibleModelCount() { return Math.min(Math.max(fetchedModels.size(), 1), 4); }
    /**
     * This is 0 while the list is closed or empty, which also makes the scroll hit area empty.
     */
    private int getListHeight() { return modelListOpen && !fetchedModels.isEmpty() ? getVisibleModelCount() * 12 + 4 : 0; }

    private int getStoredContextTokens() {
        int stored = XxsxBuilder.getInstance().getConfig().contextMaxTokens();
        // A stored value of zero or less falls back to 70000.
        return stored > 0 ? stored : 70000;
    }

    /**
     * A blank or non-numeric box falls back to the stored value. Any parseable integer is returned
     * as-is, with no range check here.
     */
    private int getContextMaxTokens() {
        if (ctxBox == null) return getStoredContextTokens();
        String value = ctxBox.getValue();
        if (value == null || value.isBlank()) return getStoredContextTokens();
        Integer parsed = parseInt(value.trim());
        return parsed == null ? getStoredContextTokens() : parsed;
    }

    private String getCtxLabel() {
        // Integer division, so 70000 shows "70k tokens" and 1500 shows "1k tokens".
        return (getContextMaxTokens() / 1000) + "k tokens";
    }

    private String shortenModelLabel(String model) {
        if (model == null || model.isBlank()) return "未设置";
        // Names longer than 35 characters become their first 34 characters plus "...".
        return model.length() > 35 ? model.substring(0, 34) + "..." : model;
    }

    private void setStatus(String message, int color) {
        statusMsg = message == null ? "" : message;
        statusColor = color;
    }

    private Integer parseInt(String value) {
        if (value == null || value.isBlank()) return null;
        // Returns null instead of throwing, so callers only need a null check.
        try { return Integer.parseInt(value.trim()); } catch (NumberFormatException ignored) { return null; }
    }

    /**
     * Each RGB channel is interpolated linearly and alpha is forced opaque. Between 0xFF55FF55 and
     * 0xFFFFFF55 at t 0.5, red becomes 85 + 170 × 0.5 = 170, giving 0xFFAAFF55.
     */
    private static int lerpColor(int c1, int c2, float t) {
        int r = (int)(((c1 >> 16) & 0xFF) + (((c2 >> 16) & 0xFF) - ((c1 >> 16) & 0xFF)) * t);
        int g = (int)(((c1 >> 8) & 0xFF) + (((c2 >> 8) & 0xFF) - ((c1 >> 8) & 0xFF)) * t);
        int b = (int)((c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void drawStr(GuiGraphicsExtractor g, String text, int x, int y, int color) {
        g.text(font, text == null ? "" : text, x, y, ensureVisibleColor(color));
    }

    private void drawCenteredStr(GuiGraphicsExtractor g, String text, int centerX, int y, int color) {
        g.centeredText(font, text == null ? "" : text, centerX, y, ensureVisibleColor(color));
    }

    private int ensureVisibleColor(int color) {
        // Only a zero alpha byte is replaced, so 0x00FF00 becomes 0xFF00FF00 and any non-zero
        // alpha is kept.
        return (color >>> 24) == 0 ? (color | 0xFF000000) : color;
    }

    @Override
    public void onClose() {
        // If the screen's own minecraft reference is null, the client singleton is used to close
        // it instead.
        if (minecraft != null) minecraft.gui.setScreen(null);
        else Minecraft.getInstance().gui.setScreen(null);
    }
}
