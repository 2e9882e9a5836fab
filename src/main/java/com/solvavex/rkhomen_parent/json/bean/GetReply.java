package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of actions 74/78/80 (comments on a journal, an activity, a notice).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class GetReply {
}
