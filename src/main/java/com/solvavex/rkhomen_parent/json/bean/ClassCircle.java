package com.solvavex.rkhomen_parent.json.bean;

import java.util.List;

/**
 * Reply of actions 8/44: kindergartens, list under "garden".
 */
public class ClassCircle {
	private Comment myStatus;
	private List<GardenAddress2> garden;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAddress2> getGarden() {
		return garden;
	}
}
