// Stand-in for the host (Minecraft 1.20.1 with Forge 47): runs code only on one physical side.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import standin.Host;

public final class DistExecutor {
    private DistExecutor() {
    }

    /** Runs the supplied runnable only when the host runs as that dist. */
    @Deprecated
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (Host.dist == dist) {
            toRun.get().run();
        }
    }
}
