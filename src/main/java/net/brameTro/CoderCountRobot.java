/*
 * A Swing window for picking a text or source file, showing it in a syntax-highlighted area,
 * counting its lines and totalling those counts across presses. The embedded file chooser fd is
 * the shared source of the current file. The select handler loads that file into the text area and
 * records its path in filePath. The find handler counts the file's lines only while the path field
 * still equals filePath, and appends the result to NumberList, which the sum handler totals. Other
 * handlers copy, save or recolour the text, or resize its font. SetGUI must run first, because
 * every handler uses components it assigns.
 */
package net.brameTro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileSystemView;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

public class CoderCountRobot {
	

	/**
	 * One entry per press of the find button, including 0 entries when nothing was counted; only
	 * cleared by restarting, so the sum covers every find since launch.
	 */
	ArrayList<Long> NumberList = new ArrayList<Long>();
	/**
	 * Scratch total used only inside the sum handler, which resets it to 0 after each display.
	 */
	long sum = 0;

	// Swing Component 定义
	private JCheckBox checkBox = null;
	private JFrame frame = null;
	private JSlider fontSlider = null;

	// 三个主JButton
	private JButton FindButton = null;
	private JButton SumButton = null;
	private JButton SelectButton = null;

	// 文本类型转换和颜色设置的Button
	private JButton ChangeButton = null;
	private JButton redButton = null;
	private JButton blueButton = null;
	private JButton orangeButton = null;
	private JButton whiteButton = null;
	private JButton yellowButton = null;
	private JButton pinkButton = null;
	private JButton greenButton = null;
	private JButton saveButton = null;

	// 路径
	private JLabel PathLabel = null;
	// 结果
	private JLabel ResultLabel = null;
	// 文本区域
	private JLabel TextLabel = null;
	private JLabel TypeLabel = null;
	// 字体大小
	private JLabel fontSizeLabel = null;

	// 几个主容器
	private JPanel mainPanel = null;
	/**
	 * Shows the loaded file; the select handler replaces its content, and the colour and font
	 * handlers restyle it.
	 */
	private RSyntaxTextArea textArea;

	private JTextField typeField = null;
	private JTextField textField = null;
	private JTextField resultField = null;
	private JTextField fontSizeField = null;

	// 颜色Frame
	private JDialog colorFrame = null;

	// 开发者模式
	private BatDetectorSearch bat = new BatDetectorSearch();
	private ArrayList<String> list = new ArrayList<>();

	/**
	 * Embedded directly in the left panel rather than opened as a dialog, so its current selection
	 * is read by the select, find, convert and save handlers without further prompts.
	 */
	private JFileChooser fd = new JFileChooser();
	/**
	 * Null until the first select, which keeps the find handler's equality check false before any
	 * file is chosen.
	 */
	private String filePath = null;

	private JMenuBar menuBar = null;
	private JMenu textCodingMenu = null;

	private Menu m = new Menu();

	// 行数统计
	private static long count = 0;
	/**
	 * Kept between calls only so the find handler can reset its line number afterwards; it stays
	 * null until a find succeeds.
	 */
	private static LineNumberReader lr;

	// 文本字体大小属性
	private int size = 0;
	// 保存文件的路径
	private String name = null;
	// 读取文件所用的字符编码，由Menu选择，默认UTF-8
	public static String line = "UTF-8";

	public static void main(String[] args) {
		CoderCountRobot robot = new CoderCountRobot();

		// 通过用于多线程的分发方法实施，SwingUtilities把线程加载到Swing的事件调度队列里面，解决多线程Swing的一种方法
		SwingUtilities.invokeLater(() -> {
			robot.SetGUI();
		});
	}

