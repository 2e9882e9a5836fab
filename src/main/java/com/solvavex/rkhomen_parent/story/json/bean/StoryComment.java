package com.solvavex.rkhomen_parent.story.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 112 (praise a story): the story's new praise count.
 */
public class StoryComment {
	private Comment myStatus;
	private List<StoryPraise> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<StoryPraise> getMyTable() {
		return myTable;
	}
}
