// Stand-in for the host (Minecraft 1.20.1 with Forge 47): the client: player, level, screen, sound, input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.Host;

public class Minecraft extends ReentrantBlockableEventLoop<Runnable> {
    private static final int KEY_ESCAPE = 256;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Window window;
    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft(Window window) {
        this.window = window;
    }

    /** getInstance. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Starts the client with a window of the given GUI-scaled size. */
    public static Minecraft create(int guiWidth, int guiHeight) {
        instance = new Minecraft(new Window(guiWidth, guiHeight));
        return instance;
    }

    public Window getWindow() {
        return this.window;
    }

    /** getSoundManager. */
    public SoundManager m_91106_() {
        return this.soundManager;
    }

    public void joinWorld(LocalPlayer player, ClientLevel level) {
        this.f_91074_ = player;
        this.f_91073_ = level;
    }

    /** setScreen: the old screen goes; a new one is set up at the window's GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, this.window.m_85445_(), this.window.m_85446_());
            Host.print("[screen] opened " + screen.getTitle().getString());
        } else if (old != null) {
            Host.print("[screen] closed");
        }
    }

    /** One client tick: queued tasks, ClientTickEvent START, the screen's tick, ClientTickEvent END. */
    public void tick() {
        this.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.f_91080_ != null) {
            this.f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the world backdrop, the HUD (RenderGuiEvent.Post), then the open screen on top. */
    public BufferedImage render(float partialTick) {
        int width = this.window.m_85445_();
        int height = this.window.m_85446_();
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        if (this.f_91073_ != null) {
            graphics.m_280509_(0, 0, width, height / 2, 0xFF7BA4E0);
            graphics.m_280509_(0, height / 2, width, height, 0xFF5B7F3A);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(this.window, graphics, partialTick));
        } else {
            graphics.m_280509_(0, 0, width, height, 0xFF000000);
        }
        if (this.f_91080_ != null) {
            this.f_91080_.m_88315_(graphics, this.mouseX, this.mouseY, partialTick);
        }
        return graphics.image();
    }

    /** Left-clicks the centre of the open screen's active widget with this label (any case). */
    public boolean click(String buttonText) {
        if (this.f_91080_ == null) {
            return false;
        }
        for (AbstractWidget widget : this.widgets()) {
            if (widget.f_93623_ && widget.m_6035_().getString().equalsIgnoreCase(buttonText)) {
                this.mouseX = widget.m_252754_() + widget.getWidth() / 2;
                this.mouseY = widget.m_252907_() + widget.getHeight() / 2;
                return this.f_91080_.mouseClicked(this.mouseX, this.mouseY, 0);
            }
        }
        return false;
    }

    /** A key press: Esc closes a screen that allows it; with no screen open, key mappings get the press. */
    public void pressKey(int keyCode) {
        if (this.f_91080_ == null) {
            KeyMapping.click(keyCode);
        } else if (keyCode == KEY_ESCAPE && this.f_91080_.m_6913_()) {
            this.m_91152_(null);
        }
    }

    /**
     * The open screen as text: its title, then the lines it draws and its buttons with their state,
     * each of these lines starting "[screen] " (so "[screen] " + the result prints every line
     * prefixed); "none" when no screen is open.
     */
    public String describeScreen() {
        if (this.f_91080_ == null) {
            return "none";
        }
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(this.window.m_85445_(), this.window.m_85446_(), BufferedImage.TYPE_INT_ARGB));
        this.f_91080_.m_88315_(graphics, this.mouseX, this.mouseY, 0.0F);
        List<String> labels = new ArrayList<>();
        StringBuilder buttons = new StringBuilder("[screen] buttons:");
        for (AbstractWidget widget : this.widgets()) {
            labels.add(widget.m_6035_().getString());
            buttons.append(" [").append(widget.m_6035_().getString()).append(widget.f_93623_ ? "]" : " (inactive)]");
        }
        StringBuilder out = new StringBuilder(this.f_91080_.getTitle().getString());
        for (String line : graphics.drawnText()) {
            if (!labels.contains(line)) {
                out.append("\n[screen]   ").append(line);
            }
        }
        return out.append('\n').append(buttons).toString();
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : this.f_91080_.children()) {
            if (child instanceof AbstractWidget widget) {
                widgets.add(widget);
            }
        }
        return widgets;
    }
}
