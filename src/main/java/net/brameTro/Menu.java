/*
 * Shows a small Swing window listing six character encoding names and copies the chosen one into
 * the static field CoderCountRobot.line. setGUI builds and displays the window. Pressing the
 * button passes the selection to setCodingChange, which stores it or falls back to UTF-8.
 */
package net.brameTro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

class Menu{
	private final String[] codingList=new String[] 
	{"GB2312","UTF-8","ISO-8859-1","GBK","GB18030","UTF-16"};
	private JFrame frame=null;
	private JPanel panel=null;
	private JList<String> TopList=null;
	private JButton select=null;
	public void setCodingChange(String Coding){//把选择的文件字符编码装入line
		// getSelectedValue returns null when the button is pressed with no row selected, so this
		// branch supplies the default.
		if(Coding==null){
			System.out.println("null");
			CoderCountRobot.line="UTF-8";//初始 默认编码为UTF-8
		}else{
			System.out.println(Coding);
			CoderCountRobot.line=Coding;
		}
	}
	public void setGUI(){
		frame = new JFrame();
		panel = new JPanel();
		select = new JButton("确定");
		TopList = new JList<String>(codingList);
		TopList.setSize(200, 400);
		TopList.setVisible(true);
		select.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Stores the name chosen by mouse or keyboard, UTF-8 when none is chosen, and
				// hides the frame, not disposed.
				setCodingChange(TopList.getSelectedValue());
				frame.setVisible(false);
			}
		});
		panel.add(TopList);
		panel.add(select);
		frame.add(panel);
		frame.setLocation(200, 200);
		frame.setSize(100,170);
		frame.setVisible(true);
		frame.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window only hides it and leaves line unchanged, unlike pressing the
				// button.
				frame.setVisible(false);
			}
		});
	}
	
}
