package pk.com.briritro.httpapi.utils;

import java.io.IOException;
import java.util.Base64;
import java.util.Random;
import java.util.StringTokenizer;

public class StringUtil {
	
	/**
	 * Builds keyLength characters, each drawn independently from uppercase letters and digits, so
	 * repeats can occur; zero or a negative length gives an empty string.
	 */
	public static String getUniqueKeyOfLength(int keyLength) {
		
		String key = "",data = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int randomNumber;
		Character nxtChar;

		Random aRand = new Random();
		
		for (int i =0;i < keyLength;i++) {
			randomNumber = aRand.nextInt(data.length());
			nxtChar = data.charAt(randomNumber);
			key = key.concat(Character.toString(nxtChar));
		}
		return key;
	}
	
	public static String replaceAll(String originalString, String textToReplace, String textToReplaceWith)
	{
		// An empty search text is found at every index, so the input is returned unchanged, as it is
		// for equal texts.
		if( textToReplace.isEmpty() || textToReplace.equals(textToReplaceWith) ) return originalString;
		int startIndex = -1, fromIndex = 0;

		// while there are more textToReplace's left after the last replacement, keep replacing them
		while( (startIndex = originalString.indexOf(textToReplace, fromIndex)) != -1 )
		{
			// take substring of the left part
			String s1 = "";
			if( startIndex > 0 )
				s1 = originalString.substring(0,startIndex);
			// find the right part of the string
			int endIndex = startIndex + textToReplace.length(); 
			String s2 = "";
			if( endIndex < originalString.length() )
				s2 = originalString.substring(endIndex,originalString.length());

			// construct the new string
			originalString = s1 + textToReplaceWith + s2;
			fromIndex = startIndex + textToReplaceWith.length();
		}
		return originalString;
	}//end of replaceAll

	/**
	 * Replace the first instance of the string in <code>textToReplace</code> with <code>textToReplaceWith</code>
	 * @param originalString text to do the replacement on it
	 * @param textToReplace text to replace if found it
	 * @param textToReplaceWith text to replace <code>textToReplace</code> on if found it
	 * @return new string with the first occurrence of <code>textToReplace</code> replaced with <code>textToReplaceWith</code>
	 */
	public static String replaceFirst(String originalString,String textToReplace, String textToReplaceWith)
	{
		if( textToReplace.equals(textToReplaceWith) ) return originalString;
		int startIndex = -1;

		// if found textToReplace
		if( (startIndex = originalString.indexOf(textToReplace)) != -1 )
		{
			// take substring of the left part
			String s1 = "";
			if( startIndex > 0 )
				s1 = originalString.substring(0,startIndex);
			// find the right part of the string
			int endIndex = startIndex + textToReplace.length(); 
			String s2 = "";
			if( endIndex < originalString.length() )
				s2 = originalString.substring(endIndex,originalString.length());

			// construct the new string
			originalString = s1 + textToReplaceWith + s2;
		}
		return originalString;
	}//end of replaceFirst

	public static String removeNull(String str)
	{
		if( str == null )
			return "";
		// indexOf(0) looks for the NUL character code, not the digit '0', so only strings
		// containing NUL are rewritten.
		if( str.indexOf(0) != -1 ) {
			return StringUtil.replaceAll(str, "\0", "");
		}
		return str;
	}
	
	public static String capitalizeFirstLetter(String s) {
		
		char firstCharacter;
		String withoutFirstCharacter = "", result = "";
		
		if((s == null) || s.equals("")) {
			
			return result;
		}
		
		firstCharacter = s.charAt(0);
		
		if(s.length() > 1) {
			
			withoutFirstCharacter = s.substring(1);
		}
		
		result = Character.toUpperCase(firstCharacter) + withoutFirstCharacter;
		
		return result;
	}
	
