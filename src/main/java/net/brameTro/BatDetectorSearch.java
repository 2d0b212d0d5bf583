/*
 * Counts how often each file extension occurs and draws the counts as a pie chart. setFileUTF8,
 * reached through getfilePostfix, appends the extension of each given path to filePostfix.txt.
 * rememberTheNumberCounter then loads that file once, tallies each extension, passes each tally to
 * readerFile to fill the shared dataset dpd, and finally calls setGUI to save and show the chart.
 * The text file and dpd link these steps, so extensions must be written before counting starts.
 */
package net.brameTro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

class BatDetectorSearch {
	//Programming language data diagram
	private DefaultPieDataset dpd = new DefaultPieDataset();
	//Temp file postfix
	private String filePostfix = null;
	//File temp file postfix
	private ArrayList<String> postfixList = new ArrayList<String>();
	//File postfix list
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * firstNum is never changed, so the counting loop always takes the head of the list; n counts
	 * calls, so the file is loaded only on the first one.
	 */
	private int counter = 0,firstNum = 0,n = 0;
	private String tempPostfix = null,ThisStr = null;
	private BufferedReader reader;
	private ArrayList<String> name;
	private ArrayList<Integer> number;
	private JFreeChart chart;
	private ChartFrame chartFrame;
	// 定义图形输出路径
	private static final String outFilePath = "out_picture.png";
	
	/**
	 * 统计每个文件后缀出现的次数
	 */
	public void rememberTheNumberCounter(){
		try {
			if(n == 0){
				reader = new BufferedReader(new FileReader("filePostfix.txt"));
				int cont = 0;
				while (reader.readLine() != null) 
				{
					cont++;
		        }
				reader.close();
			
				reader = new BufferedReader(new FileReader("filePostfix.txt"));
				
				while(cont > 0){
					String str = reader.readLine();
					list.add(str);
					cont--;
				}
				reader.close();
				// The blank entry stays last and keeps the list above one element until every real
				// extension has been counted and removed.
				list.add(" ");
			}
			n++;
			
			while(list.size() > 1){
				
				tempPostfix= list.get(firstNum);
				
				// Duplicates are removed from the end down towards i so earlier indices stay
				// valid; the inner loop always ends with j equal to i, so only i = 0 runs: for
				// [java, c, java, " "] one duplicate is removed, then the head, leaving [c, " "]
				// with a sum of 2.
				for(int i = 0;i < list.size()-1;i++){
					ThisStr = list.get(i);
					int j =  0;
					for(j = list.size()-1; j > i; j--){
						if(list.get(j).equals(ThisStr)){
							counter++;
							list.remove(j);
						}
					}
					if(j == i){
						list.remove(firstNum);
						break;
					}
				}
				// counter holds only the removed duplicates, so one is added for the head itself.
				int countNumberResult = counter + 1;
				System.out.println("The list is " + list);
				System.out.println(tempPostfix + " The sum is " + countNumberResult);
				name = new ArrayList<String>();
				name.add(tempPostfix);
				number = new ArrayList<Integer>();
				number.add(countNumberResult);
				readerFile(name,number);
				counter = 0;
			}
			setGUI();
	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取文件后缀
	 * @param postfixList
	 * @return
	 */
	public ArrayList<String> getfilePostfix(ArrayList<String> postfixList) {
		this.postfixList = setFileUTF8(postfixList);
		
		
		return this.postfixList;
	}
	
	/**
	 * 将结果存放进filePostfix.txt文档中
	 * @param postfixList
	 */
	public ArrayList<String> setFileUTF8(ArrayList<String> postfixList) {
		try {
		    // 遍历传入的列表，并将每个文件后缀存放在postfixList中
			for (Object postfixName : postfixList.toArray()) {
				filePostfix = new File((String) postfixName).getName();
				// Keeps the text after the first dot of the file's name, so "a.tar.gz" gives
				// "tar.gz"; with no dot the whole name stays.
				filePostfix = filePostfix.substring(filePostfix.indexOf(".")+1);
				System.out.println(filePostfix.substring(filePostfix.indexOf(".")+1));
				// The writer appends, so extensions from earlier calls and runs stay in the file
				// and are counted again.
				FileWriter fw = new FileWriter(new File("filePostfix.txt"),true);
				if (!postfixList.isEmpty()) {// 当列表不为空时，写入到filePostfix.txt中
						fw.write(filePostfix);
						this.postfixList.add(filePostfix);
				      fw.write("\n");
				      fw.close();
				}
			 }
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.postfixList;
	}
	
	public void setGUI(){
		//Create programming language pie chart
		chart = ChartFactory.createPieChart("编程语言数据图", // 图表标题
				 dpd, // 数据集合
				 true,// 显示图例
				 true,// 采用标准生成器
				 false);// 是否生成超链接
		
		//Show diagram window
		chartFrame = new ChartFrame("编程语言数据图", chart);
		// 以PNG格式保存本图表到图形输出路径
		try {
			// The 500 by 500 image goes to out_picture.png in the working directory on each call;
			// a failure only prints a message and the window still opens.
			ChartUtilities.saveChartAsPNG(new File(outFilePath), chart, 500, 500);
		}catch (IOException exz) {
			System.out.print("....Cant’t Create image File");
		}
		chartFrame.setLocation(330,250);
		chartFrame.pack();
		chartFrame.setVisible(true);
	}
	
	/**
	 * 将每个文件后缀出现的次数写入dpd
	 * @param name
	 * @param num
	 */
	public void readerFile(ArrayList<String> name, ArrayList<Integer> num){
		try {
			for(String postfix : name){
				// indexOf gives the first match, so a repeated name would get the first name's
				// count; extensions other than the eight listed are left out of the chart, and
				// setValue replaces an existing slice.
				int i = name.indexOf(postfix);
				int thisNumber = num.get(i);
				if(postfix.equals("java")){
					dpd.setValue("Java", thisNumber);
				}
				if(postfix.equals("c")){
					dpd.setValue("C", thisNumber);
				}
				if(postfix.equals("cpp")){
					dpd.setValue("C++", thisNumber);
				}
				if(postfix.equals("swift")){
					dpd.setValue("Swift", thisNumber);
				}
				if(postfix.equals("html")){
					dpd.setValue("HTML", thisNumber);
				}
				if(postfix.equals("m")){
					dpd.setValue("Objective-C", thisNumber);
				}
				if(postfix.equals("php")){
					dpd.setValue("PHP", thisNumber);
				}
				if(postfix.equals("py")){
					dpd.setValue("Python", thisNumber);
				}
				
		   }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
}
