// Stand-in for the host (Minecraft 1.20.1 with Forge 47): small shared helpers.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** getMillis: monotonic milliseconds. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
