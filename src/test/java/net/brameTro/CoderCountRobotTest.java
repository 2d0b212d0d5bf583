/*
 * Starts the 文档器 window as main does and drives each of its jobs through its own controls. Before
 * each test the suffix file is removed, SetGUI runs on the Swing thread and the frame is awaited;
 * after each test every window is disposed. Helpers walk the component tree to reach buttons,
 * labels and fields. Clicks that open a modal dialog are posted with invokeLater, so the test
 * thread stays free to find that dialog with window() and close it.
 */
package net.brameTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of the window 文档器, started as main starts it and driven through its own controls. */
public class CoderCountRobotTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit makes a new test instance per test, so each test gets a fresh robot and its own
	 * NumberList.
	 */
	private CoderCountRobot robot = new CoderCountRobot();
	private JFrame frame;

	@Before
	public void start() throws Exception {
		// Selecting a file appends its suffix to this file, so a leftover one would break the
		// suffix assertions.
		new File("filePostfix.txt").delete();
		edt(robot::SetGUI);
		frame = window(JFrame.class, "文档器");
	}

	@After
	public void close() throws Exception {
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/**
	 * invokeAndWait blocks until the task has run on the Swing thread, so the assertions that
	 * follow see its effects.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			String shown = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (type.isInstance(c) && (text == null || text.equals(shown)))
				return (T) c;
			T inner = c instanceof Container ? find((Container) c, type, text) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** The showing window of that type and title, waited for up to five seconds. */
	static <W extends Window> W window(Class<W> type, String title) throws Exception {
		// 100 passes with a 50 ms sleep after each gives the five seconds.
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : ((Frame) w).getTitle()))
					return type.cast(w);
		throw new AssertionError("no window " + title);
	}

	static PieDataset pie() throws Exception {
		return ((PiePlot) window(ChartFrame.class, "编程语言数据图").getChartPanel().getChart().getPlot()).getDataset();
	}

	/** The text field that follows the label in its panel. */
	JTextField field(String label) {
		JLabel l = find(frame, JLabel.class, label);
		// Takes the component right after the label in the label's own parent, so the field must
		// directly follow its label.
		return (JTextField) l.getParent().getComponent(Arrays.asList(l.getParent().getComponents()).indexOf(l) + 1);
	}

	RSyntaxTextArea area() {
		return find(frame, RSyntaxTextArea.class, null);
	}

	void click(String button) throws Exception {
		edt(() -> find(frame, JButton.class, button).doClick());
	}

	File file(String name, String text, String charset) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		// The bytes are written in the given charset, which lets the encoding test write GBK
		// files.
		Files.write(f.toPath(), text.getBytes(charset));
		return f;
	}

	void select(File f) throws Exception {
		edt(() -> find(frame, JFileChooser.class, null).setSelectedFile(f));
		click("选择");
	}

	@Test
	public void startShowsEveryControl() {
		assertNotNull(find(frame, JMenu.class, "文本编码设置"));
		for (String button : new String[] { "选择", "查找", "合计", "文本类型转换", "保存文本" })
			assertNotNull(button, find(frame, JButton.class, button));
		for (String label : new String[] { "绝对路径", "最终结果", "文本类型转换", "字体大小" })
			assertNotNull(label, field(label));
		assertNotNull(find(frame, JFileChooser.class, null));
		assertNotNull(area());
		assertNotNull(find(frame, JSlider.class, null));
		assertNotNull(find(frame, JCheckBox.class, "开发者"));
	}

	@Test
	public void selectShowsPathTextAndRecordsSuffix() throws Exception {
		File f = file("a.java", "int a;\nint b;", "UTF-8");
		select(f);
		assertEquals(f.getAbsolutePath(), field("绝对路径").getText());
		// Every line comes back ending in CRLF, including the last, which had no newline in the
		// file.
		assertEquals("int a;\r\nint b;\r\n", area().getText());
		assertEquals(List.of("java"), Files.readAllLines(new File("filePostfix.txt").toPath()));
	}

	@Test
	public void findCountsLinesAndAnUncountedClickAddsZero() throws Exception {
		// This click comes before any file is selected, and it still adds the first 0 to
		// NumberList.
		click("查找");
		select(file("a.txt", "1\n2\n3\n", "UTF-8"));
		click("查找");
		assertEquals("文档有 3 行", field("最终结果").getText());
		// Once the path field no longer names the selected file, 查找 records 0 rather than a line
		// count, which is the last entry in [0, 3, 0].
		edt(() -> field("绝对路径").setText("/elsewhere"));
		click("查找");
		assertEquals(List.of(0L, 3L, 0L), robot.NumberList);
	}

	@Test
	public void sumAddsEveryFind() throws Exception {
		for (String name : new String[] { "a.txt", "b.txt" }) {
			// Each file has three lines ("1", "2" and the name), so the sum is 3 + 3 = 6.
			select(file(name, "1\n2\n" + name, "UTF-8"));
			click("查找");
		}
		click("合计");
		assertEquals("文档总共具有 6 行", field("最终结果").getText());
	}

	@Test
	public void chosenEncodingReadsEveryFileSelectedAfter() throws Exception {
		JFrame menu = codingMenu();
		// chosen as the keyboard chooses, with no adjusting selection
		edt(() -> find(menu, JList.class, null).setSelectedValue("GBK", false));
		edt(() -> find(menu, JButton.class, "确定").doClick());
		assertFalse(menu.isShowing());
		for (String name : new String[] { "a.txt", "b.txt" }) {
			select(file(name, "中文" + name, "GBK"));
			assertEquals("中文" + name + "\r\n", area().getText());
		}
		// Confirming the menu again with nothing chosen in the list sets line back to "UTF-8".
		JFrame again = codingMenu();
		edt(() -> find(again, JButton.class, "确定").doClick());
		assertEquals("UTF-8", CoderCountRobot.line);
		assertFalse(again.isShowing());
	}

	JFrame codingMenu() throws Exception {
		JMenu menu = find(frame, JMenu.class, "文本编码设置");
		edt(() -> {
			// Clearing and then setting the selection makes the menu fire a selection, which opens
			// the untitled encoding frame.
			menu.setSelected(false);
			menu.setSelected(true);
		});
		return window(JFrame.class, "");
	}

	@Test
	public void conversionCopiesLinesUnderTheNewSuffix() throws Exception {
		select(file("c.txt", "x\ny", "UTF-8"));
		edt(() -> field("文本类型转换").setText("md"));
		click("文本类型转换");
		// The copy is written in the working directory under the old name plus "." plus the new
		// suffix, and it is deleted after the check.
		File copy = new File("c.txt.md");
		assertEquals("x\r\ny\r\n", Files.readString(copy.toPath()));
		copy.delete();
	}

	@Test
	public void fontSizeFieldSetsBoldOrShowsError() throws Exception {
		JTextField size = field("字体大小");
		edt(() -> {
			size.setText("20");
			// postActionEvent fires the field's action as pressing Enter would.
			size.postActionEvent();
		});
		assertEquals(new Font("宋体", Font.BOLD, 20), area().getFont());
		for (String wrong : new String[] { "", "51", "27px" }) {
			// The error dialog is modal, so invokeAndWait would block here until it closed. An
			// empty value, "51" and "27px" each bring up 错误 and leave the size at 20.
			SwingUtilities.invokeLater(() -> {
				size.setText(wrong);
				size.postActionEvent();
			});
			JDialog error = window(JDialog.class, "错误");
			edt(() -> find(error, JButton.class, "确定").doClick());
			assertFalse(error.isShowing());
		}
		assertEquals(20, area().getFont().getSize());
	}

	@Test
	public void sliderSetsBoldItalic() throws Exception {
		// One slider move sets both the style (bold italic) and the size, and copies the value
		// into the size field.
		edt(() -> find(frame, JSlider.class, null).setValue(30));
		assertEquals(new Font("宋体", Font.BOLD | Font.ITALIC, 30), area().getFont());
		assertEquals("30", field("字体大小").getText());
	}

	void saveTo(File folder, boolean approve) throws Exception {
		// Posted later because the save dialog is modal. Cancelling writes nothing, while
		// approving writes the text under the selected file's own name.
		SwingUtilities.invokeLater(() -> find(frame, JButton.class, "保存文本").doClick());
		JDialog dialog = window(JDialog.class, "请选择要保存到的文件目录");
		edt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, null);
			chooser.setSelectedFile(folder);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
		});
	}

	@Test
	public void saveWritesTheTextIntoTheChosenFolder() throws Exception {
		select(file("s.txt", "keep", "UTF-8"));
		File cancelled = tmp.newFolder("cancelled"), out = tmp.newFolder("out");
		saveTo(cancelled, false);
		saveTo(out, true);
		window(JDialog.class, "保存成功");
		assertEquals(0, cancelled.list().length);
		assertEquals("keep\r\n", Files.readString(new File(out, "s.txt").toPath()));
	}

	@Test
	public void analysisChartsTheSuffixesSelected() throws Exception {
		// Deleting the old image ensures the PNG read below was written by this analysis.
		new File("out_picture.png").delete();
		for (String name : new String[] { "work.1/a.java", "work.1/b.c", "work.1/d.java" })
			select(file(name, "x", "UTF-8"));
		// 开发者 is ticked before 分析 is clicked. The start test does not list 分析 among the controls
		// it checks.
		edt(() -> find(frame, JCheckBox.class, "开发者").doClick());
		click("分析");
		PieDataset pie = pie();
		// The three selections record java, c and java, so the chart shows Java 2 and C 1, in the
		// order the suffixes first appeared.
		assertEquals(List.of("Java", "C"), pie.getKeys());
		assertEquals(2, pie.getValue("Java").intValue());
		assertEquals(1, pie.getValue("C").intValue());
		BufferedImage png = ImageIO.read(new File("out_picture.png"));
		assertEquals(List.of(500, 500), List.of(png.getWidth(), png.getHeight()));
	}

	@Test
	public void shiftPressOpensColoursAndOneSetsTheBackground() throws Exception {
		RSyntaxTextArea area = area();
		// A synthetic left press with Shift held at (5, 5) is posted later because it opens the
		// modal colour dialog.
		SwingUtilities.invokeLater(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JDialog colours = window(JDialog.class, "颜色模板");
		edt(() -> find(colours, JButton.class, "黄色").doClick());
		assertEquals(Color.YELLOW, area.getBackground());
		assertFalse(colours.isShowing());
	}
}
