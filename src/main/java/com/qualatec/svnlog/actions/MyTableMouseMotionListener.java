/*
 * Repaints the source table on every mouse move so its cell renderers run again for the current
 * state.
 */
package com.qualatec.svnlog.actions;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

/**
 * 鼠标移动时重绘表格，使鼠标所在行的背景色跟随鼠标
 **/
public class MyTableMouseMotionListener extends MouseMotionAdapter {

	public void mouseMoved(MouseEvent e) {
		((JTable) e.getSource()).repaint();
	}
}
