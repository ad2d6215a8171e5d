/*
 * Static registry of the horror events: string ids, fixed definitions with minimum stage, base
 * weight, cooldown and action, and a lookup map by id. HorrorEventManager iterates all() to build
 * its weighted pool, checks these ids for config switches and context weights, and uses byId for
 * forced events.
 */
package com.example.quietprotocol.horror;

import com.example.quietprotocol.question.QuestionStage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HorrorEventRepository {
	public static final String AMBIENT_SOUND = "ambient_sound";
	public static final String PROTOCOL_MESSAGE = "protocol_message";
	public static final String VISUAL_DISTORTION = "visual_distortion";
	public static final String PERIPHERAL_SILHOUETTE = "peripheral_silhouette";
	public static final String DARKNESS_BLIP = "darkness_blip";
	public static final String JUMPSCARE = "jumpscare";
	public static final String MANIFEST_SIGN = "manifest_sign";
	public static final String RARE_LIGHTNING = "rare_lightning";
	public static final String BLOCK_DISTURBANCE = "block_disturbance";
	public static final String DISTANT_WATCHER = "distant_watcher";
	public static final String CONTAINMENT_SHIFT = "containment_shift";
	public static final String OBSERVATION_BLACKOUT = "observation_blackout";
	public static final String PERSONAL_ADDRESS = "personal_address";

	/**
	 * Base weights here feed contextualWeight, where the jumpscare's is replaced by a stage-based
	 * value, and the jumpscare's cooldown of 0 is replaced by a config value. The list order sets
	 * the iteration order in selectEvent.
	 */
	private static final List<HorrorEventDefinition> ALL = List.of(
			new HorrorEventDefinition(AMBIENT_SOUND, QuestionStage.UNEASY, 10, 900, HorrorEventActions::ambientSound),
			new HorrorEventDefinition(PROTOCOL_MESSAGE, QuestionStage.UNCANNY, 7, 3600, HorrorEventActions::protocolMessage),
			new HorrorEventDefinition(VISUAL_DISTORTION, QuestionStage.UNCANNY, 6, 2400, HorrorEventActions::visualDistortion),
			new HorrorEventDefinition(PERIPHERAL_SILHOUETTE, QuestionStage.DISTURBING, 5, 2100, HorrorEventActions::peripheralSilhouette),
			new HorrorEventDefinition(DARKNESS_BLIP, QuestionStage.DISTURBING, 3, 6000, HorrorEventActions::darknessBlip),
			new HorrorEventDefinition(MANIFEST_SIGN, QuestionStage.UNCANNY, 6, 3000, HorrorEventActions::manifestSign),
			new HorrorEventDefinition(CONTAINMENT_SHIFT, QuestionStage.UNCANNY, 4, 3600, HorrorEventActions::containmentShift),
			new HorrorEventDefinition(BLOCK_DISTURBANCE, QuestionStage.DISTURBING, 5, 3000, HorrorEventActions::blockDisturbance),
			new HorrorEventDefinition(OBSERVATION_BLACKOUT, QuestionStage.DISTURBING, 4, 4200, HorrorEventActions::observationBlackout),
			new HorrorEventDefinition(DISTANT_WATCHER, QuestionStage.DISTURBING, 5, 3000, HorrorEventActions::distantWatcher),
			new HorrorEventDefinition(PERSONAL_ADDRESS, QuestionStage.UNCANNY, 2, 5400, HorrorEventActions::personalAddress),
			new HorrorEventDefinition(RARE_LIGHTNING, QuestionStage.DISTURBING, 1, 9000, HorrorEventActions::rareLightning),
			new HorrorEventDefinition(JUMPSCARE, QuestionStage.UNEASY, 2, 0, HorrorEventActions::jumpscare)
	);

	/**
	 * This must stay declared after ALL, because static fields initialize in order and index()
	 * would otherwise read a null ALL.
	 */
	private static final Map<String, HorrorEventDefinition> BY_ID = index();

	private HorrorEventRepository() {
	}

	public static List<HorrorEventDefinition> all() {
		return ALL;
	}

	/**
	 * Returns null for an id with no definition.
	 */
	public static HorrorEventDefinition byId(String id) {
		return BY_ID.get(id);
	}

	/**
	 * Builds a new list of ids in definition order on each call.
	 */
	public static List<String> allIds() {
		return ALL.stream().map(HorrorEventDefinition::id).toList();
	}

	/**
	 * A duplicate id would keep only the later definition, because put overwrites the earlier
	 * entry.
	 */
	private static Map<String, HorrorEventDefinition> index() {
		Map<String, HorrorEventDefinition> map = new HashMap<>();
		for (HorrorEventDefinition def : ALL) {
			map.put(def.id(), def);
		}
		return map;
	}
}
