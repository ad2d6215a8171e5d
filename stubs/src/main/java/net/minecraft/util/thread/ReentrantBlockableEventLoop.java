// Stand-in for the host (Minecraft 1.20.1 with Forge 47): task queue of a main thread (the client's).
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class ReentrantBlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    /** Queues the task; it runs on the next runAllTasks (start of the next client tick). */
    @Override
    public void execute(Runnable task) {
        this.pending.add(task);
    }

    /** Runs queued tasks, including those they queue, until none is left. */
    public void runAllTasks() {
        Runnable task;
        while ((task = this.pending.poll()) != null) {
            task.run();
        }
    }
}
