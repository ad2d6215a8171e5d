/*
 * Runs timed full-screen horror overlays on the client and plays positioned sounds.
 * triggerVisualEffect adds an effect to a small static list, or merges it into a live entry of the
 * same type. onClientTick advances a shared tick counter and counts each effect down, removing it
 * when it expires. renderHud, called each GUI frame, turns each effect's elapsed ticks plus the
 * partial tick into a 0..1 progress value and draws it with the routine for its type. clientTicks
 * also drives the frame-to-frame animation of the static and the jumpscare. renderVignette is
 * shared with the question screen.
 */
package com.example.quietprotocol.client;

import com.example.quietprotocol.QuietProtocolMod;
import com.example.quietprotocol.client.gui.QuestionScreen;
import com.example.quietprotocol.horror.HorrorVisualEffectType;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.event.TickEvent;

public final class HorrorClientRuntime {
    /**
     * Merging by type keeps at most one entry per type, and this cap bounds the list to six
     * entries.
     */
    private static final int MAX_EFFECTS = 6;
    private static final String JUMPSCARE_TEXTURE_DIR = "textures/gui/jumpscares/";
    private static final List<ActiveEffect> EFFECTS = new ArrayList<>();
    /**
     * The two numbers are each image's pixel size. They serve as both the source region and the
     * full texture size in the blit, and they set the aspect ratio in the cover-fit scale.
     */
    private static final List<JumpscareTexture> JUMPSCARE_TEXTURES = List.of(
        new JumpscareTexture(jumpscareTexture("jumpscare_01.jpg"), 2958, 4194),
        new JumpscareTexture(jumpscareTexture("jumpscare_02.jpg"), 2961, 4206),
        new JumpscareTexture(jumpscareTexture("jumpscare_03.jpg"), 2964, 4200),
        new JumpscareTexture(jumpscareTexture("jumpscare_04.jpg"), 2952, 4202),
        new JumpscareTexture(jumpscareTexture("jumpscare_05.jpg"), 2964, 4203)
    );

    /**
     * Goes up on every END tick, even with no effects active, and is never reset, so it wraps like
     * any int. It feeds the static pattern, the jumpscare pulse and the shake noise.
     */
    private static int clientTicks;

    private HorrorClientRuntime() {
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so filtering to END counts each tick
        // once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        clientTicks++;
        if (EFFECTS.isEmpty()) {
            return;
        }

        // Removing through the iterator avoids a ConcurrentModificationException. An effect
        // triggered with 1 tick is gone after the first END tick.
        Iterator<ActiveEffect> it = EFFECTS.iterator();
        while (it.hasNext()) {
            ActiveEffect effect = it.next();
            effect.remainingTicks--;
            if (effect.remainingTicks <= 0) {
                it.remove();
            }
        }
    }

    public static void renderHud(GuiGraphics guiGraphics, Window window, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        // No overlay is drawn while f_91074_ or f_91073_ is null or while a QuestionScreen is the
        // current f_91080_. Effects still count down during that time.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ instanceof QuestionScreen) {
            return;
        }
        if (EFFECTS.isEmpty()) {
            return;
        }

