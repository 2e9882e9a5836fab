package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of actions 4/6 (growth record, journal list).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class Home {
}
