package com.solvavex.rkhomen_parent.json.bean;

/**
 * Reply of action 87 (same URL as action 31, so the server sends the HomeWorkReply shape).
 * Nothing in the app reads this reply, so the bean has no fields (any JSON object parses).
 */
public class HomeWorkReplyIn {
}
