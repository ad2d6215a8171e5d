/*
 * Defines five ordered stages, each with a numeric horror level from 1 to 5 and a translation key,
 * and looks stages up by level or by name.
 */
package com.example.quietprotocol.question;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public enum QuestionStage {
    UNEASY(1, "quiet_protocol.stage.uneasy"),
    UNCANNY(2, "quiet_protocol.stage.uncanny"),
    DISTURBING(3, "quiet_protocol.stage.disturbing"),
    BREAKDOWN(4, "quiet_protocol.stage.breakdown"),
    RELEASE(5, "quiet_protocol.stage.release");

    private final int horrorLevel;
    private final String translationKey;

    QuestionStage(int horrorLevel, String translationKey) {
        this.horrorLevel = horrorLevel;
        this.translationKey = translationKey;
    }

    public int horrorLevel() {
        return horrorLevel;
    }

    public String translationKey() {
        return translationKey;
    }

    /**
     * Returns the exact match first. Out-of-range levels clamp: 0 or -3 give UNEASY, and 6 or 99
     * give RELEASE.
     */
    public static QuestionStage fromLevel(int horrorLevel) {
        for (QuestionStage stage : values()) {
            if (stage.horrorLevel == horrorLevel) {
                return stage;
            }
        }

        return horrorLevel <= UNEASY.horrorLevel ? UNEASY : RELEASE;
    }

    public static Optional<QuestionStage> fromName(String rawName) {
        if (rawName == null || rawName.isBlank()) {
            return Optional.empty();
        }

        // Locale.ROOT keeps upper-casing independent of the default locale, so "  breakdown " maps
        // to BREAKDOWN; an unmatched name gives an empty Optional.
        String normalized = rawName.trim().toUpperCase(Locale.ROOT);
        return Arrays.stream(values())
            .filter(stage -> stage.name().equals(normalized))
            .findFirst();
    }
}
