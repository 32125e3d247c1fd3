/*
 * Re-renders the log table when the de-duplicate checkbox changes, using the list stored by the
 * last query. Checking it shows a de-duplicated list sorted in descending order; unchecking it
 * shows the stored list unchanged.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.core.Log;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 是否去除重复
 **/
public class IsDupItemListener implements ItemListener{
	
	private JTable jTable1;
	private JTextField tipText;
	public IsDupItemListener(JTextField tipText,JTable jTable1) {
		this.jTable1=jTable1;
		this.tipText=tipText;
	}


	public void itemStateChanged(ItemEvent e) {
		List<Log> l = LogsIntoJTable.l;
		// LogsIntoJTable.l stays null until a query has finished, so toggling before the first
		// query does nothing.
		if(l!=null){//防止第一次打开程序空指针
			if(e.getStateChange()==ItemEvent.SELECTED){
				 // 已选中
				 List<Log> nl = new ArrayList<Log>(new HashSet<Log>(l));
				 Collections.sort(nl);
				 Collections.reverse(nl);
				 LogsIntoJTable lij =new LogsIntoJTable(tipText,jTable1);
		       		lij.setJTable(nl);
			 }else{// 已取消
		    		LogsIntoJTable lij =new LogsIntoJTable(tipText,jTable1);
		       		lij.setJTable(l);
			 }
		}
	}
}
