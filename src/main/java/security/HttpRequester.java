/*
 * Sends a form-encoded HTTP request and returns the response body as text, or null if anything
 * fails. For "POST" the pairs go in the request body; for "GET" they are URL-encoded as UTF-8 and
 * appended after "?". Both branches leave the response stream in a local variable, and a second
 * step reads it line by line.
 */
package security;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequester {
	
    
     
            /**
             * type must be exactly "POST" or "GET", since the match is case-sensitive. Any other
             * value, or a network error, leaves responseStream null, so the reading step throws,
             * logs "Buffer Error" and the method returns null; callers must check for null.
             */
            public String request(String url,String type, List<NameValuePair> nameValuePairs){
                  
        InputStream responseStream = null;
        String responseBody = null;
        try {
        	if("POST".equals(type)){
                           DefaultHttpClient httpclient = new DefaultHttpClient();
                           HttpPost request = new HttpPost(url);
                          
                     
                           request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                           HttpResponse httpResponse = httpclient.execute(request);
                          
                           responseStream = httpResponse.getEntity().getContent();
        	}else if("GET".equals(type)){
        		            DefaultHttpClient httpclient = new DefaultHttpClient();
                            String param = URLEncodedUtils.format(
                                nameValuePairs, "utf-8");
                            // The "?" is always added, so an empty list yields the URL followed by
                            // a bare "?".
                            String getUrl = url + "?" + param;
                             HttpGet request = new HttpGet(getUrl);
                             
                            HttpResponse httpResponse = httpclient.execute(request);
                        responseStream = httpResponse.getEntity().getContent();
            }
                } catch (UnsupportedEncodingException e) {
                       
                        e.printStackTrace();
                } catch (ClientProtocolException e) {
                       
                        e.printStackTrace();
                } catch (IOException e) {
                       
                        e.printStackTrace();
                }
                 
                try {
                     
                        // The body is decoded as UTF-8 whatever charset the response declares; the
                        // 8-char buffer size only affects how often the stream is read.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"),8);
                         
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                                  // Line endings are normalized: a body of "a\r\nb" comes back as
                                  // "a\nb\n".
                                  builder.append(line + "\n");
                        }
                        responseStream.close();
                        responseBody = builder.toString();

                } catch (Exception e) {
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                }
 
          return responseBody;
 
    }
              	
}
