/*
 * Index-scanning text routines for Strings and char arrays; the schedule parser uses them to find
 * keys in raw response text. Searches count occurrences forward from a start index and give -1
 * when the wanted one is absent. The four-argument substring searches only choose a default last
 * start position and pass it to the five-argument scan. The other routines build new strings by
 * copying characters.
 */
package com.velrivik.colombiamoda;

import java.util.Vector;

public class StringHelper {

	/**
	 * index is which occurrence to find (1 = first), and endIndex is the last start position
	 * checked, inclusive. After a match, the next round starts one pattern length past it, so
	 * matches never overlap. The result becomes -1 unless the final round ended on a match.
	 */
	public static int findIndexSubString(String text, String pattern, int startIndex, int index,int endIndex){
		int i,j,k,pLenght =pattern.length(),returnIndex;
		returnIndex=startIndex;
		boolean found = false;
		for(k = 0; k< index;k++){
			if( found )	returnIndex+=pLenght;
			
			for(i = returnIndex ;i<= endIndex; i++){
				found = false;
				if (text.charAt(i) == pattern.charAt(0)){
				
					for(j=1;j<pLenght;j++){
						if (text.charAt(i+j) != pattern.charAt(j)){
							found=false;
							break;
						}else{
							found = true;
						}
					}
				}
				
				returnIndex = i;
				if(found) break;
			}
		}
		if(!found) returnIndex=-1;
		return returnIndex;
	}
	public static int findIndexSubString(String text, String pattern, int startIndex, int index){
		return findIndexSubString(text, pattern, startIndex, index, text.length()-pattern.length()-1);
	}
	
	/**
	 * Scans to the end of text. findIndexChar("a,b,c", ',', 0, 2) finds 1, restarts at 2 and
	 * returns 3.
	 */
	public static int findIndexChar(String text, char pattern, int startIndex, int index ){
		int tLenght = text.length(),i,k,returnIndex;
		returnIndex=startIndex;
		boolean found = false;
		for(k = 0; k< index;k++){
			if( found )	returnIndex++;
			for(i = returnIndex ;i<= tLenght-1; i++){
				found = false;
				if (text.charAt(i) == pattern){
					found=true;
					returnIndex = i;
					break;
				}
			}
		}
		if(!found) returnIndex=-1;
		return returnIndex;
	}
	/**
	 * Copies the characters that are not ch into a buffer of full length and keeps only the filled
	 * prefix, so removeCharacter("a-b-c", '-') gives "abc".
	 */
	public static String removeCharacter(String text,char ch){
		int i,idx=0;
		char[] buffer = new char[text.length()];
		for(i=0;i<text.length();i++){
			char c = text.charAt(i);
			if(c != ch){
				buffer[idx]=c;
				idx++;
			}
		}
		return new String(buffer,0,idx);
	}
	public static int findIndexSubString(char[] text, String pattern, int startIndex, int index,int endIndex){
		int i,j,k,pLenght =pattern.length(),returnIndex;
		returnIndex=startIndex;
		boolean found = false;
		for(k = 0; k< index;k++){
			if( found )	returnIndex+=pLenght;
			
			for(i = returnIndex ;i<= endIndex; i++){
				found = false;
				if (text[i] == pattern.charAt(0)){
				
					for(j=1;j<pLenght;j++){
						if (text[i+j] != pattern.charAt(j)){
							found=false;
							break;
						}else{
							found = true;
						}
					}
				}
				
				returnIndex = i;
				if(found) break;
			}
		}
		if(!found) returnIndex=-1;
		return returnIndex;
	}
	public static int findIndexSubString(char[] text, String pattern, int startIndex, int index){
		return findIndexSubString(text, pattern, startIndex, index, text.length-pattern.length());
	}
	
	public static int findIndexChar(char[] text, char pattern, int startIndex, int index ){
		int tLenght = text.length,i,k,returnIndex;
		returnIndex=startIndex;
		boolean found = false;
		for(k = 0; k< index;k++){
			if( found )	returnIndex++;
			for(i = returnIndex ;i<= tLenght-1; i++){
				found = false;
				if (text[i] == pattern){
					found=true;
					returnIndex = i;
					break;
				}
			}
		}
		if(!found) returnIndex=-1;
		return returnIndex;
	}
	public static String removeCharacter(char[] text,char ch){
		int i,idx=0;
		char[] buffer = new char[text.length];
		for(i=0;i<text.length;i++){
			char c = text[i];
			if(c != ch){
				buffer[idx]=c;
				idx++;
			}
		}
		return new String(buffer,0,idx);
	}
	
	/**
	 * Copies lenght characters starting at index. A slice running past the array's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static char[] substring(char[] text,int index, int lenght){
		char[] buffer = new char[lenght];
		int i,idx=index;
		for(i=0;i<lenght;i++){
			buffer[i]=text[idx];
			idx++;
		}
		return buffer;
	}
	
	/**
	 * Wraps text by turning spaces into '\n', working through windows from currMinimal to
	 * currLenght. A newline already inside a window starts the next window after it. Otherwise the
	 * last space at or before currLenght is replaced. With no space, the window just moves on by
	 * lineLenght and the long word stays unbroken. For "aaa bbb ccc" with lineLenght 5, the spaces
	 * at 3 and 7 become newlines.
	 */
	public static String StringBreaker(String input,int lineLenght){
		char[] text = input.toCharArray();
		int minimal = 1;
		int currLenght = lineLenght;
		int currMinimal = minimal;
		while (currLenght < text.length){
			boolean haveLineBreak = false;
			int i;
			for(i = currMinimal; i< currLenght; i++){
				
				if (text[i] == '\n'){
					currMinimal=i+1;
					currLenght = currMinimal+lineLenght;
					haveLineBreak=true;
					break;
				}
			}
			if(haveLineBreak) continue;
			
			boolean haveSpace=false;
			for(i = currLenght; i > currMinimal; i--){
				if (text[i] == ' '){
					text[i]='\n';
					currMinimal=i+1;
					currLenght = currMinimal+lineLenght;
					haveSpace=true;
					break;
				}
			}
			if(haveSpace) continue;
			currMinimal+=lineLenght;
			currLenght = currMinimal+lineLenght;
		}
		
		return new String(text);
	}
	
	public static String[] Split(String str, String delimiter) {
	    try {
	    
	    int start = 0, end = 0;

	    //Put our strings into a Vector so we don't need to know how many
	    //there are up front
	    Vector<String> v = new Vector<String>();

	    end = str.indexOf(delimiter);

	    while (-1 != end) {
	        //Only add the token to the array if it has some length to it
	        //This cuts out any adjacent delimiters (ex: '::' in a string that's 
	        //delimited by ':')
	        if (end > start) {
	            v.addElement(str.substring(start, end));
	        }
	        start = end + delimiter.length();
	        end = str.indexOf(delimiter, start);
	    }

	    // The tail after the last delimiter is always added, even when empty: Split("a::b:", ":")
	    // gives "a", "b" and "".
	    v.addElement(str.substring(start, str.length()));

	    String[] strPieces = new String[v.size()];

	    for (int i = 0; i < v.size(); ++i) {
	        strPieces[i] = v.elementAt(i);
	    }

	    return strPieces;

	    } 
	    catch (Exception e) {
	    // Any exception, such as from a null str or delimiter, gives null instead of an array.
	    return null;
	    }
	}
}