	public static String cropString(String source, int length)
	{
		if(source == null)
			return null;
		
		if(source.equals(""))
		{
			return "";
		}
		
		String result = source;
		
		if(source.length() > length)
		{
			result = source.substring(0, length);
		}
		
		return result;
	}
	
	public static String hexToString(String input, int groupLength)
	{
		if(input == null)
			return "";
		
		// A groupLength of zero makes this division throw ArithmeticException.
		final StringBuilder sb = new StringBuilder(input.length() / groupLength);

		// Only whole groups are read, so trailing digits that don't fill a group are dropped;
		// "414" with groupLength 2 gives one character, code 0x41.
		for(int i = 0; i < input.length() - groupLength + 1; i += groupLength)
		{
			String hex = input.substring(i, i + groupLength);
			sb.append((char) Integer.parseInt(hex, 16));
		}

		return sb.toString();
	}
	
	private static String toHexString(char c) {
		int first = c & 255;
		String temp = Integer.toHexString(first);
		
		if(temp.length() == 1) {
			
			temp = "0" + temp;
		}
		
		return temp;
	}
	
	/**
	 * Each char becomes two hex digits, so the output is twice the input length;
	 * hexToString(result, 2) reverses it for chars below 256.
	 */
	public static String stringToHex(String base)
	{
		if(base == null)
			return "";
		
		String buffer = "";

		for(int x = 0; x < base.length(); x++)
		{
			buffer += toHexString(base.charAt(x));
		}

		return buffer;
	}
	
	public static boolean containsSymbols(String messageText)
	{
		// Tokens are split on spaces only; "#a:b#" counts as a symbol, while "#ab#" and "#a:b" do
		// not.
		StringTokenizer stringTokenizer = new StringTokenizer(messageText, " ");
		while(stringTokenizer.hasMoreTokens())
		{
			String token = stringTokenizer.nextToken();

			if(token.startsWith("#") && token.endsWith("#") && token.contains(":"))
				return true;
		}

		return false;
	}

	public static boolean isNumber(String str)
	{  
		try  
		{  
			// Null, blank or out-of-int-range text throws NumberFormatException here, which yields
			// false.
			Integer.parseInt(str);  
			return true;  
		}  
		catch(NumberFormatException nfe) {}  
		return false;  
	}

	/**
	 * True only for a one-character string whose character is a letter.
	 */
	public static boolean isLetter(String str) {
		
		 char ch;

		 if((str == null) || str.equals(""))
			{
				return false;
			}
		 
		 else if(str.length() != 1)
		 {
			 return false;
		 }
		 
	     ch = str.charAt(0);
	     
	     if(Character.isLetter(ch)) {
	       
	       	 return true;
	     }
	     
	     return false;
	}
	
	public static String prepareLogPointString(String...args)
	{
		String logPointString = "";
		for(String string : args)
		{
			logPointString += string + "|";
		}

		// Strips the separator added after the last argument, so ("a","b") gives "a|b"; no
		// arguments give "", and null arguments appear as "null".
		if(logPointString.endsWith("|"))
		{
			int index = logPointString.lastIndexOf('|');
			logPointString = logPointString.substring(0, index);
		}

		return logPointString;
	}
	
	public static String normalizeFolderPath(String folderPath)
	{
		// The separator already used in the path decides which one is appended; a path with
		// neither gets '/'.
		if(folderPath.indexOf('/') != -1)
		{
			if(!folderPath.endsWith("/"))
				folderPath += "/";
		}
		else if(folderPath.indexOf('\\') != -1)
		{
			if(!folderPath.endsWith("\\"))
				folderPath += "\\";
		}
		else
			folderPath += "/";

		return folderPath;
	}
	
	public static String bytesToString(byte[] bytes) throws IOException
	{
		return Base64.getMimeEncoder().encodeToString(bytes);
	}
	
	public static byte[] stringToBytes(String string) throws IOException
	{
		return Base64.getMimeDecoder().decode(string);
	}
}