	/**
	 * Builds and lays out every component and wires its handlers; call it on the Swing event
	 * thread, as main does, before any handler can fire.
	 */
	public void SetGUI() {
		frame = new JFrame("文档器");

		PathLabel = new JLabel("绝对路径");
		textField = new JTextField(40);
		ResultLabel = new JLabel("最终结果");
		resultField = new JTextField(40);
		resultField.enable();
		FindButton = new JButton("查找");
		FindButton.addActionListener(new findButton());
		SumButton = new JButton("合计");
		SumButton.addActionListener(new sumButton());
		SelectButton = new JButton("选择");
		SelectButton.addActionListener(new SelectButton());

		menuBar = new JMenuBar();
		textCodingMenu = new JMenu("文本编码设置");
		menuBar.add(textCodingMenu);
		textCodingMenu.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				m.setGUI();
			}

			@Override
			public void menuDeselected(MenuEvent e) {

			}

			@Override
			public void menuCanceled(MenuEvent e) {

			}
		});

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(menuBar);
		mainPanel.setBackground(Color.lightGray);
		mainPanel.add(PathLabel);
		mainPanel.add(textField);
		mainPanel.add(ResultLabel);
		mainPanel.add(resultField);
		mainPanel.add(SelectButton);
		mainPanel.add(FindButton);
		mainPanel.add(SumButton);
		// Adding the chooser as a plain component keeps it visible in the west panel, so selecting
		// a file there and then pressing a button is the expected order.
		mainPanel.add(fd);

		JPanel secPanel = new JPanel();
		JPanel selectsButtonPanel = new JPanel();

		selectsButtonPanel.setLayout(new GridBagLayout());

		secPanel.setSize(150, 600);
		textArea = new RSyntaxTextArea(30, 70);
		textArea.setTabSize(4);
		// 代码块着色
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_C);
		// Each setSyntaxEditingStyle call replaces the style set before it, so after this chain
		// the x86 assembler style, set last, is the one in effect.
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_HTML);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_CSS);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JSON);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_PHP);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_PYTHON);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_ASSEMBLER_X86);
		textArea.setCodeFoldingEnabled(false);

		TextLabel = new JLabel("文本内容");
		TypeLabel = new JLabel("文本类型转换");

		textArea.addMouseListener(new MouseClickColorSetting());

		secPanel.setLayout(new BoxLayout(secPanel, BoxLayout.Y_AXIS));
		secPanel.setBackground(Color.LIGHT_GRAY);

		secPanel.add(TextLabel);
		secPanel.add(textArea);

		ChangeButton = new JButton("文本类型转换");
		ChangeButton.addActionListener(new ChangeButtonType());
		typeField = new JTextField(10);
		typeField.setSize(5, 10);

		selectsButtonPanel.add(TypeLabel);
		selectsButtonPanel.add(typeField);
		selectsButtonPanel.add(ChangeButton);

		fontSlider = new JSlider(5, 50);
		// JSlider(5, 50) starts at the midpoint (5 + 50) / 2 = 27, so the initial font size shown
		// is 27.
		size = fontSlider.getValue();
		fontSizeField = new JTextField(10);
		// The starting text is "27px"; pressing Enter on it fails the validation below until the
		// suffix is removed.
		fontSizeField.setText(Integer.toString(size) + "px");
		fontSizeField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Accepts only a bare integer from 5 to 50, the slider's bounds; the px suffix
				// must be removed first, as the message says. Text that is not such a number (empty,
				// or with the px suffix) is caught before any parse.
				if (!fontSizeField.getText().matches("[+-]?\\p{Nd}{1,9}") || !(Integer.parseInt(fontSizeField.getText()) >= 5 && Integer.parseInt(fontSizeField.getText()) <= 50)) {
					JDialog dialog = new JDialog();
					dialog.setTitle("错误");
					// 注意borderLayout的容器中添加东西要指定区域
					dialog.add(BorderLayout.CENTER, new JLabel("   \t\t\t请输入范围为5-50的范围,取出px后缀   "));
					JButton yesBt = new JButton("确定");
					yesBt.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							dialog.setVisible(false);
						}
					});
					dialog.add(BorderLayout.SOUTH, yesBt);
					dialog.setModal(true);
					// Example: with the frame at (20, 50) and size 1250x720 set below, the dialog
					// goes to (3*20 + 1250/3, 4*50 + 720/5) = (476, 344).
					dialog.setLocation(3 * frame.getX() + frame.getWidth() / 3, 4 * frame.getY() + frame.getHeight() / 5);
					dialog.setSize(300, 100);
					dialog.setVisible(true);
				}
				else {
					// The typed size gives a bold font, whereas the slider path below gives bold
					// italic.
					Font font = new Font("宋体", Font.BOLD, Integer.parseInt(fontSizeField.getText()));
					textArea.setFont(font);
					textArea.repaint();
				}
			}
		});

		fontSizeLabel = new JLabel("字体大小");
		selectsButtonPanel.add(fontSizeLabel);
		selectsButtonPanel.add(fontSizeField);

		fontSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				size = fontSlider.getValue();
				// Every slider movement rebuilds the font, so the slider value and the field
				// always show the same size.
				Font font = new Font("宋体", Font.BOLD | Font.ITALIC, size);
				textArea.setFont(font);
				textArea.repaint();
				// Written without the px suffix, so pressing Enter after moving the slider passes
				// the field's validation.
				fontSizeField.setText(Integer.toString(size));
				fontSizeField.updateUI();
			}
		});
		selectsButtonPanel.add(fontSlider);

		// 滑动条用jpanel的GridBagLayout保持自适应不变形,saveButton和checkBox按钮放入jpanel
		saveButton = new JButton("保存文本");
		selectsButtonPanel.add(saveButton);
		checkBox = new JCheckBox("开发者");
		selectsButtonPanel.add(checkBox);
		checkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("check");
				// Unticking takes away the 分析 button that the tick added last.
				if (!checkBox.isSelected()) {
					selectsButtonPanel.remove(selectsButtonPanel.getComponentCount() - 1);
					selectsButtonPanel.updateUI();
					return;
				}
				JButton analyseButton = new JButton("分析");
				selectsButtonPanel.add(analyseButton);
				analyseButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						bat.rememberTheNumberCounter();
					}
				});
				selectsButtonPanel.updateUI();
			}
		});

		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FileOutputStream fw;
				try {
					// 选择保存目录
					JFileChooser fileChooser = new JFileChooser();
					FileSystemView fsv = FileSystemView.getFileSystemView();
					System.out.println(fsv.getHomeDirectory());
					fileChooser.setCurrentDirectory(fsv.getHomeDirectory());
					fileChooser.setDialogTitle("请选择要保存到的文件目录");
					fileChooser.setApproveButtonText("保存");
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// With DIRECTORIES_ONLY and the approve text set above, APPROVE_OPTION is
					// returned only when the user confirms a directory; cancelling skips both the
					// write and the success dialog.
					int result = fileChooser.showOpenDialog(frame);
					JLabel label = null;
					boolean showDialog = false;
					if (result == JFileChooser.APPROVE_OPTION) {
						name = fileChooser.getSelectedFile().getPath();
						System.out.println("path: " + name);
						// Example: directory /home/u and chosen file a.txt give /home/u/a.txt;
						// picking the file's own directory writes over the original file.
						name = fileChooser.getSelectedFile().getPath() + "/" + fd.getSelectedFile().getName();
						fw = new FileOutputStream(new File(name));
						// String.getBytes() with no argument encodes with the platform default
						// charset, not with the charset named in line that was used to read the
						// file.
						byte[] bytes = textArea.getText().getBytes();
						for (byte s : bytes)
							fw.write(s);
						fw.close();
						showDialog = true;
					}

					if (showDialog) {
						JDialog dialog = new JDialog();
						dialog.setLayout(new GridLayout(2, 1));
						dialog.setTitle("保存成功");
						label = new JLabel("文档已经保存本地文件夹");
						dialog.add(label);
						JButton enter = new JButton("确定");
						enter.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e) {
								dialog.setVisible(false);
							}
						});
						dialog.add(enter);
						dialog.setLocation(3 * frame.getX() + frame.getWidth() / 3, 4 * frame.getY() + frame.getHeight() / 5);
						dialog.setSize(300, 200);
						dialog.setVisible(true);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
		});

		JScrollPane scroller = new JScrollPane(secPanel);
		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		fd.setMultiSelectionEnabled(true);
		fd.setVisible(true);

		frame.setLocation(20, 50);
		frame.setSize(1250, 720);
		frame.addWindowListener(new windowsClosed());
		frame.getContentPane().add(BorderLayout.WEST, mainPanel);
		frame.add(BorderLayout.CENTER, scroller);
		frame.add(BorderLayout.SOUTH, selectsButtonPanel);
		frame.setVisible(true);
	}

	public class windowsClosed extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			// Hides the window and then ends the whole process, so nothing runs after the window
			// is closed.
			e.getWindow().setVisible(false);
			System.exit(0);
		}
	}

	public class findButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Counts only when the path field still holds exactly the path set by the select
			// button and the chosen file is readable; before any select nothing is counted.
			if (textField.getText().equals(filePath) && fd.getSelectedFile().canRead()) {
				try {
					FileReader fr = new FileReader(filePath);
					lr = new LineNumberReader(fr);
					//读到文档没有行，循环结束
					while (lr.readLine() != null) {
						// count is static and starts each press at 0 because of the reset below.
						++count;
					}
					resultField.setText("文档有 " + count + " 行");
					lr.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Dialog d = new Dialog(frame, "Error");
					d.setSize(300, 300);
					d.setVisible(true);
				}
			}
			// Runs whether or not counting happened, so a skipped or failed find still adds an
			// entry of 0, and pressing find twice on one file counts it twice in the sum.
			NumberList.add(count);
			System.out.println(NumberList);
			//行数恢复原样为0，防止统计是越加越多的
			count = 0;
			// lr stays null until the first successful count, hence the guard.
			if (lr != null)
				lr.setLineNumber(0);
		}

	}

	public class sumButton implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Walks every recorded count; an empty list shows a total of 0.
			Iterator<Long> ir = NumberList.iterator();
			// E.g. entries [10, 0, 25] show 35.
			while (ir.hasNext())
				sum += ir.next();
			resultField.setText("文档总共具有 " + sum + " 行");
			// Without this reset, the next press would add the same counts on top of the previous
			// total.
			sum = 0;
		}
	}

	public class SelectButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// The path field and filePath are set to the same text here, so find works until the
			// user edits the field.
			textField.setText(fd.getSelectedFile().getAbsolutePath());
			filePath = textField.getText();
			// Clears the previous file's text before the new lines are appended.
			textArea.setText(null);
			//list暂存当前文件路径，交给bat提取后缀
			list.add(filePath);
			// The list holds exactly this one path while bat uses it and is emptied right after.
			bat.getfilePostfix(list);
			list.clear();
			try {

				if (fd.getSelectedFile().canRead()) {
					// Decodes with the charset name held in the static line field, UTF-8 unless
					// changed elsewhere.
					BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fd.getSelectedFile()), CoderCountRobot.line));
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine drops line endings, so each line is re-terminated with \r\n
						// whatever the file used.
						textArea.append(line + "\r\n");
					}
					reader.close();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	// 文本文档类型转换
	public class ChangeButtonType implements ActionListener {

		private FileWriter fw;
		private BufferedReader reader;

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				if (fd.getSelectedFile().canRead()) {
					reader = new BufferedReader(new FileReader(fd.getSelectedFile()));
					// The output name is relative, so it lands in the working directory: selecting
					// a.txt with md typed gives a.txt.md there.
					fw = new FileWriter(fd.getSelectedFile().getName() + "." + typeField.getText());
					String line;

					// Copies line by line with \r\n endings, reading with the platform default
					// charset via FileReader.
					while ((line = reader.readLine()) != null) {
						fw.write(line);
						fw.write("\r\n");
					}
					reader.close();
					fw.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 颜色设置
	public class ColorSetting implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			// Matches the event source against the seven buttons from the latest palette and
			// copies that button's background colour to the text area.
			if (e.getSource().equals(redButton))
				textArea.setBackground(redButton.getBackground());
			else if (e.getSource().equals(blueButton))
				textArea.setBackground(blueButton.getBackground());
			else if (e.getSource().equals(whiteButton))
				textArea.setBackground(whiteButton.getBackground());
			else if (e.getSource().equals(pinkButton))
				textArea.setBackground(pinkButton.getBackground());
			else if (e.getSource().equals(orangeButton))
				textArea.setBackground(orangeButton.getBackground());
			else if (e.getSource().equals(yellowButton))
				textArea.setBackground(yellowButton.getBackground());
			else if (e.getSource().equals(greenButton))
				textArea.setBackground(greenButton.getBackground());
			// Closing the modal palette lets the blocked setVisible call in mousePressed return.
			colorFrame.setVisible(false);
		}
	}

	// 鼠标点击事件,文本区域添加一个MouseListener
	public class MouseClickColorSetting implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Only a press with Shift held opens the palette; ordinary presses are ignored.
			if (e.isShiftDown()) {

				// A fresh dialog and seven fresh buttons are built on every Shift press, so the
				// button fields always refer to the newest palette.
				colorFrame = new JDialog();

				colorFrame.setTitle("颜色模板");
				// Seven rows, one per colour button added below.
				colorFrame.setLayout(new GridLayout(7, 1));

				redButton = new JButton("红色");
				redButton.setBackground(Color.RED);
				redButton.setOpaque(true);
				redButton.setBorderPainted(false);
				redButton.addActionListener(new ColorSetting());

				blueButton = new JButton("蓝色");
				blueButton.setBackground(Color.BLUE);
				blueButton.setOpaque(true);
				blueButton.setBorderPainted(false);
				blueButton.addActionListener(new ColorSetting());

				greenButton = new JButton("绿色");
				greenButton.setBackground(Color.GREEN);
				greenButton.setOpaque(true);
				greenButton.setBorderPainted(false);
				greenButton.addActionListener(new ColorSetting());

				pinkButton = new JButton("粉色");
				pinkButton.setBackground(Color.PINK);
				pinkButton.setOpaque(true);
				pinkButton.setBorderPainted(false);
				pinkButton.addActionListener(new ColorSetting());

				orangeButton = new JButton("橙色");
				orangeButton.setBackground(Color.ORANGE);
				orangeButton.setOpaque(true);
				orangeButton.setBorderPainted(false);
				orangeButton.addActionListener(new ColorSetting());

				yellowButton = new JButton("黄色");
				yellowButton.setBackground(Color.YELLOW);
				yellowButton.setOpaque(true);
				yellowButton.setBorderPainted(false);
				yellowButton.addActionListener(new ColorSetting());

				whiteButton = new JButton("白色");
				whiteButton.setBackground(Color.WHITE);
				whiteButton.setOpaque(true);
				whiteButton.setBorderPainted(false);
				whiteButton.addActionListener(new ColorSetting());

				colorFrame.add(redButton);
				colorFrame.add(blueButton);
				colorFrame.add(greenButton);
				colorFrame.add(pinkButton);
				colorFrame.add(orangeButton);
				colorFrame.add(whiteButton);
				colorFrame.add(yellowButton);
				// Being modal, the palette blocks input to the main window until a colour is
				// chosen or the palette is closed.
				colorFrame.setModal(true);
				// Opens the palette at the pointer's screen position.
				colorFrame.setLocation(e.getLocationOnScreen());
				colorFrame.setSize(300, 500);
				colorFrame.setVisible(true);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}
	}
}
