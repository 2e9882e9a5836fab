package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of actions 18/21/23 (kindergarten activities, courses, team).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class GardenActivities {
}
