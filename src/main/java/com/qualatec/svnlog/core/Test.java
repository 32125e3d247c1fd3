/*
 * Small runner for the same author-matching recursion used by SvnLogExport.isFitAuthor. It splits
 * a single-token filter, prints the tokens, and prints whether the sample author contains any
 * token.
 */
package com.qualatec.svnlog.core;

import java.util.Arrays;

public class Test {
	public static void main(String[] args) {
		Test t = new Test();
		String author ="zhangsan1@mail.example";
		String author1 ="zhangsan";
		String[] arr = author1.split(",");
		System.out.println(Arrays.toString(arr));
		System.out.println(t.isFitAuthor(author,arr,arr.length-1));
	}
	
	public boolean isFitAuthor(String author,String[] arr,int index){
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
}
