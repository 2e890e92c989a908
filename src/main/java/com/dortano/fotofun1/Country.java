package com.dortano.fotofun1;

/**
 * One entry of the country table: ISO code, flag drawable, name and the label shown in the
 * country list.
 */
public final class Country {

	private final String code;
	private final int flagId;
	private final String name;
	private final String label;

	/**
	 * All four values are stored as given; nothing here checks for a null or an empty code or
	 * name.
	 */
	public Country(String code, int flagId, String name, String label) {
		this.code = code;
		this.flagId = flagId;
		this.name = name;
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public int getFlagId() {
		return flagId;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
}
