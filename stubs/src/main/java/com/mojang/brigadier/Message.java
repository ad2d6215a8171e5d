// Replacement for Brigadier (com.mojang.brigadier): a message an error or a suggestion carries, written from the mod's calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
