/*
 * Tests MainFileActivityNew's folder list against a real directory in the cache folder. Before
 * each activity is built, FileUtil.root is pointed at that directory and files are laid out in it.
 * Results are read from the expandable list adapter or from the intent that a tap starts.
 */
package com.meltadex.cam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.hk.bean.FileInfo;
import com.hk.bean.VideoPlayBackInfo;
import com.hk.ui.xFileListGridViewAdapterNew;
import com.hk.util.FileUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private File root;

	@Before
	public void pointTheRootAtAnEmptyFolder() {
		// The folder is not created here; tests make it with mkdirs, and the empty-root test needs
		// it absent.
		root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshots");
		FileUtil.root = root.getPath();
	}

	/** Folder A with two snapshots, the second one older. */
	private void folderA() throws IOException {
		// The names hold date and time. The second file also gets the earlier modification time
		// (1000000 ms against 2000000 ms), so both keys put it first.
		for (String name : new String[] { "20261201100000_1.jpg", "20261201090000_2.jpg" }) {
			File file = new File(root, "A/" + name);
			file.getParentFile().mkdirs();
			file.createNewFile();
			file.setLastModified(name.endsWith("1.jpg") ? 2000000 : 1000000);
		}
	}

	private ExpandableListView openGallery() {
		return Robolectric.buildActivity(MainFileActivityNew.class).setup().get().findViewById(R.id.file_exlist);
	}

	@Test
	public void listsTheNonEmptyFoldersAndDeletesTheEmptyOnes() throws IOException {
		folderA();
		new File(root, "B").mkdirs();
		new File(root, "CT_x").mkdirs();
		new File(root, "CT_x/x.jpg").createNewFile();
		// Only A must be listed, with both its files in one grid. The empty B must be deleted,
		// while CT_x, which holds a file, is neither listed nor deleted.
		ExpandableListAdapter adapter = openGallery().getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("A", ((FileInfo) adapter.getGroup(0)).getFileName());
		assertEquals(2, ((xFileListGridViewAdapterNew) adapter.getChild(0, 0)).getCount());
		assertFalse(new File(root, "B").exists());
		assertTrue(new File(root, "CT_x").exists());
	}

	@Test
	public void withoutTheRootFolderTheListIsEmpty() {
		assertEquals(0, openGallery().getExpandableListAdapter().getGroupCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tappingAFilePlaysItsFolderOldestFirst() throws IOException {
		folderA();
		ExpandableListView list = openGallery();
		// The first group's child view is its grid. Tapping item 1 must start PlayBackActivity
		// with both files of folder A, oldest name first.
		GridView grid = (GridView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		grid.performItemClick(null, 1, 1);
		Intent playBack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayBackActivity.class.getName(), playBack.getComponent().getClassName());
		ArrayList<VideoPlayBackInfo> images = (ArrayList<VideoPlayBackInfo>) playBack.getSerializableExtra("fileList");
		assertEquals(2, images.size());
		assertEquals("20261201090000_2.jpg", images.get(0).getImageName());
		assertEquals("20261201100000_1.jpg", images.get(1).getImageName());
	}
}
