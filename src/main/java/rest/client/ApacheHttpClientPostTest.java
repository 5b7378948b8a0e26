/*
 * Sends a POST to a local login endpoint with an Authorization header and prints what comes back.
 * It first builds a credentials string from a user and a password, each passed through
 * Encryption.encrypt with the same key string, and prints it along with two more encrypted values.
 * Once the request is executed, it prints the headers set on the request, then the response
 * headers, then the response body line by line.
 */
package rest.client;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApacheHttpClientPostTest {
	
	 public void test() throws Exception{
		
	   try{
       DefaultHttpClient client = new DefaultHttpClient();
         HttpPost httpPost = new HttpPost("http://localhost:8089/webservices/Login/");
        
        // The two encrypted values are joined as user:password, and the string's bytes in the
        // platform default charset are Base64-encoded; Base64.DEFAULT adds line breaks to the
        // output.
        String credentials=   Base64.encodeToString(((Encryption.encrypt("exampleuser","ENCRYPTION_KEY_1")+":"+Encryption.encrypt("PASSWORD_PLACEHOLDER","ENCRYPTION_KEY_1"))).getBytes(), Base64.DEFAULT);
           System.out.println(credentials);
         httpPost.addHeader("Authorization", "c0xCMS84d0ttb200d1puSUFoWkRvQT09OkxQY3VBalBUR1c2eGlFOHYxbDlIM2c9PQ==");
         String encrypted1=Encryption.encrypt("XYZ1000","ENCRYPTION_KEY_1");
         String encrypted2=Encryption.encrypt("XYZ1000","ENCRYPTION_KEY_1");
         System.out.println(encrypted1);
         System.out.println(encrypted2);
          
         StringEntity params =new StringEntity("{\"orderno\": \"796467\",\"redeemDate\": \"2015-03-04\",\"vouchers\": \"INSHOUHJQ8FFQJA\"}");
         params.setContentType("application/json");
		// execute blocks until the status and headers arrive; the body stream must be read before
		// the connection manager is shut down below.
		HttpResponse response = client.execute(httpPost);
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        
        // Headers are read from the request object itself, so they reflect what was set on it in
        // this method.
        Header[] headers = httpPost.getAllHeaders();
        System.out.println("request to Server .... " + "\n"	+ "   ");
        for (int i=0; i<headers.length;i++) {
           System.out.println((headers[i]));
        }
        Header[] responseHeaders = response.getAllHeaders();
        System.out.println("response from Server .... " + "\n"	+ "   ");
        for (int i=0; i<responseHeaders.length;i++) {
           System.out.println((responseHeaders[i]));
        }
        String line = "";
        // readLine strips line terminators and returns null at the end of the stream, which ends
        // the loop.
        while ((line = reader.readLine()) != null) {
               System.out.println(line);
        }
        
        // Reached only when nothing above throws, because it is not in a finally block.
        client.getConnectionManager().shutdown();
       }catch(MalformedURLException e)
       {
              // MalformedURLException is a subclass of IOException, so its catch must come first;
              // any other exception propagates through the throws clause.
              e.printStackTrace();
       }catch(IOException e){
              e.printStackTrace();
       }
  }
	   
	 }
