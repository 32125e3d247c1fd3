/*
 * When a new repository URL is selected, loads that repository's config bundle, drops the shared
 * SVN log cache and session, and hands the config to the Ui.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.core.Config;
import com.qualatec.svnlog.core.SvnLogExport;
import com.qualatec.svnlog.ui.Ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class UrlChangeListener implements ActionListener,ItemListener{

	private Ui ui;
	
	public UrlChangeListener(Ui ui){
		this.ui = ui;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				String url = e.getItem().toString();
				System.out.println("---url:"+url+"---");
				// The id is the text after the last '/', so ".../repos/proj" loads the bundle
				// config_proj.
				String id = url.substring(url.lastIndexOf("/")+1);
				Config config = new Config("config_"+id);
				SvnLogExport.closeConnction();
				this.ui.resetConifg(config);
			} catch (Exception e1) {
				
			}
		}
	}
	
}
