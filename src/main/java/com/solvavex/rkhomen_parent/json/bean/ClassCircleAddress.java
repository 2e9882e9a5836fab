package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of action 98: kindergartens, list under "garden".
 */
public class ClassCircleAddress {
	private Comment myStatus;
	private List<GardenAddress2> garden;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAddress2> getGarden() {
		return garden;
	}
}
