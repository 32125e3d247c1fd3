/*
 * Opens the output directory with the desktop's default handler. It uses the text field's path, or
 * LogsIntoJTable.DEFAULT_OUTPUT_PATH when the field is empty.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.util.TipResumeThread;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

/**
 * 
 * 打开output目录，失败背景色FF6A6A
 * 
 *
 */
public class OutPutOpenBtActionListener implements ActionListener{
	
	private JTextField outPutPath_text;
	private JTextField tipText;
	
	public OutPutOpenBtActionListener(JTextField outPutPath_text,JTextField tipText){
		this.outPutPath_text = outPutPath_text;
		this.tipText = tipText;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			Desktop.getDesktop().open(new File(!"".equals(outPutPath_text.getText())?outPutPath_text.getText():LogsIntoJTable.DEFAULT_OUTPUT_PATH));
		} catch (Exception e) {
			tipText.setBackground(new Color(255, 106, 106));
			tipText.setText("目录不存在");
			Thread t = new TipResumeThread(tipText,LogsIntoJTable.tip);
			t.start();
		}
	}
	
}
