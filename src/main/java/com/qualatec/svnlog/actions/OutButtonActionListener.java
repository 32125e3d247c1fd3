/*
 * Exports the last query's log rows to a text listing named file.txt in the output directory. It
 * first saves the form values to the repository's config file. Each row is then mapped through the
 * longest matching rule in the "pathrule" config, grouped under commit-message headers with
 * per-group counts. The listing is written in GBK and handed to ExtractCode together with the
 * output directory and local prefix. The tip field shows success or failure, and TipResumeThread
 * is started with the saved table summary.
 */
package com.qualatec.svnlog.actions;

import com.qualatec.svnlog.core.Config;
import com.qualatec.svnlog.core.Log;
import com.qualatec.svnlog.util.ExtractCode;
import com.qualatec.svnlog.util.TipResumeThread;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OutButtonActionListener implements ActionListener {
	
	private JTextField Password;
	private JComboBox URL;
	private JTextField UserName;
	private JTextField author;
	private JTextField dateFrom;
	private JTextField dateTo;
	
	private JTextField localPrefix_text;
	private JCheckBox isDup;
	private JTextField outPutPath_text;
	private JTextField tipText;
	
	public OutButtonActionListener() {
	}
	
	public OutButtonActionListener(JTextField Password,
			JComboBox URL, JTextField UserName,
			JTextField author,JTextField dateFrom,JTextField dateTo,
			JTextField localPrefix_text,JCheckBox isDup,
			JTextField outPutPath_text, JTextField tipText) {
		this.Password = Password;
		this.URL = URL;
		this.UserName = UserName;
		this.author = author;
		this.dateFrom=dateFrom;
		this.dateTo=dateTo;
		this.localPrefix_text = localPrefix_text;
		this.isDup = isDup;
		this.outPutPath_text = outPutPath_text;
		this.tipText = tipText;
	}

	public void actionPerformed(ActionEvent evt) {
		// 每次先保存config_xx.properties
		String url=URL.getSelectedItem().toString();
		// As in the find listener, the text after the last "/" picks config_<id>, e.g.
		// ".../svn/proj" gives config_proj.
		String id=url.substring(url.lastIndexOf("/")+1);

		Config config=new Config("config_"+id);
		Map<String, String> map = new HashMap<String, String>(); 
        map.put("url", URL.getSelectedItem().toString());
        map.put("name", UserName.getText());
        map.put("pwd", Password.getText());
        map.put("author", author.getText());
        map.put("dateFrom", dateFrom.getText());
        map.put("dateTo", dateTo.getText());
        map.put("localPrefix", localPrefix_text.getText().replaceAll("\\\\", "/"));
        // setOutPutPath
       	String outPutPath_text1=outPutPath_text.getText();
       	// 输出目标地址
		 if(outPutPath_text.getText().equals("")){
			 // An empty field falls back to "./output" both in the saved config and at write time.
			 outPutPath_text1=LogsIntoJTable.DEFAULT_OUTPUT_PATH;
			}
		map.put("outPutPath", outPutPath_text1.replaceAll("\\\\", "/"));
        config.setProperValue(map);// 保存config_xx.properties

     // 分析匹配规则
	    Config ruleConfig=new Config("pathrule");
	    String commit="";
		StringBuffer  sb = new StringBuffer();
		List<Log> l=LogsIntoJTable.l;
		// 是否去除重复
		if(isDup.isSelected() && l!=null){
			List<Log> nl = new ArrayList<Log>(new HashSet<Log>(l));
			Collections.sort(nl);
			Collections.reverse(nl);
			l=nl;
		}
		// With no query run yet there is nothing to export, so the tip turns red and the method
		// returns before any file is touched.
		if(l==null){
		        tipText.setBackground(new Color(255, 106, 106));
		        tipText.setText("没有记录可输出！");
		        Thread t=new TipResumeThread(tipText,LogsIntoJTable.tip);
		        t.start();
			return;
		}
		//保存path去重用
		List<String> pathArr=new ArrayList<String>(l.size());
		int tmp=0;
		int total=0;
	 System.out.println("SvnLog:在生成文件时读取规则配置获得["+(ruleConfig.getResBundle()==null?"0":ruleConfig.getResBundle().keySet().size())+"]个规则");
	 // A missing rule bundle becomes an empty set, so getMaxKey returns "" and every file path is
	 // written unchanged.
	 Set s=(ruleConfig.getResBundle()==null?new HashSet():ruleConfig.getResBundle().keySet());
	 for (int i = 0; i < l.size(); i++) {
    	 Log log = l.get(i);
    	 	String path = log.getPath();
	   	  String[] strs = path.split("/");
	   	  String fileName = strs[strs.length - 1];
         // Only names containing "." are exported, which matches the table's rule that paths
         // without a dot are directories.
         if (fileName.contains(".")) {
         	// 获得最大匹配：多个规则都匹配时取最长的那个
           	String key=getMaxKey(path, s); 
           	if(!"".equals(key)){
           		//name(每次commit打印name，记录对应文件个数，totle总个数)
           		if(!commit.equals(log.getMessage())){
           			if(tmp!=0){
	           			sb.append("["+tmp+"]");
	           			total+=tmp;
           			}
           			sb.append("\r\n------------------"+log.getMessage()+"------------------\r\n");
           			commit=log.getMessage();
           			tmp=0;
           		}
           		tmp++;
           		// path规则
           		String path0=path.replace(key, ruleConfig.getProperValue(key));
           		// .java 换成 .class 的情况
           		if(fileName.endsWith(".java")){
           			fileName=fileName.substring(0, fileName.length()-"java".length())+"class";
           			path0=path0.substring(0,path0.lastIndexOf("/")+1);
           			path0=path0+fileName;
           		}
           		if(log.getOpType().equals("D")){
           			// A deleted file keeps ".class" in its text, so the inner-class lookup below
           			// still runs for it.
           			path0=path0+" [Deleted]";
           		}
           		
           		boolean isexist=false;//判断是否已经存在了
           		// The count tmp was already raised for this row, so a skipped duplicate still
           		// counts toward its group and the total.
           		if(isDup.isSelected()){
           		 	   for (int a = 0; a < pathArr.size(); a++) {
      			                if(pathArr.get(a).equals(path0)){
      				        	isexist=true;
      				        	break;
      			               }
          		     }
          	     }
           		if(!isexist){
           			sb.append(path0);
           			pathArr.add(path0);
           			sb.append("\r\n");
           		}
           		
  		  	if(path0.contains(".class")){
			String localPrefix=config.getProperValue("localPrefix");
			String first="/"+path0.split("/")[1];
			if(localPrefix.endsWith("/")){
				localPrefix=localPrefix.substring(0, localPrefix.length()-1);
			}
			
			String temp=path0.substring(path0.indexOf(first)+first.length(), path0.lastIndexOf("/"));
			if(temp.startsWith("/")){
				temp=temp.substring(1);
			}
			// With localPrefix "D:/proj/", the trailing "/" is trimmed, giving "D:/proj/classes/a"
			// as the local directory to scan.
			String realPath=localPrefix+"/"+temp;
			
			// 查询内部类
			String[] arrStrings = path0.split("/");
			String fileFullName = arrStrings[arrStrings.length - 1];
		    String fileName0 = fileFullName.substring(0, fileFullName.indexOf("."));		
		    
		    File dir=new File(realPath);
		    // listFiles returns null when the directory does not exist, so inner classes are
		    // simply not listed.
		    File[] files = dir.listFiles();
		    if (files != null && files.length > 0) {
		    	for(File f:files){
		    		if(!f.isDirectory()){
		    			String otherFileName=f.getName();
		    			// Sibling files such as "B$1.class" or "B$Inner.class" are listed as inner
		    			// classes and added to the group count without the duplicate check.
		    			if(otherFileName.startsWith(fileName0+"$")){
		    				String innerClass=path0.substring(0,path0.lastIndexOf("/"))+"/"+otherFileName;
		    				sb.append(innerClass+" [innerClass]");
		    				tmp++;
		    				sb.append("\r\n");
		    			}
		    		}
		    	}
		    	
		    }
  		  	 }// 查询内部类结束
           		
           		
           	}      	
           	//name(没查询到规则就直接输出原路径，没有限定格式)
           	if("".equals(key)){
           		// Unmatched files follow the same grouping and counting, but their raw repository
           		// path is written.
           		if(!commit.equals(log.getMessage())){
           			if(tmp!=0){
	           			sb.append("["+tmp+"]");
	           			total+=tmp;
           			}
           			sb.append("\r\n------------------"+log.getMessage()+"------------------\r\n");
           			commit=log.getMessage();
           			tmp=0;
           		}
           		tmp++;
           		sb.append(path);
       		 	sb.append("\r\n");
           	}
           	
          
          }
          
         }
         // The last group is closed here; when no rows were exported this writes "[0]" and
         // "Total:[0]".
         sb.append("["+tmp+"]\r\n");
	   total+=tmp;
         sb.append("Total:["+total+"]");
         
	 	// 日志文件
	    String outPutPath=outPutPath_text.getText();
	    if(outPutPath==null||"".equals(outPutPath)) {
	    	outPutPath=LogsIntoJTable.DEFAULT_OUTPUT_PATH;
	    }
	    // A trailing "/" is added so the file name can be appended directly, e.g. "./output"
	    // becomes "./output/file.txt".
	    if(!outPutPath.endsWith("/")){
	    	outPutPath+="/";
		}
	
	    BufferedWriter writer = null;
	    boolean isSucess = false;
	    try {
	         
				// 如果輸出目录地址不存在,創建目錄地址
				File destDir = new File(outPutPath);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
		         
		        // 输出文件
		    	 File destFile = new File(outPutPath+"file.txt");
		    	 // Deleting first means the append-mode stream starts from an empty file, so each
		    	 // export replaces the previous one.
		    	 if(destFile.exists()){
		    		 destFile.delete();
		    	 }
		    	 writer = new BufferedWriter(
		                   new OutputStreamWriter(
		                           new FileOutputStream(destFile, true), "GBK" // ExtractCode 按 GBK 读回
		                   )
		           );
		         writer.write(sb.toString());
		         writer.flush();
		         System.out.println("SvnLog:试图读取config.properties本地项目路径 localPrefix ["+config.getProperValue("localPrefix")+"]");
		        ExtractCode.readTxtFile(new File(outPutPath+"file.txt"),outPutPath,localPrefix_text.getText().replaceAll("\\\\", "/"));
		        isSucess = true;
	    } catch (Exception e) {
	           e.printStackTrace();
	    } finally {
	           try {
	                  // 输出目录或文件无法打开时 writer 为 null
	                  if (writer != null) {
	                	  writer.close();
	                  }
	                  // isSucess is set only after both the write and ExtractCode.readTxtFile
	                  // complete, so a failure in either shows "文件输出失败".
	                  if (isSucess) {
	                	  System.out.println("SvnLog:文件成功输出");
	                	  tipText.setBackground(new Color(173, 255, 47));
	                	  tipText.setText("文件成功输出");
	                  } else {
	                	  tipText.setBackground(new Color(255, 106, 106));
	                	  tipText.setText("文件输出失败");
	                  }
	                  Thread t=new TipResumeThread(tipText,LogsIntoJTable.tip);
	 		      t.start();
	           } catch (IOException ex) {
	                  ex.printStackTrace();
	          }
	    }
	    
     }
	
	
	/**
	 * 在所有 path 包含的规则 key 中找到最长的那一个，
	 * 避免较短的规则覆盖了更具体的规则
	 * @param path
	 * @param s
	 * @return
	 */
	public String getMaxKey(String path, Set s) {
		// The match uses contains, so a key can match anywhere in the path, not only at its start;
		// among keys of equal length the first in set iteration order wins, and "" means no key
		// matched.
		int len=0;
		String result="";
		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			String key=(String) iterator.next();
			if(path.contains(key)){
				if(key.length()>len){
					result=key;
					len=key.length();
				}
			}
		}
		return result;
	}
	
 
}
