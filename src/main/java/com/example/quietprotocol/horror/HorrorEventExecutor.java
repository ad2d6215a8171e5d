/*
 * Action run for one horror event; returning false makes the manager schedule a short retry
 * instead of recording the event.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.data.QuestionSavedData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface HorrorEventExecutor {
	boolean execute(ServerPlayer player, QuestionSavedData.ProtocolPlayerState state, long timeNow, RandomSource random);
}
