// Stand-in for the host (Minecraft 1.20.1 with Forge 47): source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: a new unseeded source. */
    static RandomSource m_216327_() {
        return new JavaRandomSource(new Random());
    }

    static RandomSource create(long seed) {
        return new JavaRandomSource(new Random(seed));
    }

    /** nextInt in [0, bound) */
    int m_188503_(int bound);

    /** nextInt */
    int m_188502_();

    /** nextFloat in [0, 1) */
    float m_188501_();

    /** nextDouble in [0, 1) */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();
}

/** RandomSource over java.util.Random. */
final class JavaRandomSource implements RandomSource {
    private final Random random;

    JavaRandomSource(Random random) {
        this.random = random;
    }

    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public int m_188502_() {
        return random.nextInt();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    @Override
    public boolean m_188499_() {
        return random.nextBoolean();
    }
}
