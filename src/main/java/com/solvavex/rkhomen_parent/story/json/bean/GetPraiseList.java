package com.solvavex.rkhomen_parent.story.json.bean;

import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.List;

/**
 * Reply of action 111: praise counts of the stories asked for.
 */
public class GetPraiseList {
	private Comment myStatus;
	private List<StoryPraise> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<StoryPraise> getMyTable() {
		return myTable;
	}
}
