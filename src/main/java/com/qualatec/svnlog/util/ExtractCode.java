/*
 * Copies the source files named in a GBK-encoded change list into a target tree and writes a
 * summary log there. readTxtFile keeps list lines that start with "/" and lack "[Deleted]". It
 * maps each line's prefix through the "pathrule" config to find the file under the source root,
 * then passes the source and destination pair to copyFile. The two counters and two duplicate maps
 * are static, are shared by readTxtFile and copyFile, and are reset when each readTxtFile run
 * begins. main reads the list path and the source root from standard input and uses the working
 * directory as the target.
 */
package com.qualatec.svnlog.util;

import com.qualatec.svnlog.actions.OutButtonActionListener;
import com.qualatec.svnlog.core.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class ExtractCode {
	/**
	 * Number of files copied in the current run; copyFile increments it and readTxtFile reports
	 * it.
	 */
	private static int num;
	/**
	 * Number of listed files whose source path did not exist in the current run.
	 */
	private static int unsuccNum;
	//记录复制成功的文件的重复次数
	private static Map<String,Integer> succDupFileMap = new HashMap<String, Integer>();
	//记录复制失败的文件的重复次数
	private static Map<String,Integer> unsuccDupFileMap = new HashMap<String, Integer>();
	
	public static void readTxtFile(File pathFile,String targetPath,String oldPath) {  
		Config config = new Config("pathrule");
		StringBuffer log = new StringBuffer();
		StringBuffer unsuccLog = new StringBuffer();
		InputStreamReader read = null;
	     try {  
	       String encoding="GBK";  
	       if(pathFile.isFile() && pathFile.exists()){ //判断文件是否存在  
	           read = new InputStreamReader(  
	                   new FileInputStream(pathFile),encoding);//考虑到编码格式  
	           BufferedReader bufferedReader = new BufferedReader(read);  
	           String lineTxt = null;  
	           num=0 ;
	           unsuccNum = 0 ;
	           succDupFileMap.clear();
	           unsuccDupFileMap.clear();
	           System.out.println("SvnLog:在复制文件时读取规则配置获得[" + (config.getResBundle()==null?"0":config.getResBundle().keySet().size()) + "]个规则");
	           // Rule keys from the config, or an empty set when no bundle was loaded, so
	           // getMaxKey is never handed null.
	           Set set = config.getResBundle()==null?new HashSet():config.getResBundle().keySet();
	           while((lineTxt = bufferedReader.readLine()) != null){  
	               //只筛选以/开头，且不包含[Deleted]的行
	               if(lineTxt.startsWith("/") && !lineTxt.contains("[Deleted]")){
	            	   //如果匹配到[innerClass]，去掉[innerClass]
	            	   if (lineTxt.contains("[innerClass]")) {
	            		   lineTxt = lineTxt.replace("[innerClass]", "").trim();
					   }
	            	   
	            	   // Directory part of the listed path, e.g. "/src/a/B.java" gives "/src/a".
	            	   // It is created under targetPath first so the output stream can be opened.
	            	   String shortLineTxt = lineTxt.substring(0, lineTxt.lastIndexOf("/")) ; 
	            	   //创建目录
	            	   mkdir(targetPath + shortLineTxt);
	            	   
	            	   //根据targetPath构建文件保存路径
	            	   String newPath = targetPath + lineTxt;
	            	   //修正文件的相对路径
	            	   OutButtonActionListener outButtonListener = new OutButtonActionListener();
	            	   // The destination above keeps the listed path; only the source path is
	            	   // rewritten here.
	            	   String key = outButtonListener.getMaxKey(lineTxt, set);
	            	   // replaceFirst treats the key as a regular expression. A key with no
	            	   // configured value is replaced by the empty string, which drops that
	            	   // prefix.
	            	   lineTxt = lineTxt.replaceFirst(key, config.getProperValue(key)==null?"":config.getProperValue(key));
	            	   // The trailing "/" on the source root and the leading "/" on the line (next
	            	   // check) are stripped so the join below puts exactly one separator between
	            	   // them.
	            	   if (oldPath.endsWith("/")) {
						   oldPath = oldPath.substring(0, oldPath.length() - 1);
					   }
	            	   if (lineTxt.startsWith("/")) {
						lineTxt = lineTxt.substring(1);
	            	   }
	            	   // copyFile records a success or a missing source in the shared counters and
	            	   // maps that the summary below reads.
	            	   copyFile(oldPath + "/" + lineTxt,newPath,log,unsuccLog);
	               }  
	           }  
	           read.close();  
	           
	           log.append("文件复制完成！成功复制"+num+"个文件！请确认！\r\n");
	           log.append("\r\n");
	           // Only paths seen more than once are listed; the map value counts extra
	           // occurrences, so a path listed three times reports 2.
	           Iterator succIt = succDupFileMap.keySet().iterator();
	           while (succIt.hasNext()) {
			    	String k = (String) succIt.next();
			    	int v = succDupFileMap.get(k);
			    	if (v!= 0) {
			    		log.append("其中文件 ["+k+"]重复["+v+"]次\r\n");
					}
				}
	           
	           log.append("\r\n");
	           log.append("===========================未复制的文件=======================\r\n");
	           System.out.println("SvnLog:文件复制完成！成功复制"+num+"个文件！请确认！");
	           unsuccLog.append("未复制"+unsuccNum+"个文件！请确认！\r\n");
	           unsuccLog.append("\r\n");
	           // Same duplicate report for missing sources, placed after the header so the log
	           // ends with the uncopied section.
	           Iterator unsuccIt = unsuccDupFileMap.keySet().iterator();
	           while (unsuccIt.hasNext()) {
			    	String k = (String) unsuccIt.next();
			    	int v = unsuccDupFileMap.get(k);
			    	if (v!= 0) {
			    		unsuccLog.append("其中文件 ["+k+"]重复["+v+"]次\r\n");
					}
				}
	           
	           // The log lands inside targetPath whether or not targetPath ends with a separator.
	           writeFile(new File(targetPath, "log.txt").getPath(),log.append(unsuccLog));
	           
	       }else{  
	    	   // This message stays in the in-memory log; log.txt is not written on this branch or
	    	   // when reading fails.
	    	   log.append("找不到输入文\r\n");
	           System.out.println("SvnLog:找不到指定的文件");  
	       }  
	     } catch (Exception e) {  
	    	 log.append("读取文件内容出错\r\n");
	         System.out.println("SvnLog:读取文件内容出错");  
	         e.printStackTrace();  
	     } finally {
	    	 // 出错时也关闭列表文件
	    	 try {
	    		 if (read != null) {
	    			 read.close();
	    		 }
	    	 } catch (IOException e) {
	    		 e.printStackTrace();
	    	 }
	     }
	  }  
	 
	 public static void mkdir(String path){
		 File foder = new File(path) ;
		    if(!foder.exists()){
		        foder.mkdirs();
		    }
	}
	    
	 /**
	  * Copies oldPath to newPath in 1444-byte chunks; the target directory must already exist. A
	  * missing source counts in unsuccNum, while an exception during the copy is only logged and
	  * counts in neither total.
	  */
	 public static void copyFile(String oldPath, String newPath,StringBuffer log,StringBuffer unsuccLog) { 
		 try { 
		     int bytesum = 0; 
		  	int byteread = 0; 
		  	File oldfile = new File(oldPath); 
		  	if (oldfile.exists()) { //文件存在时，进入文件复制处理逻辑
		  		// 出错时也关闭两个文件
		  		try (InputStream inStream = new FileInputStream(oldPath); //读入原文件 
		  				FileOutputStream fs = new FileOutputStream(newPath)) { 
		  			byte[] buffer = new byte[1444]; 
		  			while ( (byteread = inStream.read(buffer)) != -1) { 
		  				bytesum += byteread; //字节数 文件大小 
		  				fs.write(buffer, 0, byteread); 
		  			} 
		  		} 
		  		// The first copy of a path stores 0 and each repeat adds 1.
		  		if(succDupFileMap.containsKey(oldPath)){
		  			succDupFileMap.put(oldPath, succDupFileMap.get(oldPath)+1);
		  		}
		  		else {
		  			succDupFileMap.put(oldPath, 0);
				}
		  		
		  		log.append("正在复制文件："+ oldPath+"\r\n");
		  		System.out.println("SvnLog:正在复制文件："+ oldPath);
		  		num++;
		  	}
		  	else {
		  		if(unsuccDupFileMap.containsKey(oldPath)){
		  			unsuccDupFileMap.put(oldPath, unsuccDupFileMap.get(oldPath)+1);
		  		}
		  		else {
		  			unsuccDupFileMap.put(oldPath, 0);
				}
		  		
		  		unsuccLog.append("未复制的文件："+ oldPath+"\r\n");
		  		unsuccNum++;
			}
	    } 
		 catch (Exception e) { 
		  	log.append("复制单个文件操作出错["+oldPath+"]\r\n");
		   	System.out.println("SvnLog:复制单个文件操作出错");  
		    e.printStackTrace(); 
		} 
	 }
	 
	 /**
	  * Any existing file is deleted first, so opening in append mode still leaves only content.
	  * The text is written in the platform default charset.
	  */
	 public static void writeFile(String destFilePath,StringBuffer content) {
		  BufferedWriter  writer=null;
		  try {                                       
		       File destFile = new File(destFilePath);
		       // 文件已存在时先删除
		       if (destFile.exists()) {
		   	 destFile.delete();
		       }
		  writer = new BufferedWriter(new OutputStreamWriter(
		  		new FileOutputStream(destFile,true)));
		  	writer.write(content.toString());
		  	writer.flush();
		   } catch (Exception e) {
		         e.printStackTrace();
		   }finally{
		    	try {
		    		if (writer != null) {
		    			writer.close();
		    			System.out.println("SvnLog:日志文件成功输出");
		    		}
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
		   }
		 }
	    	
	
	 
	 public static void main(String[] args) throws IOException {
	      Scanner scanner = new Scanner(System.in);
	      System.out.println("请输入代码列表：");
	      String filePath = scanner.nextLine();
	      // Backslashes in both inputs become "/" so they join cleanly with the "/"-separated list
	      // paths.
	      filePath = filePath.replace("\\", "/");
	      //输入要拷贝内容的源文件夹 
	      System.out.println("请输入代码源文件地址：");
	      String oldPath = scanner.nextLine();
	      oldPath = oldPath.replace("\\", "/");
	      // 目标路径为当前工作目录
	      File directory = new File("");
	      String targetPath = directory.getCanonicalPath();
	      System.out.println(targetPath);
	      readTxtFile(new File(filePath), targetPath + "/", oldPath);
	 }
	 
}
