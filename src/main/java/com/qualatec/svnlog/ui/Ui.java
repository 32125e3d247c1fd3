/*
 * Builds and shows a desktop query form whose fields are prefilled from properties files found in
 * the working directory. At startup it lists the files named config_*.properties, fills an
 * editable combo box with each one's "url" value, and loads the other text fields from the first
 * match. If there is no match, it uses a default Config. The inputs are laid out as BoxLayout rows
 * above a six-column result table, with a read-only tip line below it. The components themselves,
 * not their text, are handed to listener classes for the query, output, open, clear and
 * de-duplicate actions. resetConifg reloads seven of the fields from any Config, and the URL combo
 * box passes this frame to its item listener.
 */
package com.qualatec.svnlog.ui;

import com.qualatec.svnlog.actions.FindButtonActionListener;
import com.qualatec.svnlog.actions.IsDupItemListener;
import com.qualatec.svnlog.actions.OutButtonActionListener;
import com.qualatec.svnlog.actions.OutPutDelBtActionListener;
import com.qualatec.svnlog.actions.OutPutOpenBtActionListener;
import com.qualatec.svnlog.actions.UrlChangeListener;
import com.qualatec.svnlog.core.Config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class Ui extends JFrame {
	/**
	 * Horizontal padding in pixels at the ends of most form rows; STRUT_HEIGHT is the vertical gap
	 * in pixels that some rows place above and/or below themselves.
	 */
	private static final int STRUT_WIDTH = 100;
	private static final int STRUT_HEIGHT = 5;

	private JTextField Password;
	private JComboBox URL;
	private JTextField UserName;
	private JTextField author;
	private JLabel authorLabel;
	private JPanel authorPanel;
    private JPanel buttonPanel;
    private JPanel checkboxPanel;
	private JTextField dateFrom;
	private JLabel dateLabel;
	private JPanel datePanel;
	private JTextField dateTo;
    private JButton  findBtn;
	private JCheckBox isDup;
	private JLabel isDupLabel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JTable jTable1;
    private JButton liulan;
	private JLabel localPrefix;
	private JPanel localPrefixPanel;
	private JTextField localPrefix_text;
	private JLabel msgLabel;
	private JTextField msgText;
    private JButton  outBtn;
    private JButton  outPutDelBt;
    private JButton  outPutOpenBt;
    private JLabel outPutPath;
	private JTextField outPutPath_text;
	private JButton  outPutSelectBt;
	private JPanel outputPathPanel;
	private JLabel passwordLabel;
	private JPanel separatorPanel;
	private JPanel subAuthorPanel;
	private JPanel subButtonPanel;
	private JPanel subChecBoxPanel;
	private JPanel subDatePanel;
	private JPanel subLocalPrePanel;
	private JPanel subOutPutPathPanel;
	private JPanel subSeparatorPanel;
	private JPanel subUAndPwdPanel;
	private JPanel subUrlPanel;
	private JLabel tipLabel;
	private JTextField tipText;
	private JLabel toLabel;
	private JLabel urlLabel;
	private JPanel urlPanel;
	private JLabel userNameLabel;
	private JPanel usrAndPwdPanel;

	/**
	 * Creates new form Ui
	 */
	public Ui() {
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// 初始化选择默认的URL
		File dir = new File(".");
		// Only regular files directly in the process working directory are scanned; subdirectories
		// are skipped by the isFile check.
		File[] listedFiles = dir.listFiles();
		List<String> configNames = new ArrayList<>();
		for (File file : listedFiles) {
			if (file.isFile()) {
				System.out.println(file.getName());
				// matches() needs the whole name to fit, so "config_dev.properties" passes, while
				// "config_.properties" and "x_config_dev.properties" do not.
				String regex = "config_.+[.]properties";
				Pattern pattern = Pattern.compile(regex);
				if (pattern.matcher(file.getName()).matches()) {
					// The name is cut at its first dot, so "config_dev.properties" gives
					// "config_dev" and "config_a.b.properties" gives "config_a".
					configNames.add(file.getName().split("\\.")[0]);
				}
			}
		}
		// With no matching file the no-argument Config supplies the defaults; otherwise the first
		// match in listing order is used, and File.listFiles does not promise any order.
		Config config = new Config();
		if (configNames.size() > 0) {
			config = new Config(configNames.get(0));
		}
		// 取屏幕
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension scrSize = tk.getScreenSize();
		int h = scrSize.height;
		int w = scrSize.width;
		// pack() at the end sizes the frame from this preferred size; the top-left corner goes a
		// fifth across and a ninth down the screen, e.g. (384, 120) on a 1920x1080 screen.
		setPreferredSize(new Dimension(800, 600));
		setLocation(w / 5, h / 9);

		try {
			// 设置图标
			Image image = ImageIO
					.read(this.getClass().getResource("/img/showhistory.gif"));
			setIconImage(image);
		} catch (IOException e1) {
			// A failed image read is only printed, so the window opens with the platform's default
			// icon.
			e1.printStackTrace();
		}

		jScrollPane2 = new javax.swing.JScrollPane();
		// 修改JTable鼠标所在行的颜色
		jTable1 = new JTable() {
			// Runs for every cell as it is painted; getMousePosition is null while the pointer is
			// outside the table, and in that case no cell gets the hover color.
			public Component prepareRenderer(TableCellRenderer renderer,
											 int row, int column) {
				Component comp = super.prepareRenderer(renderer, row, column);
				Point p;
				if ((p = getMousePosition()) != null) {
					int row2 = rowAtPoint(p);
					if (row2 == row) {
						// Only cells in the row under the pointer get this fixed RGB color; the
						// other cells keep whatever background the renderer gave them.
						comp.setBackground(new Color(135, 206, 250)); // 改变鼠标所在行的背景色
					}
				}
				return comp;
			}

			// 浮动显示内容
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);

				// rowAtPoint and columnAtPoint return -1 off the grid; in that case, and for null
				// or empty-string cells, the method returns null so no tooltip appears.
				if (rowIndex > -1 && colIndex > -1) {
					Object value = getValueAt(rowIndex, colIndex);

					if (null != value && !"".equals(value))
						tip = value.toString();
				}
				return tip;
			}
		};
		jPanel1 = new javax.swing.JPanel();
		urlPanel = new javax.swing.JPanel();
		subUrlPanel = new javax.swing.JPanel();
		urlLabel = new javax.swing.JLabel();
		URL = new javax.swing.JComboBox();
		URL.setEditable(true);
		// Items are added in the same order as configNames, so item 0 comes from the same file as
		// the prefilled fields; two files with the same url give two equal items.
		for (String configName : configNames) {
			Config itemConfig = new Config(configName);
			URL.addItem(itemConfig.getProperValue("url"));
		}
		usrAndPwdPanel = new javax.swing.JPanel();
		subUAndPwdPanel = new javax.swing.JPanel();
		userNameLabel = new javax.swing.JLabel();
		// The number argument is the field's width in columns, 8 here and 3 for dateFrom; it only
		// affects the preferred size.
		UserName = new javax.swing.JTextField(config.getProperValue("name"), 8);
		passwordLabel = new javax.swing.JLabel();
		Password = new javax.swing.JPasswordField(config.getProperValue("pwd"));
		authorPanel = new javax.swing.JPanel();
		subAuthorPanel = new javax.swing.JPanel();
		authorLabel = new javax.swing.JLabel();
		author = new javax.swing.JTextField(config.getProperValue("author"));
		msgLabel = new javax.swing.JLabel();
		// 注释
		msgText = new javax.swing.JTextField();

		datePanel = new javax.swing.JPanel();
		subDatePanel = new javax.swing.JPanel();
		dateLabel = new javax.swing.JLabel();
		dateFrom = new javax.swing.JTextField(config.getProperValue("dateFrom"),
				3);
		toLabel = new javax.swing.JLabel();
		dateTo = new javax.swing.JTextField(config.getProperValue("dateTo"));

		localPrefixPanel = new javax.swing.JPanel();
		subLocalPrePanel = new javax.swing.JPanel();
		localPrefix = new javax.swing.JLabel();
		// 填充本机路径
		localPrefix_text = new javax.swing.JTextField(
				config.getProperValue("localPrefix"));
		liulan = new javax.swing.JButton();

		// 输出路径
		outputPathPanel = new javax.swing.JPanel();
		subOutPutPathPanel = new javax.swing.JPanel();
		outPutPath = new javax.swing.JLabel();
		outPutPath_text = new javax.swing.JTextField(
				config.getProperValue("outPutPath"));
		outPutSelectBt = new javax.swing.JButton();
		outPutOpenBt = new javax.swing.JButton();
        outPutDelBt = new JButton();
        // 去重按钮
		checkboxPanel = new javax.swing.JPanel();
		subChecBoxPanel = new javax.swing.JPanel();
		isDupLabel = new javax.swing.JLabel();
		isDup = new javax.swing.JCheckBox();

		// 按钮

		buttonPanel = new javax.swing.JPanel();
		subButtonPanel = new javax.swing.JPanel();
		findBtn = new javax.swing.JButton();
		outBtn = new javax.swing.JButton();

		// 分割线
		separatorPanel = new javax.swing.JPanel();
		subSeparatorPanel = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();

		jPanel2 = new javax.swing.JPanel();
		tipLabel = new javax.swing.JLabel();
		tipText = new javax.swing.JTextField();
		tipText.setEditable(false);

		// Closing the window ends the whole JVM.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("SvnLog4.5");
		// The user can shrink the window to 500x209 but no smaller.
		setMinimumSize(new java.awt.Dimension(500, 209));

		jScrollPane2.setMinimumSize(new java.awt.Dimension(300, 23));
		jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 200));

		// The table starts with four blank rows of six nulls under the six headers, so the grid is
		// visible before any results arrive.
		jTable1.setModel(new DefaultTableModel(new Object[][] {
                                new Object[6], new Object[6], new Object[6],
				new Object[6],},
				new String[] { "序号", "时间", "姓名", "操作", "注释", "路径" }));
		jScrollPane2.setViewportView(jTable1);

		// CENTER lets the table take all the space left by the form at PAGE_START and the tip line
		// at PAGE_END.
		getContentPane().add(jScrollPane2, java.awt.BorderLayout.CENTER);
		jPanel1.setAutoscrolls(true);
		jPanel1.setMinimumSize(new java.awt.Dimension(239, 239));
		jPanel1.setPreferredSize(new java.awt.Dimension(200, 245));
		// Rows stack top to bottom in the order they are added: URL, user and password, author and
		// message, dates, local path, output path, de-duplicate box, buttons, separator.
		jPanel1.setLayout(new BoxLayout(jPanel1,BoxLayout.Y_AXIS));

		urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.Y_AXIS));

		subUrlPanel.setLayout(new BoxLayout(subUrlPanel, BoxLayout.X_AXIS));

		urlLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		urlLabel.setText("路径：");
		// 113 px here versus STRUT_WIDTH (100) in the user, author and date rows. Changing one
		// value shifts this label relative to the others.
		subUrlPanel.add(Box.createHorizontalStrut(113));
		subUrlPanel.add(urlLabel);

		URL.setAutoscrolls(false);
		URL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				URLActionPerformed(evt);
			}
		});

		// An ItemListener on a JComboBox gets a DESELECTED and a SELECTED event when the selection
		// changes, and this one is given the whole frame.
		URL.addItemListener(new UrlChangeListener(this));

		subUrlPanel.add(URL);

		subUrlPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		// The URL, author and local-path rows get a 5 px gap above and below; the output,
		// checkbox, button and separator rows get one only below, and the user and date rows get
		// none.
		urlPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		urlPanel.add(subUrlPanel);
		urlPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));

		jPanel1.add(urlPanel);

		usrAndPwdPanel.setLayout(new BoxLayout(usrAndPwdPanel,
				BoxLayout.Y_AXIS));

		subUAndPwdPanel.setLayout(new BoxLayout(subUAndPwdPanel,
				BoxLayout.X_AXIS));

		userNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		userNameLabel.setText("用户名：");
		userNameLabel.setAlignmentX(0.5f);
		subUAndPwdPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		subUAndPwdPanel.add(userNameLabel);

		UserName.setAutoscrolls(false);
		subUAndPwdPanel.add(UserName);

		passwordLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		passwordLabel.setText("密码：");
		// The 15x15 rigid area puts a fixed 15 px gap between the two label-field pairs and also
		// keeps the row at least 15 px tall.
		subUAndPwdPanel.add(Box.createRigidArea(new Dimension(15, 15)));

		subUAndPwdPanel.add(passwordLabel);

		Password.setAutoscrolls(false);

		subUAndPwdPanel.add(Password);

		subUAndPwdPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		usrAndPwdPanel.add(subUAndPwdPanel);

		jPanel1.add(usrAndPwdPanel);

		authorPanel.setLayout(new BoxLayout(authorPanel, BoxLayout.Y_AXIS));

		subAuthorPanel.setLayout(new BoxLayout(subAuthorPanel,
				BoxLayout.X_AXIS));

		authorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		authorLabel.setText("提交人：");
		subAuthorPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		subAuthorPanel.add(authorLabel);

		author.setAutoscrolls(false);
		author.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				authorActionPerformed(evt);
			}
		});

		subAuthorPanel.add(author);

		msgLabel.setText("注释：");
		subAuthorPanel.add(Box.createRigidArea(new Dimension(15, 15)));

		subAuthorPanel.add(msgLabel);

		subAuthorPanel.add(msgText);

		subAuthorPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		authorPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		authorPanel.add(subAuthorPanel);
		authorPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));

		jPanel1.add(authorPanel);

		datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.Y_AXIS));

		subDatePanel.setLayout(new BoxLayout(subDatePanel, BoxLayout.X_AXIS));

		dateLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		dateLabel.setText("日期：");
		subDatePanel.add(Box.createHorizontalStrut(113));
		subDatePanel.add(dateLabel);

		dateFrom.setAutoscrolls(false);
		subDatePanel.add(dateFrom);
		subDatePanel.add(Box.createRigidArea(new Dimension(15, 15)));

		toLabel.setText("至");
		subDatePanel.add(toLabel);
		subDatePanel.add(Box.createRigidArea(new Dimension(15, 15)));

		dateTo.setAutoscrolls(false);
		subDatePanel.add(dateTo);

		subDatePanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		datePanel.add(subDatePanel);

		jPanel1.add(datePanel);

		localPrefixPanel
				.setLayout(new BoxLayout(localPrefixPanel, BoxLayout.Y_AXIS));

		subLocalPrePanel.setLayout(new BoxLayout(subLocalPrePanel,
				BoxLayout.X_AXIS));

		localPrefix.setText("本地路径：");
		// 113 - 26 makes this strut 87 px, 26 px narrower than the URL and date struts, so this
		// longer label stays level with the shorter ones.
		subLocalPrePanel.add(Box.createHorizontalStrut(113 - 26));
		subLocalPrePanel.add(localPrefix);

		localPrefix_text.setAutoscrolls(false);
		localPrefix_text.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				localPrefix_textActionPerformed(evt);
			}
		});

		subLocalPrePanel.add(localPrefix_text);

		liulan.setText("浏览");
		// The dialog is centred on the top form panel; the inner class writes the chosen directory
		// straight into localPrefix_text.
		liulan.addActionListener(new LocalPrefixBrowseAction(jPanel1));

		subLocalPrePanel.add(Box.createRigidArea(new Dimension(15, 15)));
		subLocalPrePanel.add(liulan);

		subLocalPrePanel.add(Box.createHorizontalStrut(STRUT_WIDTH));

		localPrefixPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		localPrefixPanel.add(subLocalPrePanel);
		localPrefixPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));

		jPanel1.add(localPrefixPanel);

		outputPathPanel.setLayout(new BoxLayout(outputPathPanel,
				BoxLayout.Y_AXIS));
		subOutPutPathPanel.setLayout(new BoxLayout(subOutPutPathPanel,
				BoxLayout.X_AXIS));
		outPutPath.setText("输出路径：");
		subOutPutPathPanel.add(Box.createHorizontalStrut(113 - 26));
		subOutPutPathPanel.add(outPutPath);
		subOutPutPathPanel.add(outPutPath_text);

		outPutSelectBt.setText("浏览");
		outPutSelectBt.addActionListener(new OutPutPathBrowseAction(jPanel1));

		subOutPutPathPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		subOutPutPathPanel.add(outPutSelectBt);

		// 输出路径打开按钮
		outPutOpenBt.setText("打开");
		// The open and clear listeners get only the output-path field and the tip line, not the
		// query inputs.
		outPutOpenBt.addActionListener(new OutPutOpenBtActionListener(
				outPutPath_text, tipText));

		subOutPutPathPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		subOutPutPathPanel.add(outPutOpenBt);


		// 输出路径清空按钮
		outPutDelBt.setText("清空");
		outPutDelBt.addActionListener(new OutPutDelBtActionListener(
				outPutPath_text,tipText
		));
		subOutPutPathPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		subOutPutPathPanel.add(outPutDelBt);

		subOutPutPathPanel.add(Box.createHorizontalStrut(STRUT_WIDTH));
		outputPathPanel.add(subOutPutPathPanel);
		outputPathPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		jPanel1.add(outputPathPanel);

		checkboxPanel.setLayout(new BoxLayout(checkboxPanel, BoxLayout.Y_AXIS));
		subChecBoxPanel.setLayout(new BoxLayout(subChecBoxPanel,
				BoxLayout.X_AXIS));

		isDupLabel.setText("去重：");
		subChecBoxPanel.add(isDupLabel);

		// The de-duplicate listener is tied to the table and the tip line, so toggling the box can
		// act on the rows already shown without running a new query.
		isDup.addItemListener(new IsDupItemListener(tipText, jTable1));

		subChecBoxPanel.add(isDup);

		checkboxPanel.add(subChecBoxPanel);
		checkboxPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		jPanel1.add(checkboxPanel);

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		subButtonPanel.setLayout(new BoxLayout(subButtonPanel, BoxLayout.X_AXIS));

		findBtn.setText("查询");
		//绑定事件
		findBtn.addActionListener(new FindButtonActionListener(Password,URL,UserName,author,
				dateFrom,dateTo,localPrefix_text,isDup,tipText,jTable1, msgText));
		subButtonPanel.add(findBtn);

		outBtn.setText("输出");
		// Same inputs as the query button minus msgText and the table, plus the output-path field,
		// ten components in all.
		outBtn.addActionListener(new OutButtonActionListener(Password,URL,UserName,author,
				dateFrom,dateTo,localPrefix_text,isDup,outPutPath_text,tipText));
		subButtonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		subButtonPanel.add(outBtn);

		buttonPanel.add(subButtonPanel);
		buttonPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));

		jPanel1.add(buttonPanel);

		separatorPanel.setLayout(new BoxLayout(separatorPanel, BoxLayout.Y_AXIS));
		subSeparatorPanel.setLayout(new BoxLayout(subSeparatorPanel, BoxLayout.X_AXIS));

		jSeparator1.setMinimumSize(new Dimension(23, 23));
		subSeparatorPanel.add(jSeparator1);
		separatorPanel.add(subSeparatorPanel);
		separatorPanel.add(Box.createVerticalStrut(STRUT_HEIGHT));
		jPanel1.add(separatorPanel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2,
				javax.swing.BoxLayout.X_AXIS));

		tipLabel.setText("提示：");
		jPanel2.add(tipLabel);

		tipText.setText("");
		jPanel2.add(tipText);

		getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

		// pack() lays everything out at the preferred sizes and must run after every component has
		// been added.
		pack();
	}

	private void URLActionPerformed(ActionEvent evt) {
		
	}

	private void localPrefix_textActionPerformed(ActionEvent evt) {
		
	}

	private class LocalPrefixBrowseAction implements ActionListener {
		private Component cmpt;

		LocalPrefixBrowseAction(Component c) {
			cmpt = c;
		}

		public void actionPerformed(ActionEvent event) {
			// A new chooser is built on each click, so it always opens at the working directory
			// instead of the last chosen folder.
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setCurrentDirectory(new File("."));
			int ret = chooser.showOpenDialog(cmpt);
			// Cancelling or closing the dialog leaves the field as it was.
			if (ret == JFileChooser.APPROVE_OPTION) {
				localPrefix_text.setText(chooser.getSelectedFile().getPath());
			}
		}
	}

	private class OutPutPathBrowseAction implements ActionListener {
		private Component cmpt;

		OutPutPathBrowseAction(Component c) {
			cmpt = c;
		}

		public void actionPerformed(ActionEvent event) {
			JFileChooser chooser = new JFileChooser();
			// Same flow as the local-path browser, but the chosen directory goes into the
			// output-path field.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);// 只能选择目录
			chooser.setCurrentDirectory(new File("."));
			int ret = chooser.showOpenDialog(cmpt);
			if (ret == JFileChooser.APPROVE_OPTION) {
				outPutPath_text.setText(chooser.getSelectedFile().getPath());
			}
		}
	}
	
	/**
	 * Overwrites the user name, password, author, both dates, local path and output path from the
	 * given Config; the URL combo box, message field and de-duplicate box keep their current
	 * state.
	 */
	public void resetConifg(Config config) {
		UserName.setText(config.getProperValue("name"));
		Password.setText(config.getProperValue("pwd"));
		author.setText(config.getProperValue("author"));
		dateFrom.setText(config.getProperValue("dateFrom"));
		dateTo.setText(config.getProperValue("dateTo"));
		localPrefix_text.setText(config.getProperValue("localPrefix"));
		outPutPath_text.setText(config.getProperValue("outPutPath"));
	}

	private void isDupActionPerformed(ActionEvent evt) {
		
	}

	private void authorActionPerformed(ActionEvent evt) {
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		/**
		 * Create and display the form
		 */
		EventQueue.invokeLater(new Runnable() {

			// invokeLater builds and shows the frame on the event dispatch thread, where Swing
			// components must be created.
			public void run() {
				new Ui().setVisible(true);
			}
		});
	}
}
