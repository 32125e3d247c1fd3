/*
 * End-to-end tests drive the real Swing window as a user would. Each test empties the working
 * directory, builds a Ui on the event dispatch thread, reaches its private components by
 * reflection, fills fields and clicks buttons, then checks the table, the tip field and the files
 * written to disk. Every component access goes through edt, which runs the call on the dispatch
 * thread and waits for its value. waitFor and dialogPart poll because queries finish on other
 * threads and dialogs open modally.
 */
package com.qualatec.svnlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.svnlog.actions.LogsIntoJTable;
import com.qualatec.svnlog.core.Log;
import com.qualatec.svnlog.core.Test;
import com.qualatec.svnlog.util.ExtractCode;
import com.qualatec.svnlog.ui.Ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * 每个功能一个测试：像 Ui.main 一样创建窗口，填写字段、点击按钮，读取表格、提示栏和写出的文件。
 * 工作目录是 target/work（见 pom.xml），服务器由 src/test/svn-server.sh 启动。
 */
public class UiJobsTest {
	/**
	 * This is the working directory as an absolute path. setUp empties it before every test, so no
	 * test may rely on files left by another.
	 */
	static final File WORK = new File("").getAbsoluteFile();
	private Ui ui;

	static String url() throws IOException {
		// The file is resolved relative to the working directory, and trim removes surrounding
		// whitespace such as a final newline.
		return new String(Files.readAllBytes(Paths.get("../svn/url")), "UTF-8").trim();
	}

	static void write(String path, String text) throws IOException {
		File f = new File(WORK, path);
		// Parent folders are created so a nested path like local/WEB-INF/classes/com/demo works in
		// one call.
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
	}

	static String read(String path) throws IOException {
		// Decodes with the platform default charset, the same one FileWriter in write uses.
		return new String(Files.readAllBytes(new File(WORK, path).toPath()));
	}

