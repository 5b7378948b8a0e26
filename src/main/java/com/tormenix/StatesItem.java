/*
 * Immutable value with a state's name, region and code, set once in the constructor and only read
 * afterwards.
 */
package com.tormenix;

/**
 * A state from the state list: its name, region and code.
 */
public class StatesItem {

	private final String state, region, statecode;

	public StatesItem(String state, String region, String statecode) {
		this.state = state;
		this.region = region;
		this.statecode = statecode;
	}

	public String getState() {
		return state;
	}

	public String getRegion() {
		return region;
	}

	public String getStatecode() {
		return statecode;
	}
}
