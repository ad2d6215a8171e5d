package com.example.quietprotocol.horror;

import java.util.Optional;

/**
 * Client overlay kinds. The id is the key that HorrorVisualS2CPacket carries to the client.
 */
public enum HorrorVisualEffectType {
	DIM_PULSE("dim_pulse"),
	STATIC_FLICKER("static_flicker"),
	PERIPHERAL_SILHOUETTE("peripheral_silhouette"),
	FLASH("flash"),
	JUMPSCARE_FACE("jumpscare_face");

	private final String id;

	HorrorVisualEffectType(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	/**
	 * Empty for an unknown or null key.
	 */
	public static Optional<HorrorVisualEffectType> fromId(String id) {
		for (HorrorVisualEffectType type : values()) {
			if (type.id.equals(id)) {
				return Optional.of(type);
			}
		}
		return Optional.empty();
	}
}
