package com.solvavex.rkhomen_parent.story.json.bean;

/**
 * Praise count of one story (row of GetPraiseList and StoryComment).
 */
public class StoryPraise {
	private String storyId;
	private int praiseCount;

	public String getStoryId() {
		return storyId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}
}