        int width = window.m_85445_();
        int height = window.m_85446_();
        // Effects are drawn in list order, so later-added effects paint over earlier ones.
        for (ActiveEffect effect : EFFECTS) {
            renderEffect(guiGraphics, width, height, effect, partialTick);
        }
    }

    public static void triggerVisualEffect(String effectKey, int durationTicks, float intensity, int seed) {
        // Unknown keys and non-positive durations are dropped silently. This also means every
        // stored totalTicks is positive.
        Optional<HorrorVisualEffectType> type = HorrorVisualEffectType.fromId(effectKey);
        if (type.isEmpty() || durationTicks <= 0) {
            return;
        }
        HorrorVisualEffectType resolved = type.get();
        float clampedIntensity = Mth.m_14036_(intensity, 0.0f, 1.0f);

        // A re-trigger takes the larger of the old and new values for remaining, total and
        // intensity, but replaces the seed. Example: with remaining 10 of total 40 and a new
        // duration of 30, the effect becomes 30 of 40, so progress moves back from 0.75 to 0.25.
        for (ActiveEffect existing : EFFECTS) {
            if (existing.type == resolved) {
                existing.remainingTicks = Math.max(existing.remainingTicks, durationTicks);
                existing.totalTicks = Math.max(existing.totalTicks, durationTicks);
                existing.intensity = Math.max(existing.intensity, clampedIntensity);
                existing.seed = seed;
                return;
            }
        }

        // When the list is full, index 0, the oldest entry still present, is evicted to make room.
        if (EFFECTS.size() >= MAX_EFFECTS) {
            EFFECTS.remove(0);
        }
        EFFECTS.add(new ActiveEffect(resolved, durationTicks, durationTicks, clampedIntensity, seed));
    }

    public static void playLocalSound(String soundId, double x, double y, double z, String sourceName, float volume, float pitch) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(soundId);
        // A null id or a null registry result ends the call with nothing played.
        if (id == null) {
            return;
        }
        SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(id);
        if (sound == null) {
            return;
        }

        // sourceName is compared with equals, so case must match, against each SoundSource's
        // m_12676_() value. A null, blank or unmatched name keeps AMBIENT.
        SoundSource source = SoundSource.AMBIENT;
        if (sourceName != null && !sourceName.isBlank()) {
            for (SoundSource value : SoundSource.values()) {
                if (value.m_12676_().equals(sourceName)) {
                    source = value;
                    break;
                }
            }
        }

        minecraft.f_91073_.m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    private static void renderEffect(GuiGraphics guiGraphics, int width, int height, ActiveEffect effect, float partialTick) {
        // Adding partialTick lets fades move smoothly between ticks. Example: total 40, remaining
        // 30 and partial 0.5 give elapsed 10.5 and a ratio of 0.2625. The totalTicks guard returns
        // t = 1 instead of dividing by zero.
        float elapsed = effect.totalTicks - effect.remainingTicks + partialTick;
        float t = effect.totalTicks <= 0 ? 1.0f : Mth.m_14036_(elapsed / effect.totalTicks, 0.0f, 1.0f);
        switch (effect.type) {
            case DIM_PULSE -> renderDimPulse(guiGraphics, width, height, t, effect.intensity);
            case STATIC_FLICKER -> renderStatic(guiGraphics, width, height, t, effect.intensity, effect.seed);
            case PERIPHERAL_SILHOUETTE -> renderSilhouette(guiGraphics, width, height, t, effect.intensity, effect.seed);
            case FLASH -> renderFlash(guiGraphics, width, height, t, effect.intensity);
            case JUMPSCARE_FACE -> renderJumpscare(guiGraphics, width, height, t, effect.intensity, effect.seed);
            default -> {
            }
        }
    }

    private static void renderDimPulse(GuiGraphics guiGraphics, int width, int height, float t, float intensity) {
        // sin(pi t) is 0 at both ends and 1 at t = 0.5, so the dim peaks mid-life. At intensity 1
        // and t 0.5 the factor is 0.55, which truncates to alpha 140.
        float curve = (float) Math.sin(Math.PI * t);
        float alpha = Mth.m_14036_(0.55f * intensity * curve, 0.0f, 0.85f);
        int a = Mth.m_14045_((int) (alpha * 255.0f), 0, 255);
        // Shifting alpha into the top byte with RGB left at zero gives translucent black.
        guiGraphics.m_280509_(0, 0, width, height, a << 24);
        renderVignette(guiGraphics, width, height, Mth.m_14036_(0.65f * intensity * curve, 0.0f, 0.85f));
    }

    private static void renderStatic(GuiGraphics guiGraphics, int width, int height, float t, float intensity, int seed) {
        float curve = (float) Math.sin(Math.PI * t);
        float alpha = Mth.m_14036_(0.40f * intensity * curve, 0.0f, 0.65f);
        int a = Mth.m_14045_((int) (alpha * 255.0f), 0, 255);
        guiGraphics.m_280509_(0, 0, width, height, a << 24);

        int count = (int) Mth.m_14179_(intensity, 18.0f, 38.0f);
        // Folding clientTicks into the seed reshuffles the specks every tick, while a given seed
        // and tick always produce the same pattern.
        int s = seed ^ (clientTicks * 1664525);
        for (int i = 0; i < count; i++) {
            // Each speck advances this linear congruential state four times. Only the high bits
            // are read, because the low bits of such a generator repeat with short periods.
            s = s * 1664525 + 1013904223;
            // The unsigned shift keeps the operand non-negative, and Math.max(1, ...) avoids a
            // zero modulus on a zero-sized window.
            int x = Math.floorMod(s >>> 16, Math.max(1, width));
            s = s * 1664525 + 1013904223;
            int y = Math.floorMod(s >>> 16, Math.max(1, height));
            s = s * 1664525 + 1013904223;
            // The top three bits make w range from 1 to 8, and the top two bits make h range from
            // 1 to 4.
            int w = 1 + (s >>> 29);
            s = s * 1664525 + 1013904223;
            int h = 1 + (s >>> 30);
            // ca falls between 16 and 31, so each speck is a faint pale 0xDDE2EB mark.
            int ca = 16 + ((s >>> 24) & 0x0F);
            int c = (ca << 24) | 0x00DDE2EB;
            // Only the right and bottom edges are clipped to the screen, because x and y are
            // already inside it.
            guiGraphics.m_280509_(x, y, Math.min(width, x + w), Math.min(height, y + h), c);
        }
    }

    private static void renderSilhouette(GuiGraphics guiGraphics, int width, int height, float t, float intensity, int seed) {
        float curve = (float) Math.sin(Math.PI * t);
        float alpha = Mth.m_14036_(0.70f * intensity * curve, 0.0f, 0.90f);
        int a = Mth.m_14045_((int) (alpha * 255.0f), 0, 255);
        // Example at 1920x1080: w1 = 120, w2 = max(138, 192) = 192 and h = 360. Bit 0 of the seed
        // picks the side, even meaning left.
        int w1 = Math.max(36, width / 16);
        int w2 = Math.max(w1 + 18, width / 10);
        int h = Math.max(90, height / 3);
        boolean left = (seed & 1) == 0;
        // The unsigned shift keeps the value non-negative before the modulus. yCenter then becomes
        // the band's top by subtracting half the height.
        int yCenter = (seed >>> 2) % Math.max(1, height);
        int y = Mth.m_14045_(yCenter - h / 2, 16, Math.max(16, height - h - 16));

        int c1 = a << 24;
        // The inner strip is 62 alpha steps lighter, floored at 0, so the shape is darkest against
        // the screen edge.
        int c2 = Math.max(0, a - 62) << 24;
        if (left) {
            guiGraphics.m_280509_(0, y, w1, y + h, c1);
            guiGraphics.m_280509_(w1, y, w2, y + h, c2);
        } else {
            guiGraphics.m_280509_(width - w1, y, width, y + h, c1);
            guiGraphics.m_280509_(width - w2, y, width - w1, y + h, c2);
        }
    }

    private static void renderFlash(GuiGraphics guiGraphics, int width, int height, float t, float intensity) {
        // Unlike the sine-shaped effects, the flash starts at full intensity and fades linearly to
        // zero at the end.
        float alpha = Mth.m_14036_(intensity * (1.0f - t), 0.0f, 1.0f);
        int a = Mth.m_14045_((int) (alpha * 255.0f), 0, 255);
        guiGraphics.m_280509_(0, 0, width, height, a << 24);
    }

    private static void renderJumpscare(GuiGraphics guiGraphics, int width, int height, float t, float intensity, int seed) {
        if (JUMPSCARE_TEXTURES.isEmpty()) {
            return;
        }

        // floorMod keeps negative seeds in range. For example, seed -1 picks index 4,
        // jumpscare_05.
        JumpscareTexture texture = JUMPSCARE_TEXTURES.get(Math.floorMod(seed, JUMPSCARE_TEXTURES.size()));
        // t / 0.03 reaches 1 after the first 3% of the lifetime. The fade-out ratio falls below 1
        // only in the last 32%.
        float fadeIn = Mth.m_14036_(t / 0.03f, 0.0f, 1.0f);
        float fadeOut = Mth.m_14036_((1.0f - t) / 0.32f, 0.0f, 1.0f);
        float envelope = fadeIn * fadeOut;
        // pulse wobbles between 0.86 and 1.10. The seed's low five bits shift its phase so
        // different seeds are not in step.
        float pulse = 0.98f + (0.12f * (float) Math.sin((clientTicks * 1.95f) + (seed & 31)));
        float alpha = Mth.m_14036_((0.52f + intensity * 0.78f) * envelope * pulse, 0.0f, 1.0f);
        // Skips all drawing for nearly invisible frames, such as the very start of the fade-in and
        // the very end of the fade-out.
        if (alpha <= 0.01f) {
            return;
        }

        // surge falls from 1 at t = 0 to 0 at t = 0.52. At intensity 1, zoom falls from 1.60 to
        // 1.26 and shake falls from 20 to 4 pixels.
        float surge = 1.0f - Mth.m_14036_(t / 0.52f, 0.0f, 1.0f);
        float zoom = 1.14f + (surge * 0.34f) + (intensity * 0.12f);
        float shake = intensity * (4.0f + surge * 16.0f);
        int offsetX = Math.round(signedNoise(seed, 17, clientTicks) * shake);
        int offsetY = Math.round(signedNoise(seed, 59, clientTicks) * shake * 0.72f);
        int overscan = 32 + Mth.m_14167_(shake * 4.0f);
        // This is a cover fit: the larger ratio makes the image fill the screen plus the overscan
        // on both axes, so shake never exposes an edge. At 1920x1080 with overscan 32 and the
        // 2958x4194 image, the ratios are 1984/2958 ≈ 0.671 and 1144/4194 ≈ 0.273, so the width
        // ratio wins before zoom is applied.
        float scale = Math.max((width + overscan * 2.0f) / texture.width(), (height + overscan * 2.0f) / texture.height()) * zoom;
        int drawWidth = Math.round(texture.width() * scale);
        int drawHeight = Math.round(texture.height() * scale);
        // Centering uses the oversized image, so x and y are usually negative.
        int x = ((width - drawWidth) / 2) + offsetX;
        int y = ((height - drawHeight) / 2) + offsetY;

        // A near-black backdrop scaled by alpha darkens the world behind the image.
        int backdropAlpha = Mth.m_14045_((int) (alpha * 176.0f), 0, 220);
        guiGraphics.m_280509_(0, 0, width, height, (backdropAlpha << 24) | 0x050102);
        // Blending must be on for the alpha in the colour tint to apply. Resetting the colour to
        // white and turning blending off afterwards keeps later GUI draws untinted.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
        guiGraphics.m_280411_(texture.location(), x, y, drawWidth, drawHeight, 0.0f, 0.0f, texture.width(), texture.height(), texture.width(), texture.height());
        guiGraphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        // A pale wash is drawn over the image, then the vignette frames everything.
        int flashAlpha = Mth.m_14045_((int) (alpha * 72.0f), 0, 120);
        guiGraphics.m_280509_(0, 0, width, height, (flashAlpha << 24) | 0xE6D2D8);
        renderVignette(guiGraphics, width, height, Mth.m_14036_((alpha * 0.92f) + (intensity * 0.18f), 0.0f, 0.96f));
    }

    /**
     * Also draws the question screen's vignette.
     */
    public static void renderVignette(GuiGraphics guiGraphics, int width, int height, float intensity) {
        // Example at 1920x1080: 1080 / 6 = 180, which is capped at 92. Small windows get at least
        // 36.
        int depth = Math.max(36, Math.min(92, Math.min(width, height) / 6));
        int edgeA = Mth.m_14045_((int) (intensity * 255.0f), 0, 255);
        int edge = edgeA << 24;
        int none = 0x00000000;
        guiGraphics.m_280024_(0, 0, width, depth, edge, none);
        guiGraphics.m_280024_(0, height - depth, width, height, none, edge);
        // The gradient fill is vertical only, so the side bands fade inward one column at a time.
        for (int i = 0; i < depth; i++) {
            // Integer alpha falls linearly inward. With edgeA 200 and depth 92, column 0 gets 200
            // and column 46 gets 100.
            int column = (edgeA * (depth - i) / depth) << 24;
            guiGraphics.m_280509_(i, 0, i + 1, height, column);
            guiGraphics.m_280509_(width - 1 - i, 0, width - i, height, column);
        }
    }

    // Deterministic pseudo-random value in roughly [-1, 1].
    private static float signedNoise(int seed, int salt, int tick) {
        // Each salt (17 for x, 59 for y) gives its own stream, so the two shake offsets differ for
        // the same seed and tick.
        int value = seed ^ (salt * 73428767) ^ (tick * 912931);
        value = (value * 1103515245) + 12345;
        // The value keeps 24 bits (0..16777215). Dividing by half of that maximum gives 0..2, and
        // subtracting 1 maps bits 0 to -1 and the maximum to exactly 1.
        int bits = (value >>> 8) & 0x00FFFFFF;
        return (bits / 8_388_607.5f) - 1.0f;
    }

    private static ResourceLocation jumpscareTexture(String fileName) {
        return new ResourceLocation(QuietProtocolMod.MODID, JUMPSCARE_TEXTURE_DIR + fileName);
    }

    private record JumpscareTexture(ResourceLocation location, int width, int height) {
    }

    /**
     * Mutable so that re-triggers update an entry in place. The final type field is the merge key.
     */
    private static final class ActiveEffect {
        private final HorrorVisualEffectType type;
        private int totalTicks;
        private int remainingTicks;
        private float intensity;
        private int seed;

        private ActiveEffect(HorrorVisualEffectType type, int totalTicks, int remainingTicks, float intensity, int seed) {
            this.type = type;
            this.totalTicks = totalTicks;
            this.remainingTicks = remainingTicks;
            this.intensity = intensity;
            this.seed = seed;
        }
    }
}
