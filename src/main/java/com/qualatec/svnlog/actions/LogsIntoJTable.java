/*
 * Builds the six-column log table from a list of Log rows and writes a summary of added, deleted
 * and modified entries into the tip field. It also records the row indexes that need colouring and
 * passes them to DateRenderer. It keeps the last query's list and summary in static fields so that
 * the other action listeners can reuse them.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.core.Log;
import com.qualatec.svnlog.ui.DateRenderer;
import com.qualatec.svnlog.ui.JTableUtil;

import java.awt.Color;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * 日志表填装类
 **/
public class LogsIntoJTable {
	 /**
	  * OutButtonActionListener falls back to this directory when the output path field is empty.
	  */
	 public static final String DEFAULT_OUTPUT_PATH="./output";
	 /**
	  * This field holds the last query result, unfiltered; it is null until the first query
	  * completes.
	  */
	 public static List<Log> l;
	 private JTextField tipText;
	 /**
	  * This field holds a copy of the last summary text, which is passed to TipResumeThread after
	  * export messages.
	  */
	 public static String tip;
	 private JTable jTable1;
	 public LogsIntoJTable(JTextField tipText,JTable jTable1) {
		  this.jTable1=jTable1;
		  this.tipText=tipText;
	 }
	 
	 
	 public void setJTable(List<Log> l) {
		// jTable Data
	    	String[] titles = { "序号", "时间", "姓名", "操作", "注释", "路径" };
	    	//表格各颜色
		    List<Integer> dirrows=new ArrayList<Integer>();
		    List<Integer> delrows=new ArrayList<Integer>();//删除项
		    int delDirNum=0;
		    List<Integer> addrows=new ArrayList<Integer>();//添加项
		    int addDirNum=0;
		    List<Integer> modrows=new ArrayList<Integer>();//修改项
		    int modDirNum=0;
		    
	        Object[][] data = new Object[l.size()][6];
	        for (int i = 0; i < l.size(); i++) {
	        	  Log row = l.get(i);
	        	  data[i][0] = i + 1;
	            data[i][1] = row.getDate();
	            data[i][2] = row.getAuthor();
	            data[i][3] = row.getOpType();
	            data[i][4] = row.getMessage();
	            data[i][5] = row.getPath();
	            
	            // A path with no "." counts as a directory, so "/trunk/src" is a directory and
	            // "/trunk/a.txt" is a file; a path such as "/lib/v1.2/x" also counts as a file.
	            if(!row.getPath().contains(".")){
	            	dirrows.add(i);
	            }
	            if("D".equals(row.getOpType())){
	            		delrows.add(i);
	            	if(!row.getPath().contains(".")){
	            		delDirNum++;
	            	}
	            }
	            if("A".equals(row.getOpType())){
	            	addrows.add(i);
	            	if(!row.getPath().contains(".")){
	            		addDirNum++;
	            	}
	            }
	            if("M".equals(row.getOpType())){
	            	modrows.add(i);
	            	if(!row.getPath().contains(".")){
	            		modDirNum++;
	            	}
	            }
	         }
			
	        tipText.setBackground(null);
			 // File counts are the op rows minus their directory rows, e.g. 5 "A" rows of which 2
			 // have no "." give "文件3 目录2"; rows whose op type is not D, A or M appear only in the
			 // total.
			 tipText.setText("  共计：【"+l.size()+"】"
					 +"      增加：【文件"+(addrows.size()-addDirNum)+" 目录"+addDirNum+"】"
					 +"      删除：【文件"+(delrows.size()-delDirNum)+" 目录"+delDirNum+"】"
					 +"      修改：【文件"+(modrows.size()-modDirNum)+" 目录"+modDirNum+"】 ");
			 tip=tipText.getText();
	        // Any open cell editor is dropped before the model it edits is replaced.
	        jTable1.removeEditor();
	        
	        DefaultTableModel model = new DefaultTableModel(data, titles);
	        
	        // With the auto row sorter, users can sort by clicking a header; the 序号 column holds
	        // Integer values i+1, so it sorts numerically.
	        jTable1.setAutoCreateRowSorter(true);
	        jTable1.setModel(model);
	        JTableUtil.fitTableColumns(jTable1);
	        // The index lists refer to positions in the list passed in, which are model row
	        // indexes.
	        DateRenderer.setTableRowColor(jTable1,dirrows,
	        		delrows,Color.BLUE,
	        		Color.RED,
	        		Color.LIGHT_GRAY,
	        		Color.ORANGE,
	        		Color.RED
	        		
	        		);

	        // 每次填表先去掉上次加的监听器，表格上只保留一个
	        for (MouseMotionListener listener : jTable1.getMouseMotionListeners()) {
	        	if (listener instanceof MyTableMouseMotionListener) {
	        		jTable1.removeMouseMotionListener(listener);
	        	}
	        }
	        jTable1.addMouseMotionListener(new MyTableMouseMotionListener());
	     
	 }

 }
