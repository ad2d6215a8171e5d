/*
 * Categories tagging each question's trigger; the repository stores one per entry and requires it
 * non-null, but none of its lookups filter on it.
 */
package com.example.quietprotocol.question;

public enum QuestionTriggerType {
    WORLD,
    RESOURCE,
    CRAFTING,
    SURVIVAL,
    TIME,
    SLEEP,
    EXPLORATION,
    MINING,
    SMELTING,
    COMBAT,
    DAMAGE,
    DEATH,
    WEATHER,
    DIMENSION,
    STRUCTURE,
    ALCHEMY,
    OBSERVATION,
    HOSTILE_ACTIVITY,
    HOMECOMING,
    ARCANA,
    EQUIPMENT,
    BOSS,
    STAGE
}
