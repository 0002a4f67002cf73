/*
 * Settings screen that edits the world height multiplier and the external model provider's URL,
 * key, model and context token limit, and writes them to the shared config only on Save. init
 * builds every widget from the stored config at fixed layout offsets. extractRenderState draws the
 * panels and labels around those widgets each frame, then draws the model dropdown last so it lies
 * on top. Fetching models runs on a background future that both tick and the render pass poll,
 * moving the result into fetchedModels and the status line. mouseClicked and mouseScrolled handle
 * input over the open dropdown before the widgets see it.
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

public class ModConfigScreen extends Screen {
    /**
     * Height per multiplier step: the label shows BASE * mul, so mul 3 reads as 1152.
     */
    private static final int BASE = 384;
    /**
     * Allowed multiplier range; the text box, the -/+ buttons and the bar ratio all keep to it.
     */
    private static final int MIN_MUL = 1;
    private static final int MAX_MUL = 16;

    /**
     * Preferred panel width; init shrinks it toward width - 24 on narrow windows, but never below
     * 220.
     */
    private static final int PANEL_W = 300;
    /**
     * Space left of each input for its label; fields start at panelLeft + LEFT_W.
     */
    private static final int LEFT_W = 70;
    private static final int FIELD_H = 18;

    private EditBox mulBox;
    private EditBox urlBox;
    private EditBox keyBox;
    private EditBox modelBox;
    private EditBox ctxBox;
    private Button modelToggleButton;

    /**
     * Working multiplier, written to config only in applyAndClose.
     */
    private int mul = 1;
    /**
     * The dropdown is drawn and clickable only when it is open and fetchedModels is non-empty;
     * modelListScroll is the index of the first model shown.
     */
    private boolean modelListOpen = false;
    private int modelListScroll = 0;
    private List<String> fetchedModels = new ArrayList<>();
    /**
     * Pending background fetch, or null when there is none; pollFetchFuture consumes it once it is
     * done and resets it to null.
     */
    private CompletableFuture<List<String>> fetchFuture;
    /**
     * An empty status makes the render pass show the API hint line instead.
     */
    private Component statusMsg = Component.empty();
    private int statusColor = 0xFF808080;

    /**
     * Set in init from the window width; the layout getters below read them, so they must be set
     * before any widget is placed.
     */
    private int panelLeft;
    private int panelW;
    private int cx;

    public ModConfigScreen() { super(SmartCoreText.gui("title")); }

    @Override
    protected void init() {
        this.cx = this.width / 2;
        // Width 1000 gives min(300, max(220, 976)) = 300; width 200 gives min(300, max(220, 176))
        // = 220.
        this.panelW = Math.min(PANEL_W, Math.max(220, this.width - 24));
        this.panelLeft = this.cx - panelW / 2;
        int row1 = getWorldTop() + 18;
        // Each init reads every field from config again, so widget contents come from stored
        // values rather than earlier edits.
        this.mul = XxsxBuilder.getInstance().getConfig().worldHeightMultiplier();

        this.mulBox = new EditBox(this.font, cx - 14, row1, 32, 16, SmartCoreText.gui("config.multiplier"));
        this.mulBox.setValue(String.valueOf(this.mul));
        // Only in-range numbers update mul. Typing 20 keeps the previous mul while the box still
        // shows 20, and the label and bar follow mul, not the box.
        this.mulBox.setResponder(s -> {
            Integer v = parseInt(s);
            if (v != null && v >= MIN_MUL && v <= MAX_MUL) this.mul = v;
        });
        this.addRenderableWidget(this.mulBox);
        // Steps by one within range and writes the result back to the box, which runs the
        // responder again with an in-range value.
        this.addRenderableWidget(Button.builder(Component.literal("-"), b -> {
            if (this.mul > MIN_MUL) { this.mul--; this.mulBox.setValue(String.valueOf(this.mul)); }
        }).bounds(cx - 54, row1 - 1, 18, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            if (this.mul < MAX_MUL) { this.mul++; this.mulBox.setValue(String.valueOf(this.mul)); }
        }).bounds(cx + 36, row1 - 1, 18, 18).build());

        this.urlBox = new EditBox(this.font, fieldX(), getUrlY(), fieldW(), FIELD_H, SmartCoreText.gui("config.api_url"));
        this.urlBox.setMaxLength(256);
        this.urlBox.setValue(XxsxBuilder.getInstance().getConfig().providerUrl());
        this.addRenderableWidget(this.urlBox);

        this.keyBox = new EditBox(this.font, fieldX(), getKeyY(), fieldW(), FIELD_H, SmartCoreText.gui("config.key"));
        this.keyBox.setMaxLength(256);
        this.keyBox.setValue(XxsxBuilder.getInstance().getConfig().providerKey());
        this.addRenderableWidget(this.keyBox);

        // The fetch button and the built-in provider button share one row; the second takes the
        // rest of the field width, but at least 92.
        this.addRenderableWidget(Button.builder(SmartCoreText.gui("button.fetch_models"), b -> fetchModels())
            .bounds(fieldX(), getFetchY(), 96, FIELD_H).build());

        this.addRenderableWidget(Button.builder(SmartCoreText.gui("button.use_agnes"), b -> useBuiltinModel())
            .bounds(fieldX() + 102, getFetchY(), Math.max(92, fieldW() - 102), FIELD_H).build());

        // Narrowed by 22 to leave room for the toggle button at the right edge of the field
        // column.
        this.modelBox = new EditBox(this.font, fieldX(), getModelY(), fieldW() - 22, FIELD_H, SmartCoreText.gui("config.model"));
        this.modelBox.setMaxLength(128);
        this.modelBox.setValue(XxsxBuilder.getInstance().getConfig().getEffectiveModel());
        this.addRenderableWidget(this.modelBox);

        // The reference is kept so the arrow can be flipped when the list opens or closes from
        // other methods.
        this.modelToggleButton = this.addRenderableWidget(Button.builder(Component.literal(this.modelListOpen ? "^" : "v"), b -> toggleModelList())
            .bounds(fieldX() + fieldW() - FIELD_H, getModelY(), FIELD_H, FIELD_H).build());

        // On save, blank or non-numeric input falls back to the stored limit; see
        // getContextMaxTokens.
        this.ctxBox = new EditBox(this.font, fieldX(), getContextY(), 60, FIELD_H, SmartCoreText.gui("config.context"));
        this.ctxBox.setValue(String.valueOf(getStoredContextTokens()));
        this.addRenderableWidget(this.ctxBox);

        this.addRenderableWidget(Button.builder(SmartCoreText.gui("button.save"), b -> applyAndClose())
            .bounds(fieldX(), getActionY(), 62, FIELD_H).build());

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
            .bounds(fieldX() + 70, getActionY(), 50, FIELD_H).build());

        // The top-right link buttons open provider sites through the platform, and the outcome is
        // shown on the status line.
        this.addRenderableWidget(Button.builder(SmartCoreText.gui("button.agnes_site"), b ->
            openExternalUrl("https://platform.agnes-ai.com/", SmartCoreText.gui("button.agnes_site")))
            .bounds(getTopLinkX(), 8, 86, FIELD_H).build());

        this.addRenderableWidget(Button.builder(SmartCoreText.gui("button.deepseek_site"), b ->
            openExternalUrl("https://platform.deepseek.com/", SmartCoreText.gui("button.deepseek_site")))
            .bounds(getTopLinkX(), 30, 86, FIELD_H).build());
    }

    /**
     * With nothing fetched, the toggle does not open the list and shows a hint instead; opening
     * resets the scroll to the top.
     */
    private void toggleModelList() {
        if (this.fetchedModels.isEmpty()) {
            setStatus(SmartCoreText.gui("status.fetch_first"), 0xFFFFFF55);
            this.modelListOpen = false;
        } else {
            this.modelListOpen = !this.modelListOpen;
            this.modelListScroll = 0;
        }
        if (this.modelToggleButton != null) {
            this.modelToggleButton.setMessage(Component.literal(this.modelListOpen ? "^" : "v"));
        }
    }

    /**
     * Needs a non-empty trimmed URL and key. The old list is cleared and the dropdown closed, so
     * stale entries cannot be picked while loading. A new call replaces fetchFuture, so an earlier
     * request that has not yet been polled is never read.
     */
    private void fetchModels() {
        String url = this.urlBox.getValue().trim();
        String key = this.keyBox.getValue().trim();
        if (url.isEmpty() || key.isEmpty()) {
            setStatus(SmartCoreText.gui("status.enter_url_key"), 0xFFFF5555);
            return;
        }
        setStatus(SmartCoreText.gui("status.loading"), 0xFFFFFF55);
        this.fetchedModels = new ArrayList<>();
        this.modelListOpen = false;
        this.modelListScroll = 0;
        if (this.modelToggleButton != null) {
            this.modelToggleButton.setMessage(Component.literal("v"));
        }
        // supplyAsync runs the request on the common pool; only pollFetchFuture reads its result,
        // on the screen's thread.
        this.fetchFuture = CompletableFuture.supplyAsync(() ->
            ExternalProvider.fetchModels(url, key)
        );
    }

    /**
     * Calls switchToProvider on the live config right away rather than at Save, then copies its
     * URL, key and model into the fields.
     */
    private void useBuiltinModel() {
        BuilderConfig config = XxsxBuilder.getInstance().getConfig();
        config.switchToProvider("Agnes");

        this.urlBox.setValue(config.providerUrl());
        this.keyBox.setValue(config.providerKey());
        this.modelBox.setValue(config.getEffectiveModel());
        setStatus(SmartCoreText.gui("status.using_agnes"), 0xFF55FF55);
    }

    /**
     * Any exception, whether from a malformed URI or from the platform open call, is caught and
     * reported on the status line.
     */
    private void openExternalUrl(String url, Component label) {
        try {
            Util.getPlatform().openUri(new URI(url));
            setStatus(SmartCoreText.gui("status.opened", label), 0xFF55FF55);
        } catch (Exception e) {
            setStatus(SmartCoreText.gui("status.open_failed", label), 0xFFFF5555);
        }
    }

    /**
     * Writes the fields and the multiplier to config and saves the file first. Only then does it
     * ask the session manager, if one exists, to reload its provider, so the reload sees the new
     * values.
     */
    private void applyAndClose() {
        XxsxBuilder.getInstance().getConfig().applyConfig(
            this.urlBox.getValue().trim(),
            this.keyBox.getValue().trim(),
            this.modelBox.getValue().trim(),
            getContextMaxTokens());
        XxsxBuilder.getInstance().getConfig().setWorldHeightMultiplier(this.mul);
        XxsxBuilder.getInstance().getConfig().saveToFile();
        SessionManager sm = XxsxBuilder.getInstance().getSessionManager();
        if (sm != null) sm.reloadProvider();
        onClose();
    }

    @Override
    public void tick() {
        // Polled here as well as in the render pass; whichever runs first consumes the finished
        // future.
        super.tick();
        pollFetchFuture();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        pollFetchFuture();

        // Translucent full-screen backdrop, drawn before anything else.
        g.fill(0, 0, this.width, this.height, 0xD0101018);

        drawCenteredStr(g, SmartCoreText.gui("title"), this.cx, 10, 0xFFFFFFFF);
        drawCenteredStr(g, SmartCoreText.gui("config.version", XxsxBuilder.MOD_VERSION), this.cx, 22, 0xFFD8F4FF);
        drawCenteredStr(g, SmartCoreText.gui("config.intro"), this.cx, 34, 0xFFAAB6C2);

        int worldTop = getWorldTop();
        int apiTop = getApiTop();

        g.fill(panelLeft, worldTop, panelLeft + panelW, worldTop + 42, 0x24FFFFFF);
        g.outline(panelLeft, worldTop, panelW, 42, 0x28FFFFFF);
        drawCenteredStr(g, SmartCoreText.gui("config.world_height"), this.cx, worldTop + 4, 0xFFFFFF55);
        drawStr(g, SmartCoreText.gui("config.world_height_note"), panelLeft - 4, worldTop + 14, 0xFFAAAAAA);
        Component multiplierLabel = SmartCoreText.gui("config.multiplier", this.mul, BASE * this.mul);
        // Places the label 58 pixels right of centre, pulled left when needed so it ends at least
        // 4 pixels inside the window.
        int mlx = Math.min(this.width - font.width(multiplierLabel.getString()) - 4, panelLeft + panelW / 2 + 58);
        drawStr(g, multiplierLabel, mlx, worldTop + 27, 0xFFFFFFFF);
        int bl = panelLeft + 30;
        int br = panelLeft + panelW - 30;
        int by = worldTop + 36;
        g.fill(bl, by, br, by + 4, 0x30FFFFFF);
        // mul 1 gives 0 and 16 gives 1; mul 6 gives 5/15 ≈ 0.33, so the fill covers a third of br
        // - bl.
        float ratio = (float)(this.mul - MIN_MUL) / (MAX_MUL - MIN_MUL);
        int fw = (int)((br - bl) * ratio);
        // Goes from green to yellow over the first half and from yellow to red over the second; at
        // ratio 0.33 it blends green toward yellow with t ≈ 0.67.
        int bc = ratio < 0.5f ? lerpColor(0xFF55FF55, 0xFFFFFF55, ratio * 2) : lerpColor(0xFFFFFF55, 0xFFFF5555, (ratio - 0.5f) * 2);
        g.fill(bl, by, bl + fw, by + 4, bc);

        g.fill(panelLeft, apiTop, panelLeft + panelW, getApiBottom(), 0x24FFFFFF);
        g.outline(panelLeft, apiTop, panelW, getApiBottom() - apiTop, 0x28FFFFFF);
        drawCenteredStr(g, SmartCoreText.gui("config.api"), this.cx, apiTop + 4, 0xFFFFFF55);
        boolean hasStatus = !this.statusMsg.getString().isEmpty();
        Component apiLine = hasStatus ? this.statusMsg : SmartCoreText.gui("config.api_hint");
        int apiColor = hasStatus ? this.statusColor : 0xFF808080;
        drawCenteredStr(g, trimToWidth(apiLine.getString(), panelW - 8), this.cx, apiTop + 16, apiColor);
        drawStr(g, SmartCoreText.gui("config.api_url"), panelLeft + 4, getUrlY() + 2, 0xFFAAAAAA);
        drawStr(g, SmartCoreText.gui("config.key"), panelLeft + 4, getKeyY() + 2, 0xFFAAAAAA);
        drawStr(g, SmartCoreText.gui("config.model"), panelLeft + 4, getModelY() + 2, 0xFFAAAAAA);
        drawStr(g, SmartCoreText.gui("config.context"), panelLeft + 4, getContextY() + 2, 0xFFAAAAAA);
        drawStr(g, getCtxLabel(), fieldX() + 66, getContextY() + 2, 0xFF888888);
        drawCenteredStr(g, trimToWidth(SmartCoreText.gui("config.provider_note").getString(), panelW - 8), this.cx, apiTop + 134, 0xFF707070);
        drawCenteredStr(g, trimToWidth(SmartCoreText.gui("config.save_note").getString(), panelW - 8), this.cx, apiTop + 144, 0xFF707070);

        // Widgets are drawn after the panels so they sit on top; the dropdown comes after them so
        // it covers the fields above the model box.
        super.extractRenderState(g, mx, my, delta);

        if (this.modelListOpen && !this.fetchedModels.isEmpty()) {
            extractModelList(g, mx, my);
        }
    }

    /**
     * Runs only once the future is done, so get() does not block. A null list counts as empty. A
     * failure arrives from get() as an exception whose message, or class name when the message is
     * blank, goes to the status line, and the list is cleared. fetchFuture is nulled last so each
     * result is handled once.
     */
    private void pollFetchFuture() {
        if (this.fetchFuture != null && this.fetchFuture.isDone()) {
            try {
                List<String> models = this.fetchFuture.get();
                this.fetchedModels = models != null ? models : new ArrayList<>();
                this.modelListOpen = !this.fetchedModels.isEmpty();
                this.modelListScroll = 0;
                setStatus(this.fetchedModels.isEmpty() ? SmartCoreText.gui("status.no_models") : SmartCoreText.gui("status.models_fetched", this.fetchedModels.size()),
                        this.fetchedModels.isEmpty() ? 0xFFFF5555 : 0xFF55FF55);
            } catch (Exception e) {
                String msg = e.getMessage();
                setStatus(SmartCoreText.gui("status.fetch_failed", msg != null && !msg.isBlank() ? msg : e.getClass().getSimpleName()), 0xFFFF5555);
                this.fetchedModels = new ArrayList<>();
                this.modelListOpen = false;
            }
            if (this.modelToggleButton != null) {
                this.modelToggleButton.setMessage(Component.literal(this.modelListOpen ? "^" : "v"));
            }
            this.fetchFuture = null;
        }
    }

    /**
     * Draws up to four rows of 12 pixels each, starting at the clamped scroll index.
     */
    private void extractModelList(GuiGraphicsExtractor g, int mx, int my) {
        int listY = getListY();
        int listH = getListHeight();

        g.fill(fieldX(), listY, fieldX() + fieldW(), listY + listH, 0xEE222222);
        g.outline(fieldX(), listY, fieldW(), listH, 0x80FFFFFF);

        int visible = getVisibleModelCount();
        int maxStart = Math.max(0, this.fetchedModels.size() - visible);
        // Clamped here too because the list can shrink after scrolling; 10 models with 4 visible
        // gives maxStart 6.
        int start = Math.max(0, Math.min(this.modelListScroll, maxStart));

        for (int i = start; i < Math.min(start + visible, this.fetchedModels.size()); i++) {
            int iy = listY + 2 + (i - start) * 12;
            boolean hover = mx >= fieldX() && mx <= fieldX() + fieldW() && my >= iy && my < iy + 12;
            if (hover) g.fill(fieldX(), iy, fieldX() + fieldW(), iy + 12, 0x40FFFFFF);
            String label = shortenModelLabel(this.fetchedModels.get(i));
            drawStr(g, label, fieldX() + 2, iy + 2, hover ? 0xFFFFFF55 : 0xFFCCCCCC);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean handled) {
        // The row hit test mirrors extractModelList, so a click picks the row drawn under the
        // cursor; row height or start clamping must change in both places together.
        double mx = event.x(), my = event.y();
        if (this.modelListOpen && !this.fetchedModels.isEmpty()) {
            int listY = getListY();
            int visible = getVisibleModelCount();
            int maxStart = Math.max(0, this.fetchedModels.size() - visible);
            int start = Math.max(0, Math.min(this.modelListScroll, maxStart));
            for (int i = start; i < Math.min(start + visible, this.fetchedModels.size()); i++) {
                int iy = listY + 2 + (i - start) * 12;
                if (mx >= fieldX() && mx <= fieldX() + fieldW() && my >= iy && my < iy + 12) {
                    // A " (web)" suffix in the listed name is stored as "-web" in the model field.
                    this.modelBox.setValue(this.fetchedModels.get(i).replace(" (web)", "-web"));
                    this.modelListOpen = false;
                    if (this.modelToggleButton != null) {
                        this.modelToggleButton.setMessage(Component.literal("v"));
                    }
                    return true;
                }
            }
        }
        // Clicks outside the rows fall through to the widgets, and an open list stays open.
        return super.mouseClicked(event, handled);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Scrolling over the list moves one row per event whatever the wheel amount, and the event
        // is consumed even when there is nothing to scroll.
        if (this.modelListOpen && !this.fetchedModels.isEmpty() && mx >= fieldX() && mx <= fieldX() + fieldW() && my >= getListY() && my <= getListY() + getListHeight()) {
            int visible = getVisibleModelCount();
            int maxStart = Math.max(0, this.fetchedModels.size() - visible);
            if (maxStart > 0) {
                // Positive scrollY lowers the start index; with 6 models maxStart is 2, so the
                // scroll stays within 0..2.
                this.modelListScroll = Math.max(0, Math.min(maxStart, this.modelListScroll - (int) Math.signum(scrollY)));
            }
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    /**
     * Every API row is an offset from getApiTop (92): URL at 120, key 138, fetch 156, model 174,
     * context 192, buttons 210, panel bottom 262.
     */
    private int getWorldTop() { return 46; }
    private int getApiTop() { return 92; }
    private int fieldX() { return panelLeft + LEFT_W; }
    /**
     * A 300-wide panel gives 222; narrow panels keep at least 120.
     */
    private int fieldW() { return Math.max(120, panelW - LEFT_W - 8); }
    private int getUrlY() { return getApiTop() + 28; }
    private int getKeyY() { return getApiTop() + 46; }
    private int getFetchY() { return getApiTop() + 64; }
    private int getModelY() { return getApiTop() + 82; }
    /**
     * The list opens above the model box; with 4 rows (height 52) it starts at 174 - 52 - 4 = 118,
     * but never above 116, just below the status line.
     */
    private int getListY() { return Math.max(getApiTop() + 24, getModelY() - getListHeight() - 4); }
    private int getContextY() { return getApiTop() + 100; }
    private int getActionY() { return getApiTop() + 118; }
    private int getApiBottom() { return getApiTop() + 170; }
    private int getTopLinkX() { return Math.max(this.width - 96, 4); }
    /**
     * At most 4 rows; an empty list still counts as 1.
     */
    private int getVisibleModelCount() { return Math.min(Math.max(this.fetchedModels.size(), 1), 4); }
    /**
     * 4 rows give 4 * 12 + 4 = 52.
     */
    private int getListHeight() { return this.modelListOpen && !this.fetchedModels.isEmpty() ? getVisibleModelCount() * 12 + 4 : 0; }
    private int getStoredContextTokens() {
        int stored = XxsxBuilder.getInstance().getConfig().contextMaxTokens();
        // Stored values of zero or less fall back to 70000.
        return stored > 0 ? stored : 70000;
    }

    /**
     * Reads the box on every call, so the label beside it updates while typing. A null box before
     * init, blank text or a non-numeric value falls back to the stored limit, and parsed numbers
     * are returned as typed.
     */
    private int getContextMaxTokens() {
        if (this.ctxBox == null) return getStoredContextTokens();
        String raw = this.ctxBox.getValue();
        if (raw == null || raw.isBlank()) return getStoredContextTokens();
        Integer parsed = parseInt(raw.trim());
        return parsed == null ? getStoredContextTokens() : parsed;
    }

    private Component getCtxLabel() {
        // Integer division shows thousands: 70000 displays as 70 and 1500 as 1.
        return SmartCoreText.gui("config.context_value", getContextMaxTokens() / 1000);
    }

    private String shortenModelLabel(String value) {
        if (value == null || value.isBlank()) return SmartCoreText.gui("model.unset").getString();
        // Names over 35 characters keep their first 34 plus "...", so a 40-character id shows as
        // 37 characters.
        return value.length() > 35 ? value.substring(0, 34) + "..." : value;
    }

    private void setStatus(Component msg, int color) {
        this.statusMsg = msg == null ? Component.empty() : msg;
        this.statusColor = color;
    }

    /**
     * Returns null instead of throwing for blank text, non-numeric text or text outside the int
     * range.
     */
    private Integer parseInt(String s) {
        if (s == null || s.isBlank()) return null;
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static int lerpColor(int c1, int c2, float t) {
        // Blends each 8-bit channel separately and forces full alpha; green to yellow at t 0.5
        // gives a red channel of 85 + (255 - 85) * 0.5 = 170.
        int r = (int)(((c1 >> 16) & 0xFF) + (((c2 >> 16) & 0xFF) - ((c1 >> 16) & 0xFF)) * t);
        int g = (int)(((c1 >> 8) & 0xFF) + (((c2 >> 8) & 0xFF) - ((c1 >> 8) & 0xFF)) * t);
        int b = (int)((c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void drawStr(GuiGraphicsExtractor g, String text, int x, int y, int argb) {
        g.text(this.font, text == null ? "" : text, x, y, ensureVisibleColor(argb));
    }

    private void drawStr(GuiGraphicsExtractor g, Component text, int x, int y, int argb) {
        drawStr(g, text == null ? "" : text.getString(), x, y, argb);
    }

    private void drawCenteredStr(GuiGraphicsExtractor g, String text, int centerX, int y, int argb) {
        g.centeredText(this.font, text == null ? "" : text, centerX, y, ensureVisibleColor(argb));
    }

    private void drawCenteredStr(GuiGraphicsExtractor g, Component text, int centerX, int y, int argb) {
        drawCenteredStr(g, text == null ? "" : text.getString(), centerX, y, argb);
    }

    private int ensureVisibleColor(int argb) {
        // A colour with zero alpha gets alpha 0xFF, so a plain 0xRRGGBB value is still drawn
        // opaque.
        return (argb >>> 24) == 0 ? (argb | 0xFF000000) : argb;
    }

    private String trimToWidth(String text, int maxWidth) {
        // Fits text within maxWidth pixels by cutting it and appending "...", with width reserved
        // for the ellipsis itself.
        if (text == null || this.font.width(text) <= maxWidth) {
            return text == null ? "" : text;
        }
        String ellipsis = "...";
        return this.font.plainSubstrByWidth(text, Math.max(1, maxWidth - this.font.width(ellipsis))) + ellipsis;
    }

    @Override
    public void onClose() {
        // Closes to no screen rather than to a parent, using the global client instance when this
        // screen has no minecraft reference.
        if (this.minecraft != null) this.minecraft.gui.setScreen(null);
        else Minecraft.getInstance().gui.setScreen(null);
    }
}
