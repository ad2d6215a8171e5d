/*
 * Holds one horror event's id, lowest stage, pick weight, cooldown and action; normalizedWeight
 * clamps negative weights to zero.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.question.QuestionStage;

public record HorrorEventDefinition(
		String id,
		QuestionStage minimumStage,
		int weight,
		int cooldownTicks,
		HorrorEventExecutor executor
) {
	public int normalizedWeight() {
		return Math.max(0, weight);
	}
}
