/*
 * Checks shared helpers under Robolectric: a disk cache, a two-step XML reply parser, the book
 * database, a countdown button and photo compression. Each test builds its own input through
 * context() or start() from AppTestBase. It asserts only visible results: stored strings, parsed
 * fields, row counts, button text after simulated main-looper time, and bitmap sizes and file
 * lengths. Native graphics mode makes the bitmap encoding and decoding real.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.ImageCompress;
import com.solvavex.rkhomen_parent.common.utils.MyDBHelper;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.common.vo.TimeButton;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The rules of the shared parts that the jobs rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPartsTest extends AppTestBase {

	@Test
	public void offlineCacheGivesBackWhatWasPutUnderItsKeyOnly() {
		File dir = Utils.getDiskCacheDir(context(), "13800000000/Test/cache");
		dir.mkdirs();
		ACache.get(dir, 1000 * 1000, Integer.MAX_VALUE).put("ACTION_CLASS_AFFICHE", "{\"a\":1}");
		// A second get on the same directory must still return the string, and a key that was
		// never put must give null rather than another key's value.
		ACache again = ACache.get(dir, 1000 * 1000L, Integer.MAX_VALUE);
		assertEquals("{\"a\":1}", again.getAsString("ACTION_CLASS_AFFICHE"));
		assertNull(again.getAsString("ACTION_AGENT_AFFICHE"));
	}

	@Test
	public void uploadReplyIsReadIntoAComment() throws Exception {
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><updateimageResponse><updateimageResult>"
				+ "<userMsg>OK</userMsg><userAuthCode>TK1</userAuthCode>"
				+ "<dataAccount>http://img.kidsapp.example/img/upload/7.png</dataAccount>"
				+ "</updateimageResult></updateimageResponse>";
		// Bytes become an XmlElement tree first, then a Comment, and the asserts expect the three
		// values found inside updateimageResult.
		Comment comment = ApiResponseFactory.parseXml(XmlElement.parseXml(
				new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8))));
		assertEquals("OK", comment.getUserMsg());
		assertEquals("TK1", comment.getUserAuthCode());
		assertEquals("http://img.kidsapp.example/img/upload/7.png", comment.getDataAccount());
	}

	@Test
	public void bookDatabaseUpgradeStartsItsTableAfresh() {
		MyDBHelper books = new MyDBHelper(context());
		books.insert("K001", "小兔子找妈妈", "K001", "2030-01-01", "http://kecheng.kidsapp.example/ebook/K001.zip", "1");
		// Calling onUpgrade directly from 1 to 2 must leave the table empty, and the insert that
		// follows must return a positive row id, which shows the table exists again and is usable.
		books.onUpgrade(books.getWritableDatabase(), 1, 2);
		Cursor rows = books.select();
		assertEquals(0, rows.getCount());
		rows.close();
		assertTrue(books.insert("K002", "好饿的毛毛虫", "K002", "2030-01-01", "", "1") > 0);
	}

	@Test
	public void codeButtonCountsDownThenCanBeUsedAgain() {
		TimeButton button = (TimeButton) start(RegisterActivity.class).findViewById(R.id.btn_register_verification);
		// A length of 3000 ms with the suffix s makes jishi show 3s at once and disable the
		// button. One simulated second later it shows 2s, and after four seconds in all the count
		// is over, so the button is enabled again with the text the last assert expects.
		button.setTextAfter("s").setLenght(3000);
		button.jishi();
		assertFalse(button.isEnabled());
		assertEquals("3s", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2s", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(button.isEnabled());
		assertEquals("发送验证码", button.getText().toString());
	}

	@Test
	public void compressedPhotoFitsTheScreenAndStaysReadable() throws Exception {
		// The photo is 2000x1000 against limits of 480x800, so the width needs the larger cut
		// (2000/480 is about 4.2, against 1000/800 = 1.25). The asserts therefore expect 480x240,
		// which keeps the 2:1 ratio.
		Bitmap photo = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 80, 40));
		File original = new File(context().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(original)) {
			// Quality 100 makes the original large, so the saved copy of the smaller bitmap must
			// take fewer bytes.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
		options.maxWidth = 480;
		options.maxHeight = 800;
		Bitmap small = new ImageCompress().compressFromUri(context(), options, original.getPath());
		assertEquals(480, small.getWidth());
		assertEquals(240, small.getHeight());

		// The copy is looked up under Session.PHOTO_DIR by the same name, and it must decode and
		// keep the width of 480.
		Utils.saveBitmap2file(small, "photo.jpg");
		File copy = new File(Session.PHOTO_DIR, "photo.jpg");
		assertTrue(copy.length() < original.length());
		Bitmap read = BitmapFactory.decodeFile(copy.getPath());
		assertNotNull(read);
		assertEquals(480, read.getWidth());
	}
}