	static void delete(File f) {
		// listFiles gives null for a plain file, which ends the recursion. Children go first
		// because File.delete fails on a non-empty folder.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<T>(c);
		// invokeAndWait blocks until the task has run on the dispatch thread and must not itself
		// be called from that thread. get then returns the value or rethrows the callable's
		// exception wrapped in ExecutionException.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	@SuppressWarnings("unchecked")
	<T> T field(String name) throws Exception {
		// Fields are found by name at run time, so renaming a Ui field breaks these tests only
		// when they run.
		Field f = Ui.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(ui);
	}

	String text(String name) throws Exception {
		JTextField f = field(name);
		return edt(() -> f.getText());
	}

	void setText(String name, String value) throws Exception {
		JTextField f = field(name);
		edt(() -> { f.setText(value); return null; });
	}

	void selectUrl(String value) throws Exception {
		JComboBox<?> box = field("URL");
		edt(() -> { box.setSelectedItem(value); return null; });
	}

	void click(String name) throws Exception {
		AbstractButton b = field(name);
		// doClick runs the listeners on the dispatch thread before returning; a listener that
		// starts a thread returns before its work ends.
		edt(() -> { b.doClick(); return null; });
	}

	/** 查询结束后「查询」按钮重新可用 */
	void query(String user, String password) throws Exception {
		selectUrl(url());
		setText("UserName", user);
		setText("Password", password);
		click("findBtn");
		AbstractButton find = field("findBtn");
		// The find listener disables the button and re-enables it only after the background query
		// has filled the table or failed, so an enabled button marks the end of the query.
		waitFor(() -> find.isEnabled());
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, then returns without failing, leaving
		// the caller's assertions to report a timeout.
		for (int i = 0; i < 300 && !edt(done); i++) {
			Thread.sleep(100);
		}
	}

	/** 在模态对话框打开后，从另一线程找到其中的组件并操作 */
	static <T extends Component> T dialogPart(Class<T> type) throws Exception {
		// Retries 100 times at 100 ms because the dialog opens asynchronously after invokeLater.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	static <T extends Component> T find(Container c, Class<T> type) {
		// This is a depth-first search that returns the first match in component order. The
		// container passed in is never tested itself, only its descendants.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Before
	public void setUp() throws Exception {
		// setUp also clears the static LogsIntoJTable.l, which outlives each Ui and would
		// otherwise hand the output button a previous test's records.
		for (File f : WORK.listFiles()) {
			delete(f);
		}
		LogsIntoJTable.l = null;
	}

	void start() throws Exception {
		ui = edt(() -> { Ui u = new Ui(); u.setVisible(true); return u; });
	}

	@After
	public void tearDown() throws Exception {
		if (ui != null) {
			// A disposed window stops showing, so dialogPart in the next test cannot pick up its
			// components.
			edt(() -> { ui.dispose(); return null; });
		}
	}

	@org.junit.Test
	public void startShowsSavedConfig() throws Exception {
		// The colon is escaped as properties syntax requires. The file name matches the URL's last
		// segment, which is how the Config id is built.
		write("config_proj.properties", "url=http\\://host/svn/proj\nname=alice\nauthor=bob\nlocalPrefix=/src/here\n");
		start();
		JComboBox<?> box = field("URL");
		assertEquals("http://host/svn/proj", box.getSelectedItem());
		assertEquals("alice", text("UserName"));
		assertEquals("bob", text("author"));
		assertEquals("/src/here", text("localPrefix_text"));
	}

	@org.junit.Test
	public void queryFillsTableNewestFirstAndSavesConfig() throws Exception {
		start();
		// 服务器迟迟不回答时，查询在后台进行，按钮上的计时照常走
		AbstractButton find = field("findBtn");
		String during;
		// The socket accepts the connection but never answers, so the query hangs on the
		// background thread.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			selectUrl("http://127.0.0.1:" + slow.getLocalPort() + "/svn/slow");
			click("findBtn");
			Socket held = slow.accept();
			// After 2.5 seconds the timer has ticked at least twice, and a whole-second label
			// proves the dispatch thread stayed free during the query.
			Thread.sleep(2500);
			during = find.getText();
			// Closing the held connection makes the query fail and re-enables the button before
			// the real queries start.
			held.close();
		}
		waitFor(() -> find.isEnabled());
		assertTrue(during, during.matches("查询\\[\\ds\\]"));
		query("alice", "wrong");
		assertEquals("查询失败！", text("tipText"));
		query("alice", "alicepw");
		JTable table = field("jTable1");
		// The table shows eleven records in six columns, newest first and oldest last.
		assertEquals(11, table.getRowCount());
		assertEquals(6, table.getColumnCount());
		assertEquals("2026-01-20", table.getValueAt(0, 1).toString().substring(0, 10));
		assertEquals("2026-01-05", table.getValueAt(10, 1).toString().substring(0, 10));
		// The counts are compared as one exact string, including the leading and trailing spaces.
		assertEquals("  共计：【11】      增加：【文件3 目录5】      删除：【文件1 目录0】      修改：【文件2 目录0】 ",
				text("tipText"));
		// The query writes the form values, password included, to the config file for this URL.
		assertTrue(read("config_proj.properties").contains("pwd=alicepw"));
	}

	@org.junit.Test
	public void dupCheckboxKeepsNewestRowPerPath() throws Exception {
		start();
		query("alice", "alicepw");
		JTable table = field("jTable1");
		click("isDup");
		// Ticking the checkbox leaves one row per path, 11 down to 8, with a deleted file at the
		// top. The count is checked right after the click, so the table must be refilled
		// synchronously from the kept full list.
		assertEquals(8, table.getRowCount());
		assertEquals("/trunk/old.txt", table.getValueAt(0, 5));
		assertEquals("D", table.getValueAt(0, 3));
		for (int row = 1; row < 8; row++) {
			// Date strings compare as text, which matches time order only for a fixed-width
			// year-first format.
			assertTrue(table.getValueAt(row - 1, 1).toString().compareTo(table.getValueAt(row, 1).toString()) >= 0);
		}
		click("isDup");
		assertEquals(11, table.getRowCount());
	}

	@org.junit.Test
	public void outputWritesListAndCopiesFiles() throws Exception {
		start();
		selectUrl(url());
		click("outBtn");
		// Before any query the record list is null, so output reports that nothing can be
		// exported.
		assertEquals("没有记录可输出！", text("tipText"));

		// Rules map repository prefixes to local ones; the longer /trunk/src rule must win for
		// class files, and /trunk/ covers the rest.
		write("pathrule.properties", "/trunk/src=/trunk/WEB-INF/classes\n/trunk/=/\n");
		write("local/WEB-INF/classes/com/demo/Foo.class", "foo");
		// An inner class file beside Foo.class is copied too and flagged [innerClass] in the list.
		write("local/WEB-INF/classes/com/demo/Foo$1.class", "inner");
		write("local/readme.txt", "readme");
		setText("localPrefix_text", new File(WORK, "local").getPath());
		query("alice", "alicepw");
		click("outBtn");
		String list = read("output/file.txt");
		// Each group is a message banner, the mapped paths and a bracketed count. Lines end with
		// CRLF, and the file closes with Total and the overall count.
		assertTrue(list.contains("------------------fix foo------------------\r\n/readme.txt\r\n"
				+ "/trunk/WEB-INF/classes/com/demo/Foo.class\r\n"
				+ "/trunk/WEB-INF/classes/com/demo/Foo$1.class [innerClass]\r\n[3]"));
		assertTrue(list.contains("/old.txt [Deleted]\r\n[1]"));
		assertTrue(list.endsWith("[4]\r\nTotal:[8]"));
		assertEquals("inner", read("output/trunk/WEB-INF/classes/com/demo/Foo$1.class"));
		assertEquals("readme", read("output/readme.txt"));
		assertTrue(read("output/log.txt").contains("成功复制6个文件"));
		assertTrue(read("config_proj.properties").contains("outPutPath=./output"));

		// 中文文件名：file.txt 的编码与复制时读回的一致
		Log chinese = new Log();
		chinese.setId("1");
		chinese.setPath("/trunk/说明.txt");
		chinese.setMessage("中文");
		chinese.setOpType("A");
		// Setting the static list directly skips the server. The record carries the id, path,
		// message and operation type that output reads.
		LogsIntoJTable.l = Collections.singletonList(chinese);
		write("local/说明.txt", "x");
		click("outBtn");
		assertEquals("x", read("output/说明.txt"));

		// 输出路径是一个文件时提示失败
		setText("outPutPath_text", new File(WORK, "pathrule.properties").getPath());
		click("outBtn");
		assertEquals("文件输出失败", text("tipText"));
	}

	@org.junit.Test
	public void openMissingFolderSaysSo() throws Exception {
		start();
		setText("outPutPath_text", new File(WORK, "missing").getPath());
		click("outPutOpenBt");
		assertEquals("目录不存在", text("tipText"));
	}

	@org.junit.Test
	public void clearDeletesOutputFolderAfterYes() throws Exception {
		start();
		write("out/a/b.txt", "x");
		setText("outPutPath_text", new File(WORK, "out").getPath());
		AbstractButton del = field("outPutDelBt");
		// invokeLater is needed because the confirmation is modal: doClick inside edt would block
		// until the dialog closed, so the test reaches the dialog from this thread instead.
		SwingUtilities.invokeLater(() -> del.doClick());
		// The first button found in the option pane is the one taken as the confirmation.
		AbstractButton yes = find(dialogPart(JOptionPane.class), AbstractButton.class);
		edt(() -> { yes.doClick(); return null; });
		// The folder may disappear only after the dialog closes, so the test polls for it.
		waitFor(() -> !new File(WORK, "out").exists());
		assertFalse(new File(WORK, "out").exists());
		assertEquals("目录成功删除", text("tipText"));
	}

	@org.junit.Test
	public void browseButtonsFillTheirFields() throws Exception {
		start();
		File dir = new File(WORK, "picked");
		dir.mkdirs();
		for (String[] pair : new String[][] { { "liulan", "localPrefix_text" }, { "outPutSelectBt", "outPutPath_text" } }) {
			AbstractButton b = field(pair[0]);
			SwingUtilities.invokeLater(() -> b.doClick());
			JFileChooser chooser = dialogPart(JFileChooser.class);
			// approveSelection closes the chooser as if the user had confirmed the chosen folder.
			edt(() -> { chooser.setSelectedFile(dir); chooser.approveSelection(); return null; });
			assertEquals(dir.getPath(), text(pair[1]));
		}
	}

	@org.junit.Test
	public void urlChangeReloadsFieldsSavedInThisRun() throws Exception {
		write("config_proj.properties", "url=http\\://host/svn/proj\nname=alice\n");
		start();
		// An URL with no saved config leaves the fields blank. Clicking output saves the typed
		// name under that URL, so switching back and forth reloads each URL's own values within
		// one run.
		selectUrl("http://host/svn/other");
		assertEquals("", text("UserName"));
		setText("UserName", "carol");
		click("outBtn");
		selectUrl("http://host/svn/proj");
		assertEquals("alice", text("UserName"));
		selectUrl("http://host/svn/other");
		assertEquals("carol", text("UserName"));
	}

	@org.junit.Test
	public void tableShowsTooltipsAndRowColoursAfterSorting() throws Exception {
		start();
		query("alice", "alicepw");
		JTable table = field("jTable1");
		assertEquals(table.getValueAt(3, 5), edt(() -> {
			Rectangle cell = table.getCellRect(3, 5, true);
			// A synthetic mouse-moved event at a point inside cell (3, 5) asks for the tooltip,
			// which must equal the cell value.
			return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
		}));
		for (int sorted = 0; sorted < 2; sorted++) {
			for (int row = 0; row < table.getRowCount(); row++) {
				String path = table.getValueAt(row, 5).toString();
				// A path with no dot is expected in blue, a deleted file in red, and anything else
				// in the table's default colour.
				Color expected = !path.contains(".") ? Color.BLUE
						: "D".equals(table.getValueAt(row, 3)) ? Color.RED : table.getForeground();
				int r = row;
				// prepareRenderer returns the configured component for the cell, so its colour can
				// be read without painting.
				Component c = edt(() -> table.prepareRenderer(table.getCellRenderer(r, 2), r, 2));
				assertEquals(path, expected, c.getForeground());
			}
			// The second pass runs after sorting by column 5, proving colours follow model rows
			// rather than view positions.
			edt(() -> { table.getRowSorter().toggleSortOrder(5); return null; });
		}
	}

	@org.junit.Test
	public void extractCodeCopiesListedFilesIntoWorkingDirectory() throws Exception {
		write("src/a/B.class", "b");
		write("list.txt", "------------------msg------------------\r\n/a/B.class\r\n/a/C.class [Deleted]\r\n[2]\r\n");
		InputStream in = System.in;
		// ExtractCode.main reads two lines from standard input: the list file and then the source
		// folder. System.in is restored in finally so later tests see the real stream.
		System.setIn(new ByteArrayInputStream((WORK + "/list.txt\n" + WORK + "/src\n").getBytes()));
		try {
			ExtractCode.main(new String[0]);
		} finally {
			System.setIn(in);
		}
		// Only the listed file that is not marked Deleted is copied, into the working directory.
		assertEquals("b", read("a/B.class"));
		assertTrue(read("log.txt").contains("成功复制1个文件"));
		// 目标路径不以分隔符结尾时，log.txt 也写在目标目录里
		ExtractCode.readTxtFile(new File(WORK, "list.txt"), new File(WORK, "out").getPath(), WORK + "/src");
		assertEquals("b", read("out/a/B.class"));
		assertTrue(read("out/log.txt").contains("成功复制1个文件"));
	}

	@org.junit.Test
	public void testMainPrintsTrue() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer so the last printed word can be checked;
		// restoring it in finally keeps later output visible.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString("UTF-8").trim().endsWith("true"));
	}
}
