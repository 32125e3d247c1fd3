/*
 * Deletes the output directory after a yes/no confirmation and reports the result in a tip field.
 * actionPerformed deletes the directory through the recursive deleteDir. It then sets the field's
 * background and text, and starts a TipResumeThread with the field and LogsIntoJTable.tip.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.util.TipResumeThread;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 
 * 删除output背景色ADFF2F，失败背景色FF6A6A
 * 
 *
 */
public class OutPutDelBtActionListener implements ActionListener{
	private JTextField outPutPath_text;
	private JTextField tipText;
	
	public OutPutDelBtActionListener(JTextField outPutPath_text,JTextField tipText){
		this.outPutPath_text = outPutPath_text;
		this.tipText = tipText;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int n = JOptionPane.showConfirmDialog(null, "你确定删除吗?", "标题", JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			System.out.print("\r\n");
			System.out.println("SvnLog:删除目录路径["+outPutPath_text.getText()+"],默认删除"+LogsIntoJTable.DEFAULT_OUTPUT_PATH);
			// An empty field falls back to LogsIntoJTable.DEFAULT_OUTPUT_PATH. A path that does
			// not exist makes delete() return false, so it is shown as a failure.
			boolean isSucess = deleteDir(new File(!"".equals(outPutPath_text.getText())?outPutPath_text.getText():LogsIntoJTable.DEFAULT_OUTPUT_PATH));
			if(isSucess){
				tipText.setBackground(new Color(173, 255, 47));
				tipText.setText("目录成功删除");
				Thread t = new TipResumeThread(tipText,LogsIntoJTable.tip);
				t.start();
			}else{
				tipText.setBackground(new Color(255, 106, 106));
				tipText.setText("目录删除失败");
				Thread t = new TipResumeThread(tipText,LogsIntoJTable.tip);
				t.start();
			}
		}
	}
	
	/**
	 * java删除非空文件夹 
	 * @param dir 特删除的文件路径
	 * @return 是否删除成功
	 */
	private static boolean deleteDir(File dir) {
		// Children are deleted before their parent because File.delete only removes empty
		// directories. The first failing child stops the walk, and entries already deleted stay
		// gone. A plain file skips the loop and is deleted directly.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	
}
