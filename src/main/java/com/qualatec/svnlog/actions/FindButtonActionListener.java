/*
 * Runs an SVN log query when the find button is clicked and fills the shared log table with the
 * result. actionPerformed disables the button and starts a one-second timer that counts on the
 * button label. FindActionPerformed saves the form values to a per-repository config, then queries
 * the server on a background thread. The table fill and the button reset are handed back to the
 * event dispatch thread. The unfiltered result is kept in LogsIntoJTable.l so that other listeners
 * can re-filter or export it later.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.core.Config;
import com.qualatec.svnlog.core.Log;
import com.qualatec.svnlog.core.SvnLogExport;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FindButtonActionListener implements ActionListener {
	private JButton find;
	private JTextField Password;
	private JComboBox URL;
	private JTextField UserName;
	private JTextField author;
	private JTextField dateFrom;
	private JTextField dateTo;
	private JTextField localPrefix_text;
	private JCheckBox isDup;
	private JTextField tipText;
	
	private JTable jTable1;
	/**
	 * One exporter instance serves every query made through this listener.
	 */
	private SvnLogExport exp = new SvnLogExport();
	private JTextField msgText;
	private Timer tmr;
	public FindButtonActionListener() {
	}
	public FindButtonActionListener(JTextField Password,
			JComboBox URL, JTextField UserName,
			JTextField author, JTextField dateFrom, JTextField dateTo, 
			JTextField localPrefix_text,JCheckBox isDup,
			JTextField tipText, JTable jTable1 ,JTextField msgText) {
		this.Password = Password;
		this.URL = URL;
		this.UserName = UserName;
		this.author = author;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.localPrefix_text = localPrefix_text;
		this.isDup = isDup;
		this.tipText = tipText;
		this.jTable1 = jTable1;
		this.msgText = msgText;
	}

	public void actionPerformed(ActionEvent evt) {
		find = (JButton) evt.getSource();
		// The button stays disabled until the background query finishes, so a second click cannot
		// start an overlapping query or replace tmr while the first timer still runs.
		find.setEnabled(false);
		// The Swing timer ticks on the event dispatch thread every 1000 ms, and i starts at 1, so
		// the label reads "查询[1s]" after the first second, "查询[2s]" after the next, and so on; tmr
		// is kept in a field so the completion callback can stop it.
		tmr=new Timer (1000,new ActionListener () {
			int i=1;
			public void  actionPerformed (ActionEvent  e) {
				find.setText("查询["+(i++)+"s]");
			}
		});
		tmr.start();
		this.FindActionPerformed(evt);
	}

	private void FindActionPerformed(ActionEvent evt) {
		String url=URL.getSelectedItem().toString();
		String id=url.substring(url.lastIndexOf("/")+1);

		Config config=new Config("config_"+id);
       
		final Map<String, String> map = new HashMap<String, String>(); 
        map.put("url", URL.getSelectedItem().toString());
        map.put("name", UserName.getText());
        map.put("pwd", Password.getText());
        map.put("author", author.getText());
        map.put("dateFrom", dateFrom.getText());
        map.put("dateTo", dateTo.getText());
        // The regex "\\\\" matches a single backslash, so "C:\work\proj" is stored as
        // "C:/work/proj".
        map.put("localPrefix", localPrefix_text.getText().replaceAll("\\\\", "/"));
        config.setProperValue(map);

		// The message filter and the map are read here on the event thread, so the background
		// thread works from this snapshot and never reads the form itself.
		final String msg = msgText.getText();
		// 模拟异步更新界面：查询在后台线程执行，结果再交给事件分发线程填表
		new Thread(new Runnable() {
			public void run() {
				final long time1 = System.currentTimeMillis();
				System.out.println("SvnLog:开始查询svn服务器");
				List<Log> result = null;
				Exception error = null;
				try {
					result = exp.readLog(map.get("url"), map.get("name"), map.get("pwd"),
							map.get("author"), msg, map.get("dateFrom"), map.get("dateTo"));
				} catch (Exception e) {
					error = e;
				}
				final List<Log> l = result;
				final Exception failure = error;
				// Only the table fill and the button reset run on the event dispatch thread, so the
				// counting timer keeps updating while the server answers.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							if (failure != null) {
								// Rethrowing the stored failure sends it into the same catch block
								// as a failure in the table fill, which paints the tip red.
								throw failure;
							}
							long time2 = System.currentTimeMillis();
							System.out.println("SvnLog:成功查询，svn服务器返回[" + l.size()
									+ "]条记录,耗时[" + (time2 - time1) + "ms]");

							// The final elapsed time in milliseconds replaces the seconds counter
							// on the button.
							find.setText("查询[" + (time2 - time1) + "ms]");
							// The full, unfiltered list is stored statically so that
							// IsDupItemListener and OutButtonActionListener can reapply
							// de-duplication later without querying again.
							LogsIntoJTable.l = l;
							// 是否去除重复
							List<Log> nl = l;
							if (isDup.isSelected()) {
								// The HashSet drops entries that Log's equals/hashCode treat as
								// equal, but it loses the order, so the list is sorted by Log's
								// natural ordering and then reversed to put the greatest first.
								nl = new ArrayList<Log>(new HashSet<Log>(l));
								Collections.sort(nl);
								Collections.reverse(nl);
							}
							LogsIntoJTable lij = new LogsIntoJTable(tipText,
									jTable1);
							lij.setJTable(nl);
						} catch (Exception e) {
							e.printStackTrace();
							tipText.setBackground(new Color(255, 106, 106));
							tipText.setText("查询失败！");
						}

						// These two steps run after both the success path and the failure path.
						tmr.stop();
						find.setEnabled(true);

					}

				});

			}

		}).start();
		
	}
	
	
	/**
	 * This class runs the same query and table fill on its own thread, reading the form fields
	 * directly; the lock on FindLogThread.class keeps two instances from running at once.
	 */
	class FindLogThread extends Thread{
		
		public void run(){
		  synchronized(FindLogThread.class){
           	long time1=System.currentTimeMillis();
        	System.out.println("SvnLog:开始查询svn服务器");
        	try{
        		List<Log> l = exp.readLog(URL.getSelectedItem().toString() ,UserName.getText(),Password.getText(),author.getText(),msgText.getText(),dateFrom.getText(),dateTo.getText());
        	
        		long time2=System.currentTimeMillis();
        		System.out.println("SvnLog:成功查询，svn服务器返回["+l.size()+"]条记录,耗时["+(time2-time1)+"ms]");
        	
        	 // The elapsed milliseconds are shown only for queries under one second; otherwise the
        	 // label keeps the timer's last seconds count.
        	 if((time2-time1)<1000){
        		find.setText("查询["+(time2-time1)+"ms]");
        	 }
        		LogsIntoJTable.l=l;
        		// 是否去除重复
        		List<Log> nl=l;
        		if(isDup.isSelected()){
    				nl = new ArrayList<Log>(new HashSet<Log>(l));
    				Collections.sort(nl);
    				Collections.reverse(nl);
    			}
        		LogsIntoJTable lij =new LogsIntoJTable(tipText,jTable1);
        		lij.setJTable(nl);
        	 }catch(Exception e){
        		 	e.printStackTrace();
	                tipText.setBackground(new Color(255, 106, 106));
	                tipText.setText("查询失败！");
        	 }
        
        	 tmr.stop();
        	 find.setEnabled(true);
		  }
		}
	}

}
