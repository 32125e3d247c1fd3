/*
 * Sizes each column to the widest of its header and its cells by asking the table's own renderers
 * for preferred widths. Every row is measured, so the cost grows with rows times columns; it only
 * reflects data already in the table.
 */
package com.qualatec.svnlog.ui;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * 表格工具类
 **/
public class JTableUtil {

	/**
	 * 根据表头和内容调整列宽：每列取表头与各单元格中最宽的一个
	 * @param table
	 */
	public static void fitTableColumns(JTable table) {
		JTableHeader header = table.getTableHeader();
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = table.getColumnModel().getColumn(col);
			// Row -1 asks the header renderer for the header component.
			int width = header.getDefaultRenderer()
					.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col)
					.getPreferredSize().width;
			for (int row = 0; row < table.getRowCount(); row++) {
				int cellWidth = table.getCellRenderer(row, col)
						.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col)
						.getPreferredSize().width;
				width = Math.max(width, cellWidth);
			}
			// The intercell spacing is added so the widest text is not clipped by the grid gap.
			column.setPreferredWidth(width + table.getIntercellSpacing().width);
		}
	}
}
