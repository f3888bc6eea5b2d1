package pk.com.briritro.httpapi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Utility class to read url and decode it
 */
public class Utilities {

	/**
     * Read the stream
     * @param is InputStream to read from
     * @return String read from the stream
     * @throws java.io.IOException
     */
    public static String read(InputStream is) throws IOException {
        int character = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The bytes are decoded as UTF-8 once all are read, so multibyte text is rebuilt.
        while((character=is.read())!=-1) {
            buffer.write(character);
        }
        return buffer.toString("UTF-8");
    }

    /**
     * decode the string with the charset
     * @param requestUrl string received from servlet request
     * @param charset charset to decode with
     * @return decoded string
     */
    public static String decode(String requestUrl, String charset) {
        try {
            // Only an unsupported charset is caught, returning the input undecoded; malformed %
            // escapes throw IllegalArgumentException to the caller.
            requestUrl = URLDecoder.decode(requestUrl, charset);
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return requestUrl;
    }

    /**
     * build the parameter and its values from the query string
     * @param queryString query string from the servlet request
     * @param charset charset for decoding the parameters and values
     * @return parameter value map built from the query string
     */
    public static HashMap<String,String> getParameterMap(String queryString, String charset) {
        StringTokenizer st = new StringTokenizer(queryString,"&");
        HashMap<String,String> parameterMap = new HashMap<String,String>();
        String pair;
        while(st.hasMoreTokens()) {
            pair = st.nextToken();
            // The pair is split at its first '=', so "a=" and "a" both map a to "", "=b" maps "" to
            // "b", and "a=b=c" maps a to "b=c".
            int index = pair.indexOf('=');
            String key = index == -1 ? pair : pair.substring(0, index), value = "";
            key = decode(key, charset);
            if(index != -1) {
                value = pair.substring(index + 1);
                value = decode(value, charset);
            }
            // A repeated key keeps the value of its last occurrence.
            parameterMap.put(key, value);
        }
        return parameterMap;
    }

    /**
     * returns context path from url
     * @param url url
     * @return context path from the url
     */
    public static String getContextPathFromUrl(String url) {
        String temp = url;
        int index = url.indexOf("//");
        temp = temp.substring(index + 2);
        index = temp.indexOf("/");
        if(index != -1) {
            return temp.substring(index);
        }
        return "/";
    }

    /**
     * returns root url from the given url
     * @param url url
     * @return the protocol, domain and port from the url
     */
    public static String getRootFromUrl(String url) {
        String root = url;
        int index = url.indexOf("//");
        String protocol = url.substring(0, index + 2);
        root = root.substring(index + 2);
        index = root.indexOf("/");
        if(index != -1) {
            return protocol + root.substring(0, index);
        }
        return url;
    }

    /**
     * returns parameters without context path
     * @param requestUri request's URI
     * @return parameter from request without context path
     */
    public static String getParameters(String requestUri) {
        if(requestUri == null || requestUri.equals("")) {
            return null;
        }
        // A URI without '?' is returned whole, treated as the query itself.
        int index = requestUri.indexOf("?");
        if(index == -1) {
            return requestUri;
        }
        return requestUri.substring(index+1);
    }

    /**
     * insert the username and password in the url with the provided protocol
     * @param url url
     * @param username username
     * @param password password
     * @param protocolSubstring protocol
     * @return changed URL
     */
    public static String getProtectedUrl ( String url,
                                           String username, String password,
                                           String protocolSubstring )
    {
        if(url == null || protocolSubstring == null || username == null || password == null) {
            return null;
        }
        int index = url.indexOf(protocolSubstring) + protocolSubstring.length();
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.insert(index, username+":"+password+"@");
        return stringBuilder.toString();
    }

    /**
     * encode the given parameter map with the given charset
     * @param paramMap map containing parameters and values
     * @param charset encoding charset
     * @return encoded string
     * @throws UnsupportedEncodingException
     */
    public static String encodeMap ( HashMap<String,String> paramMap, String charset )
            throws UnsupportedEncodingException
    {
        String result = "";
        String[] paramNames = new String[paramMap.size()];
        // Pairs follow HashMap iteration order, so their order in the result is not fixed.
        paramNames = paramMap.keySet().toArray(paramNames);
        for(int i = 0; i < paramNames.length; i++) {
            result += URLEncoder.encode(paramNames[i], charset);
            result += "=";
            result += URLEncoder.encode(paramMap.get(paramNames[i]),charset);
            result += "&";
        }
        // drop the trailing separator
        if(result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
