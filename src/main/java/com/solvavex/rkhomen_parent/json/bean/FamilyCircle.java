package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 41 (family members).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class FamilyCircle {
}
