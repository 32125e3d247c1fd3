/*
 * Holds one changed path of a commit with its author, message, operation type and date text, and
 * orders records by the numeric value of the id string. Equality and hashing look only at the
 * path, so a HashSet of records keeps one per path.
 */
package com.qualatec.svnlog.core;

import java.util.Date;

/**
 * 一条变更路径的日志记录
 * id 为该路径在全部历史中的序号（旧的在前），排序按数值比较；
 * equals/hashCode 只看路径，去重时每个路径只保留一条
 **/
public class Log implements Comparable<Log> {
	private String id;
	private String author;
	private String message;
	private String opType;
	private String path;
	private String date;
	private Date date1;

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	/**
	 * Both ids are parsed as long, so 9 sorts before 10, where a string compare would put 10
	 * first. A non-numeric id throws NumberFormatException.
	 */
	public int compareTo(Log o) {
		return Long.compare(Long.parseLong(id), Long.parseLong(o.id));
	}

	/**
	 * Two records for the same path are equal even with different ids, authors or operations.
	 */
	public boolean equals(Object obj) {
		return obj instanceof Log && path.equals(((Log) obj).path);
	}

	public int hashCode() {
		return path.hashCode();
	}
}
