package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 11: the kindergarten's page. garden is one object; gardenContact is only checked for null,
 * so it takes whatever object the server sends.
 */
public class GardenDynamic {
	private Comment myStatus;
	private Object gardenContact;
	private GardenAddress2 garden;

	public Comment getMyStatus() {
		return myStatus;
	}

	public Object getGardenContact() {
		return gardenContact;
	}

	public GardenAddress2 getGarden() {
		return garden;
	}
}
