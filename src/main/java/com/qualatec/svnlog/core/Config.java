/*
 * Reads and writes per-repository settings kept in config_<id>.properties files. The constructor
 * loads a ResourceBundle by name; if that fails, it creates an empty file in the working
 * directory. getProperValue reads keys from the bundle and returns null for a missing key or a
 * missing bundle. setProperValue finds the file through getClassLoaders and getResourceAsStream,
 * loads the current properties, merges the map into them and rewrites the file.
 */
package com.qualatec.svnlog.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

public class Config{
	private ResourceBundle resBundle;
	private String filepath;
	
	public Config(String filepath){
		this.filepath = filepath;
		try {
			// 清除缓存，每次都按文件当前内容读取
			ResourceBundle.clearCache();
			resBundle = ResourceBundle.getBundle(filepath);
		} catch (Exception e) {
			createProperties(filepath);
		}
	}
	
	public Config(){
		
	}
	
	/**
	 * 读取配置文件制定字段
	 * @param keyName 字段名称
	 * @return 值
	 */
	public String getProperValue(String keyName){
		String configValue = null;
		try {
			configValue = resBundle.getString(keyName);
		} catch (Exception e) {
			configValue = null;
		}
		return configValue;
	}
	
	/**
	 * 创建配置文件
	 * @param path
	 */
	public void createProperties(String path){
		OutputStream out = null;
		try {
			// The path argument is not used; the file name comes from the filepath field.
			out = new FileOutputStream("."+File.separator+filepath+".properties");
			out.flush();
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置功能配置值
	 * @param valueMap 包含功能配置值
	 */
	public void setProperValue(Map<String, String> valueMap){
		String url = valueMap.get("url");
		// For example, url ".../svn/proj" maps to ./config_proj.properties. If that file already
		// exists, filepath keeps the value set by the constructor.
		String id = url.substring(url.lastIndexOf("/")+1);
		File f = new File("./config_"+id+".properties");
		if( !(f.exists()))   
		{   
			filepath = "config_"+id;
			createProperties(filepath);
		}
		
		OutputStream out = null;
		// Reading goes through the class loaders, while writing uses the working-directory path.
		// If no loader finds the file, in is null, load throws, and nothing is saved.
		InputStream in = getResourceAsStream(filepath+".properties", getClassLoaders(null));
		Properties prop = new Properties();
		try {
			prop.load(in);
			in.close();
			// 先读出原有配置再打开输出流，打开输出流会清空文件
			out = new FileOutputStream("."+File.separator+filepath+".properties");
			Iterator<String> iter = valueMap.keySet().iterator();
			while(iter.hasNext()){
				String key = iter.next();
				prop.setProperty(key, valueMap.get(key));
			}
			prop.store(out, "modify");
		} catch (Exception e) {
			// 文件无法读写时（例如工作目录只读）只打印异常，不保存
			e.printStackTrace();
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	public InputStream getResourceAsStream(String resource, final ClassLoader[] classLoader){
         InputStream returnValue = null;
         
         // The first non-null loader that finds the resource, with or without a leading '/', wins.
         // If none finds it, null is returned.
         for (ClassLoader cl : classLoader) {
             if (null != cl) {
                 // try to load through this class loader
                 returnValue = cl.getResourceAsStream(resource);
 
                 // Some class loaders use leading "/" and some don't, so try
                 // both
                 if (null == returnValue)
                     returnValue = cl.getResourceAsStream("/" + resource);
 
                 if (null != returnValue)
                     break;
             }
         }
         return returnValue;
     }
	
	public ClassLoader[] getClassLoaders(ClassLoader classLoader) {
        // Search order is the given loader (skipped when null), the thread context loader, this
        // class's loader, then the system loader.
        ClassLoader[] cl = new ClassLoader[]{
        	classLoader,
        	Thread.currentThread().getContextClassLoader(),
        	getClass().getClassLoader(),
        	ClassLoader.getSystemClassLoader()
        };
        return cl;
    }

	public ResourceBundle getResBundle() {
		return resBundle;
	}
	
}
