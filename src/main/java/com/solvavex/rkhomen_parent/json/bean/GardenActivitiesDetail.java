package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of actions 19/22/24 (detail of an activity, course, team member).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class GardenActivitiesDetail {
}
