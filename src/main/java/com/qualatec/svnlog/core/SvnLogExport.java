/*
 * Fetches a Subversion repository's full log through SVNKit and turns it into filtered Log rows.
 * readLog opens a session stored in the static repository field and reads the log from revision 0
 * to HEAD. The log is cached in the static cacheMap, keyed by the latest revision number. readLog
 * emits one Log per changed path, and each row is kept or dropped by author, message and date
 * filters built on isFitAuthor and compare_date. closeConnction clears the cache and closes the
 * session. Both statics are shared by all instances, so switching repositories calls
 * closeConnction first.
 */
package com.qualatec.svnlog.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class SvnLogExport {
	private static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The key is the HEAD revision number at fetch time and the value is the full log Collection.
	 * The key does not record which repository the log came from.
	 */
	private static Map<Long,Object> cacheMap = new HashMap<Long,Object>();
	private static SVNRepository repository;
	
	/**
	 * 读取服务器SVN日志列表
	 * @param url
	 * @param name
	 * @param password
	 * @return
	 * @throws Exception 
	 */
	public List<Log> readLog(String url, String name, String password,String author,String msg,String fromDate,String toDate) throws Exception{
		List<Log> list = new Vector<Log>();
		// Registers SVNKit's http/https (WebDAV) protocol support so SVNRepositoryFactory.create
		// can open such URLs.
		DAVRepositoryFactory.setup();
		
    	long startRevision = 0;
        long endRevision = -1; //HEAD (i.e. the latest revision)
        Collection logEntries = null;
        try {
        	 // 先关闭上一次查询的连接
        	if (repository != null) {
        		repository.closeSession();
        	}
        	 //创建版本库实例
        	repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url));
            ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(name, password.toCharArray());
            repository.setAuthenticationManager(authManager);
            long lastVer = repository.getLatestRevision();
            System.out.println("SvnLog:当前服务器最新版本为["+lastVer+"]");
            // If HEAD has not moved, the cached log is reused and no log request is sent. A new
            // commit gives a new key and a full refetch, and older entries stay in the map.
            if(cacheMap.get(lastVer) == null){
            	// The empty target path means the whole URL. The first true flag requests changed
            	// paths, which the per-path loop below depends on.
            	logEntries = repository.log( new String[] { "" }, null, startRevision, endRevision,true, true); 
            	cacheMap.put(lastVer, logEntries);
            }else{
            	logEntries = (Collection)cacheMap.get(lastVer);
            }
            // i numbers every changed-path row in iteration order, including rows the filters
            // drop, so the ids of kept rows can have gaps.
            int i = 1;
            for (Iterator entries = logEntries.iterator(); entries.hasNext();) {
                SVNLogEntry logEntry = (SVNLogEntry) entries.next(); 
                if(logEntry.getChangedPaths().size() > 0){
                	Set changedPathsSet = logEntry.getChangedPaths().keySet(); 
                	for (Iterator changedPaths = changedPathsSet.iterator(); changedPaths.hasNext();) {
                		SVNLogEntryPath entryPath = (SVNLogEntryPath) logEntry.getChangedPaths().get(changedPaths.next());
                		Log log = new Log();
                		log.setId(i+"");
                		log.setAuthor(logEntry.getAuthor());
                		log.setMessage(logEntry.getMessage());
                		log.setOpType(entryPath.getType()+"");
                		log.setPath(entryPath.getPath());
                		log.setDate(sf.format(logEntry.getDate()));
                		log.setDate1(logEntry.getDate());
                		// The author filter is comma separated. isFitAuthor accepts a commit when
                		// any token is a substring of its author, e.g. "ab,cd" matches author
                		// "xcdy".
                		String[] arr= author.split(",");//多条件分割逻辑
                		// 没有注释的提交不符合注释条件
                		if (log.getMessage() == null && !"".equals(msg)) {
                			i++;
                			continue;
                		}
                		//条件为空查询全部数据
                		if("".equals(author) && (fromDate.equals("")) && (toDate.equals("")) && ("".equals(msg))){
                			list.add(log);
                		}
                		//条件1检索
						 if (!("".equals(author)) && ("".equals(fromDate)) && ("".equals(toDate)) && ("".equals(msg))) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)) {
								list.add(log);
							}
						  }

						//条件3,4检索
						if("".equals(author) && (!"".equals(fromDate)) && (!"".equals(toDate)) && ("".equals(msg))){
							// Dates compare by day only, so both bounds include their whole day: a
							// commit late on toDate's day compares 0 and passes <=0.
							if(compare_date(sf.format(logEntry.getDate()),fromDate)>=0 && compare_date(sf.format(logEntry.getDate()),toDate)<=0){
								list.add(log);
							}
						}
                		//条件1,3,4检索
						 if (!("".equals(author)) && (!"".equals(fromDate)) && !"".equals((toDate)) && ("".equals(msg))) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											fromDate) >= 0
									&& compare_date(sf.format(logEntry.getDate()),
											toDate) <= 0) {
								list.add(log);
							}
						  }

						//条件1,3检索
						if (!"".equals(author) && !"".equals(fromDate)
								&& "".equals(toDate) && "".equals(msg)) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											fromDate) >= 0)
								list.add(log);
						}
                		//条件1,4检索
						if (!"".equals(author) && "".equals(fromDate)
								&& !"".equals(toDate) && "".equals(msg)) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											toDate) <= 0)
								list.add(log);
						}
						//条件3检索
						if("".equals(author) && (!"".equals(fromDate)) && ("".equals(toDate)) && ("".equals(msg))){
							if(compare_date(sf.format(logEntry.getDate()),fromDate)>=0)
								list.add(log);
						}
						
						//条件4检索
						if("".equals(author) && !"".equals(toDate) && "".equals(fromDate) && "".equals(msg)){
							if(compare_date(sf.format(logEntry.getDate()),toDate)<=0)
								list.add(log);
						}
						
						//条件2检索
						if((("".equals(author)) && fromDate.equals("")) && (toDate.equals("")) && (!"".equals(msg))){
							// Matching is a case-sensitive substring test against the trimmed
							// filter; the commit message itself is not trimmed.
							if(log.getMessage().contains(msg.trim()))
								list.add(log);
						}
						
						//条件1,2检索
						if (!("".equals(author)) && ("".equals(fromDate)) && ("".equals(toDate)) && !("".equals(msg))) {
							if (isFitAuthor(log.getAuthor(), arr,arr.length-1)
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}

						//条件2,3检索
						if ("".equals(author) && (!"".equals(fromDate))
								&& ("".equals(toDate)) && !("".equals(msg))) {
							if (compare_date(sf.format(logEntry.getDate()),
									fromDate) >= 0
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}

						//条件2,4检索
						if ("".equals(author) && "".equals(fromDate)
								&& !"".equals(toDate) && !("".equals(msg))) {
							if (compare_date(sf.format(logEntry.getDate()),
									toDate) <= 0
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}
						
						//条件1,2,3,4检索
						if (!"".equals(author) && (!"".equals(fromDate)) && !"".equals((toDate)) && !"".equals(msg)) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											fromDate) >= 0
									&& compare_date(sf.format(logEntry.getDate()),
											toDate) <= 0
									&& log.getMessage().contains(msg.trim())) {
								list.add(log);
							}
						  }

						//条件1,2,3检索
						if (!"".equals(author) && !"".equals(fromDate)
								&& "".equals(toDate) && !"".equals(msg)) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											fromDate) >= 0
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}
						//条件1,2,4检索
						if (!"".equals(author) && "".equals(fromDate)
								&& !"".equals(toDate) && !"".equals(msg)) {
							if (isFitAuthor(log.getAuthor(),arr,arr.length-1)
									&& compare_date(sf.format(logEntry.getDate()),
											toDate) <= 0
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}
						//条件2,3,4检索
						if ("".equals(author) && !"".equals(fromDate)
								&& !"".equals(toDate) && !"".equals(msg)) {
							if (compare_date(sf.format(logEntry.getDate()),
									fromDate) >= 0
									&& compare_date(sf.format(logEntry.getDate()),
											toDate) <= 0
									&& log.getMessage().contains(msg.trim()))
								list.add(log);
						}
                		i++;
                	}
                }  
            }
		} catch (Exception e) {
			// Any failure ends the query and is rethrown, and rows collected so far are discarded.
			// This includes the IllegalArgumentException that compare_date throws for a badly
			// formatted date.
			e.printStackTrace();
			// The original failure is kept as the cause.
			throw new Exception(e);
		}
         //反转集合
    	Collections.reverse(list);
    	return list;
	}  
	
	public boolean isFitAuthor(String author,String[] arr,int index){
		// Walks the tokens from index down to 0 and returns true at the first token contained in
		// author. index must be a valid position in arr; callers pass arr.length-1.
		if(index == 0){
			return author.contains(arr[index]);
		}else{
			if(author.contains(arr[index])||isFitAuthor(author,arr,index-1)){
				return true;
			}else{
				return false;
			}
		}
	}

	 /**
     * 比较两个日期的大小 now 比 date 的值
     * 
     * @param now
     *            被比较日期
     * @param date
     *            用于比较的日期
     * @return 大返回1，相等返回0，小返回-1
     */
    public static int compare_date(String now, String date) {
        // DateFormat.parse(String) ignores trailing text, so a "yyyy-MM-dd HH:mm:ss" value becomes
        // its day at midnight.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
			Date dt1 = df.parse(now);
			Date dt2 = df.parse(date);
			
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() >= dt2.getTime()) {
                return 0;
            } else {
                return -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // 日期格式不对时查询失败，而不是让所有记录都通过
            throw new IllegalArgumentException(exception);
        }
    }
        
        
    /**
     * 清空缓存并关闭当前客户端连接
     */
    public static void closeConnction(){
    	System.out.println("SvnLog:清空缓存cacheMap["+Arrays.toString((cacheMap.keySet().toArray()))+"]");// 清空缓存
    	// Clearing the cache on a repository switch stops a log cached for one repository from
    	// being served for another whose HEAD has the same revision number.
    	cacheMap.clear();
    	// 尚未建立过连接时无需关闭
    	if (repository != null) {
    		// repository is not set to null here, so the next readLog calls closeSession on it
    		// again before replacing it.
    		repository.closeSession();
    		System.out.println("SvnLog:关闭当前["+repository.getLocation()+"]连接");//关闭连接
    	}
    	
    }
}
