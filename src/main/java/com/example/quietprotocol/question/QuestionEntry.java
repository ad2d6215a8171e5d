/*
 * Immutable record grouping a question's id, translation key, stage, trigger data, weight and
 * onceOnly flag.
 */
package com.example.quietprotocol.question;

public record QuestionEntry(
        String id,
        String translationKey,
        QuestionStage stage,
        String primaryTrigger,
        QuestionTriggerType triggerType,
        int weight,
        boolean onceOnly
) {
}
