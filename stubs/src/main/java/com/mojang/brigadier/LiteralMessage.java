// Replacement for Brigadier (com.mojang.brigadier): a plain text message, written from the mod's calls.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
