// Stand-in for the host (Minecraft 1.20.1 with Forge 47): input key kinds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
