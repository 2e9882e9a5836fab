package com.solvavex.rkhomen_parent;

import android.app.Activity;

import com.solvavex.rkhomen_parent.ui.ClassAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.GardenAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.HomeworkRecordActivity;
import com.solvavex.rkhomen_parent.ui.NewsActivity;
import com.solvavex.rkhomen_parent.ui.PublicJournalActivity;
import com.solvavex.rkhomen_parent.ui.R;

import org.junit.Test;

/** The news tab (tab 0 of the home screen) and the notice, homework and journal screens. */
public class NewsTabTest extends AppTestBase {

	@Test
	public void newsTabTilesOpenNoticesHomeworkAndJournal() {
		loginDemoParent();
		int[] tiles = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4 };
		Class<?>[] screens = { GardenAfficheRecordActivity.class, ClassAfficheRecordActivity.class,
				HomeworkRecordActivity.class, PublicJournalActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// tab 0 of the home screen (Robolectric's TabHost does not start tab contents itself)
			NewsActivity news = start(NewsActivity.class);
			news.findViewById(tiles[i]).performClick();
			follow(news, screens[i].asSubclass(Activity.class));
		}
	}
}
