/*
 * Colours every column of a table with one shared renderer. The text colour comes from two lists
 * of model row indices, and the background from selection and row parity. setTableRowColor builds
 * the renderer and sets it on each column that exists at call time. Because the lists hold model
 * indices, each view row is converted before lookup, so colours stay with their records after
 * sorting.
 */
package com.qualatec.svnlog.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 日志表格渲染：目录行、删除行用不同的字体颜色，隔行换背景色，选中行另用背景色
 * 行号列表是模型中的行，表格排序后按模型行取色
 **/
public class DateRenderer extends DefaultTableCellRenderer {
	private List<Integer> dirRows;
	private List<Integer> delRows;
	private Color dirColor;
	private Color delColor;
	private Color evenColor;
	private Color selectColor;
	private Color dirDelColor;

	public DateRenderer(List<Integer> dirRows, List<Integer> delRows, Color dirColor,
			Color delColor, Color evenColor, Color selectColor, Color dirDelColor) {
		this.dirRows = dirRows;
		this.delRows = delRows;
		this.dirColor = dirColor;
		this.delColor = delColor;
		this.evenColor = evenColor;
		this.selectColor = selectColor;
		this.dirDelColor = dirDelColor;
	}

	/**
	 * 为表格的每一列设置渲染器
	 * @param dirColor 目录行字体颜色
	 * @param delColor 删除行字体颜色
	 * @param evenColor 隔行背景色
	 * @param selectColor 选中行背景色
	 * @param dirDelColor 已删除目录行字体颜色
	 */
	public static void setTableRowColor(JTable table, List<Integer> dirRows, List<Integer> delRows,
			Color dirColor, Color delColor, Color evenColor, Color selectColor, Color dirDelColor) {
		DateRenderer renderer = new DateRenderer(dirRows, delRows, dirColor, delColor, evenColor,
				selectColor, dirDelColor);
		for (int col = 0; col < table.getColumnCount(); col++) {
			table.getColumnModel().getColumn(col).setCellRenderer(renderer);
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// After a sort, view row 0 may be model row 10, and the lists must be checked with the
		// model index.
		int modelRow = table.convertRowIndexToModel(row);
		// List.contains is a linear scan, so each cell costs time in proportion to the list
		// length.
		boolean isDir = dirRows.contains(modelRow);
		boolean isDel = delRows.contains(modelRow);
		// A row in both lists gets the combined colour, so this case must be tested before the
		// single ones.
		if (isDir && isDel) {
			setForeground(dirDelColor);
		} else if (isDir) {
			setForeground(dirColor);
		} else if (isDel) {
			setForeground(delColor);
		} else {
			// The one renderer component is reused for every cell, so without this reset a
			// coloured row's text colour would carry over to the next plain row.
			setForeground(table.getForeground());
		}
		// 每次都设置背景色，避免鼠标悬停色残留到其他行
		if (isSelected) {
			setBackground(selectColor);
		} else if (row % 2 == 1) {
			setBackground(evenColor);
		} else {
			setBackground(table.getBackground());
		}
		return this;
	}
}
