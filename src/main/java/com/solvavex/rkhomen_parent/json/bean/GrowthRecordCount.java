package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 65 (number of growth records).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class GrowthRecordCount {
}
