/*
 * Checks the two BatDetectorSearch steps that share the file filePostfix.txt in the working
 * directory: getfilePostfix returns each path's suffix and appends it to that file, and
 * rememberTheNumberCounter reads the file and shows the counts as a pie chart. The file is deleted
 * before each test and every window is disposed on the Swing thread after it, so no test sees
 * another's suffixes or chart.
 */
package net.brameTro;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.general.PieDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The suffix and counting rules that 选择 and 分析 rest on. */
public class BatDetectorSearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Path postfixes = Path.of("filePostfix.txt");
	private final BatDetectorSearch bat = new BatDetectorSearch();

	@Before
	public void clean() throws Exception {
		Files.deleteIfExists(postfixes);
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	public void suffixIsTheFileNameAfterItsFirstDotAppended() throws Exception {
		// The folder name has a dot, so the expected results show the suffix comes from the file
		// name alone: "a.tar.gz" gives "tar.gz", and "README", with no dot, gives itself.
		File dotted = tmp.newFolder("work.1");
		assertEquals(List.of("tar.gz", "README"), bat.getfilePostfix(new ArrayList<>(List.of(new File(dotted, "a.tar.gz").getPath(), new File(dotted, "README").getPath()))));
		bat.getfilePostfix(new ArrayList<>(List.of("b.java")));
		// The second call appends to the file, so it holds the earlier two suffixes followed by
		// "java".
		assertEquals(List.of("tar.gz", "README", "java"), Files.readAllLines(postfixes));
	}

	@Test
	public void countsReadTheFileOnceAndChartOnlyTheEightSuffixes() throws Exception {
		Files.write(postfixes, List.of("java", "c", "java", "cpp", "swift", "html", "m", "php", "py", "txt"));
		SwingUtilities.invokeAndWait(bat::rememberTheNumberCounter);
		// A third "java" line is added between the two calls, yet Java is expected at 2, which is
		// the count from the first read.
		Files.write(postfixes, List.of("java"), StandardOpenOption.APPEND);
		SwingUtilities.invokeAndWait(bat::rememberTheNumberCounter);
		PieDataset pie = CoderCountRobotTest.pie();
		// Only these eight labels appear, in this fixed order, each mapped from its suffix (for
		// example "m" to Objective-C and "py" to Python), so "txt" is left out of the chart.
		assertEquals(List.of("Java", "C", "C++", "Swift", "HTML", "Objective-C", "PHP", "Python"), pie.getKeys());
		assertEquals(2, pie.getValue("Java").intValue());
		assertEquals(1, pie.getValue("Python").intValue());
	}
}
