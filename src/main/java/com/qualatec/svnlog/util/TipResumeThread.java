/*
 * Waits five seconds on its own thread, then on the Swing event thread clears the field's
 * background and restores the given text.
 */
package com.qualatec.svnlog.util;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TipResumeThread extends Thread {
	private String msg;
	private JTextField tipText;

	public TipResumeThread(JTextField tipText, String msg) {
		this.tipText = tipText;
		this.msg = msg; 
	}
	
	public void run() {
		try {
			// An interrupt only ends the wait early; the field is still restored.
			sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 在事件分发线程中恢复提示栏
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tipText.setBackground(null);
				tipText.setText(msg);
			}
		});
	}
}
