// Stand-in for the host (Minecraft 1.20.1 with Forge 47): GUI drawing into an ARGB image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import standin.Host;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Map<String, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> drawnText = new ArrayList<>();
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;
    private float alpha = 1.0F;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    public BufferedImage image() {
        return this.image;
    }

    /** Every string drawn so far, in drawing order. */
    public List<String> drawnText() {
        return this.drawnText;
    }

    /** fill: solid rectangle, corners in either order. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        this.graphics.setPaint(this.tinted(argb));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** fillGradient: top colour at y1 fading to the bottom colour at y2. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        this.graphics.setPaint(new GradientPaint(0, y1, this.tinted(colorTop), 0, y2, this.tinted(colorBottom)));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawCenteredString: text centred on centerX with a 1px shadow a quarter as bright. */
    public void m_280653_(Font font, Component text, int centerX, int y, int rgb) {
        String s = text.getString();
        this.drawnText.add(s);
        // A colour with no alpha is opaque, as in vanilla text.
        int argb = (rgb & 0xFC000000) == 0 ? rgb | 0xFF000000 : rgb;
        int x = centerX - font.width(s) / 2;
        this.graphics.setFont(font.awtFont);
        this.graphics.setPaint(this.tinted((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2));
        this.graphics.drawString(s, x + 1, y + 8);
        this.graphics.setPaint(this.tinted(argb));
        this.graphics.drawString(s, x, y + 7);
    }

    /** setColor: tint multiplied into every later draw. */
    public void m_280246_(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * blit: the region (u, v, uWidth, vHeight) of a texture of texWidth x texHeight scaled into the
     * rectangle (x, y, width, height); the image is read from the classpath asset and scaled to those units.
     */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture.toString(), GuiGraphics::load);
        double sx = (double) tex.getWidth() / texWidth;
        double sy = (double) tex.getHeight() / texHeight;
        Composite old = this.graphics.getComposite();
        this.graphics.setComposite(RenderSystem.composite(this.alpha));
        this.graphics.drawImage(tex, x, y, x + width, y + height, (int) Math.round(u * sx), (int) Math.round(v * sy),
            (int) Math.round((u + uWidth) * sx), (int) Math.round((v + vHeight) * sy), null);
        this.graphics.setComposite(old);
    }

    private static BufferedImage load(String id) {
        int colon = id.indexOf(':');
        String path = "assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1);
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            BufferedImage read = in == null ? null : ImageIO.read(in);
            if (read != null) {
                return read;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host.print("[error] missing texture " + id);
        // The missing texture: magenta and black squares.
        BufferedImage missing = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        missing.setRGB(0, 0, 0xFFF800F8);
        missing.setRGB(1, 1, 0xFFF800F8);
        missing.setRGB(1, 0, 0xFF000000);
        missing.setRGB(0, 1, 0xFF000000);
        return missing;
    }

    private Color tinted(int argb) {
        return new Color(channel(argb >> 16, this.red), channel(argb >> 8, this.green), channel(argb, this.blue), channel(argb >>> 24, this.alpha));
    }

    private static int channel(int value, float factor) {
        return Math.max(0, Math.min(255, Math.round((value & 0xFF) * factor)));
    }
}
