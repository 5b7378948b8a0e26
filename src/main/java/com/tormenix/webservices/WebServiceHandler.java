/*
 * Sends one HTTP request per instance off the UI thread and hands the response text to a listener.
 * A factory method creates the instance, and one init overload stores the request type and
 * payload, extends base_url with the service path or query string, and calls execute.
 * doInBackground then picks the GET, form or JSON POST/PUT, or multipart path by reqType, and
 * onPostExecute dismisses the optional progress HUD and calls onRequestFailed or onRequestSuccess
 * with the status code. The fields base_url, status and error are shared by the init step, the
 * background thread and the UI callback, and because every init calls execute, an instance serves
 * a single request.
 */
package com.tormenix.webservices;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebServiceHandler extends AsyncTask<Void, Void, String> {

    private static final String LOG_TAG = WebServiceHandler.class.getName();
    /**
     * Each init appends to this value rather than replacing it, so the final request URL is this
     * prefix plus the service path and any query string.
     */
    public String base_url = "https://api.example/webresources/";

    private boolean progress = false;
    private Context context;
    private ProgressHUD progressDialog = null;
    private WebServiceCallBackListener callBackListener;
    final java.nio.charset.Charset ENCODING_TYPE = Charset.forName("UTF-8");
    private RequestType reqType = RequestType.GET;
    /**
     * Starts as an empty object, so a POST or PUT from the map-only init, which sets neither
     * queryMap nor rawData, sends the body "{}" as JSON.
     */
    private JSONObject queryData = new JSONObject();
    private String rawData = null;
    /**
     * Set only for non-GET map requests and the file-upload init; POST and PUT check it first, and
     * MULTIPART iterates it.
     */
    private HashMap<String, String> queryMap;
    private HashMap<String, File> imgs;
    /**
     * Holds the last HTTP response code and stays 0 if no response was read; it is passed to
     * onRequestSuccess.
     */
    private int status = 0;
    /** What failed in the background; onPostExecute then reports it instead of a result. */
    private Exception error = null;
    String auth;


    /**
     * Leaves context null and progress false, so no HUD is shown and Autherization.getAuth
     * receives a null context.
     */
    private WebServiceHandler(){}

    private WebServiceHandler(Context ctx, boolean progress){
        this.context = ctx;
        this.progress = progress;
    }

    public static WebServiceHandler getInstanceWithProgress(Context ctx){
        return new WebServiceHandler(ctx, true);
    }

    public static WebServiceHandler getInstance(){
        return new WebServiceHandler();
    }

    public static WebServiceHandler getInstance(Context ctx){
        return new WebServiceHandler(ctx, false);
    }

    public static WebServiceHandler getInstance(Context ctx, boolean progress){
        return new WebServiceHandler(ctx,progress);
    }

    /**
     * The path is appended only when base_url has no "?" and serviceUrl is not null, for example
     * "users" gives ".../webresources/users". With GET the JSON object is not sent, because the
     * GET branch reads only base_url.
     */
    public void init(String serviceUrl, RequestType requestType, JSONObject query, WebServiceCallBackListener listener){
        try {
            this.callBackListener = listener;
            this.reqType = requestType;
            this.queryData = query;
            this.base_url = (base_url.contains("?")) ? base_url :
                            (serviceUrl==null) ? base_url : (base_url + serviceUrl);
            Log.i(LOG_TAG,"SERVICE URL :: "+base_url);
            Log.i(LOG_TAG,"QUERY DATA :: "+query);
            // AsyncTask allows one execute per instance, so a second init on the same object
            // throws and is reported through onRequestFailed on the calling thread.
            execute();
        }catch (Exception e){
            if(listener != null)
                listener.onRequestFailed(e.getMessage());
            Log.i(LOG_TAG,"Exception in init WebService :: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void init(String serviceUrl, RequestType requestType, String rawData, WebServiceCallBackListener listener){
        try {
            this.callBackListener = listener;
            this.reqType = requestType;
            this.rawData = rawData;
            // The raw text is the body, not an empty JSON object.
            this.queryData = null;
            if(this.reqType == RequestType.GET){
                // The raw text is query text already and is appended as given, after a "?" unless
                // it holds one. An empty rawData leaves only serviceUrl. A null rawData throws and
                // ends in onRequestFailed.
                this.base_url += (rawData.contains("?")) ? (serviceUrl + rawData):
                        ("".equals(rawData)) ? serviceUrl :
                                (serviceUrl + "?" + rawData);
            }else {
                // For POST and PUT only the path is added, and the raw text becomes the JSON body
                // because queryMap and queryData are both null.
                this.base_url += serviceUrl;
            }

            Log.i(LOG_TAG,"SERVIVCE URL :: "+base_url);
            Log.i(LOG_TAG,"QUERY DATA :: "+rawData);
            execute();
        }catch (Exception e){
            if(listener != null)
                listener.onRequestFailed(e.getMessage());
            Log.i(LOG_TAG,"Exception in init WebService :: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * For GET each value is URL-encoded, but the key is not, and pairs follow HashMap order;
     * {"id":"5","q":"a b"} gives "?id=5&q=a+b". A null map or a null value throws and ends in
     * onRequestFailed.
     */
    public void init(String serviceUrl, RequestType requestType, HashMap<String, String> query, WebServiceCallBackListener listener){
        try {
            this.callBackListener = listener;
            this.reqType = requestType;
            this.base_url += serviceUrl;
            if(reqType == RequestType.GET){
                // The first pair gets "?" and every later one gets "&", so serviceUrl must not
                // already hold a query.
                int index = 0;
                for (Object obj : query.keySet()){
                    if(index == 0){
                        this.base_url += "?"+obj.toString()+"="+(URLEncoder.encode(query.get(obj), "utf-8"));
                    }else {
                        this.base_url += "&"+obj.toString()+"="+(URLEncoder.encode(query.get(obj), "utf-8"));
                    }
                    index++;
                }
            } else {
                this.queryMap = query;
            }
            Log.i(LOG_TAG,"SERVICE URL :: "+this.base_url);
            // Only the keys are logged, the values may hold login credentials
            Log.i(LOG_TAG,"QUERY DATA :: "+(query != null ? query.keySet() : null));
            execute();
        }catch (Exception e){
            if(listener != null)
                listener.onRequestFailed(e.getMessage());
            Log.i(LOG_TAG,"Exception in init WebService :: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Files are keyed by form field name and go out only when requestType is MULTIPART, while POST
     * sends just the string map as a form.
     */
    public void init(String serviceUrl, WebServiceCallBackListener listener, RequestType requestType, HashMap<String, String> query, HashMap<String, File> files){
        try {
            this.callBackListener = listener;
            this.reqType = requestType;
            this.queryMap = query;
            this.base_url += serviceUrl;
            this.imgs = files;

            Log.i(LOG_TAG,"SERVICE URL :: "+base_url);
            Log.i(LOG_TAG,"QUERY DATA :: "+query);
            execute();
        }catch (Exception e){
            if(listener != null)
                listener.onRequestFailed(e.getMessage());
            Log.i(LOG_TAG,"Exception in init WebService :: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Appends the pairs straight after base_url with no service path, giving
     * ".../webresources/?a=1", and does this for every request type.
     */
    public void init(RequestType requestType, Map<String, String> query, WebServiceCallBackListener listener){
        try {
            this.callBackListener = listener;
            this.reqType = requestType;
            int index = 0;
            for (Object obj : query.keySet()){
                if(index == 0){
                    this.base_url += "?"+obj.toString()+"="+(URLEncoder.encode(query.get(obj), "utf-8"));
                }else {
                    this.base_url += "&"+obj.toString()+"="+(URLEncoder.encode(query.get(obj), "utf-8"));
                }
                index++;
            }
            execute();
        }catch (Exception e){
            if(listener != null)
                listener.onRequestFailed(e.getMessage());
            Log.i(LOG_TAG,"Exception in init WebService :: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The HUD needs a Context to attach to, so the no-argument instance never shows one.
        if(this.progress && context != null){
            progressDialog = ProgressHUD.show(context, "Loading", false, false, null);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // If POST or PUT finds no payload at all, the branch breaks with error still null and
        // onRequestSuccess receives a null result.
        switch (reqType){
            case GET:
                try {
                    // getHttpConnection records its own failures in error, so only exceptions from
                    // building the URL or opening the connection reach this catch.
                    return getHttpConnection(base_url);
                }catch (IOException e){
                    error = e;
                    e.printStackTrace();
                }
                break;
            case POST:
                try {
                    if(queryMap != null){
                        // The body is the URL-encoded pairs, sent as a form.
                        return executePost(base_url, "POST", getPostDataString(queryMap), "application/x-www-form-urlencoded");
                    }else if(queryData != null){
                        return executePost(base_url, "POST", queryData.toString(), "application/json; charset=utf-8");
                    }else if(rawData != null){
                        return executePost(base_url, "POST", rawData, "application/json; charset=utf-8");
                    }
                }catch (Exception e){
                    error = e;
                    e.printStackTrace();
                }
                break;
            case PUT:
                try {
                    if(queryMap != null){
                        return executePost(base_url, "PUT", getPostDataString(queryMap), "application/x-www-form-urlencoded");
                    }else if(queryData != null){
                        return executePost(base_url, "PUT", queryData.toString(), "application/json; charset=utf-8");
                    }else if(rawData != null){
                        return executePost(base_url, "PUT", rawData, "application/json; charset=utf-8");
                    }
                }catch (Exception e){
                    error = e;
                    e.printStackTrace();
                }
                break;
            case MULTIPART:
                try {
                    // Each form field and file part is added before finish is called, and finish
                    // returns the response text.
                    MultipartUtility multipart = new MultipartUtility(base_url,"UTF-8", "multipart/form-data; charset=UTF-8", context);

                    // A null queryMap throws here and is caught below, so the multipart init must
                    // always supply a map.
                    for(Object obj : queryMap.keySet()){
                        multipart.addFormField(obj.toString(), queryMap.get(obj));
                        // The logging is wrapped separately so that a failure while logging does
                        // not abort the upload.
                        try{
                            Log.v(obj.toString(), queryMap.get(obj));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if(imgs != null){
                        for (String key : imgs.keySet()){
                            multipart.addFilePart(key, imgs.get(key));
                        }
                    }
                    return multipart.finish();
                }catch (IOException e){
                    error = e;
                    Log.i("info", "Excpetion in :: doInBackground :: "+e.getMessage());
                    e.printStackTrace();
                } catch (Exception e){
                    error = e;
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The HUD is dismissed before the listener runs, whether the request failed or succeeded.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        try{

            Log.i("info","response data :: "+result);
            // A background failure reaches the listener here, on the UI thread, and no result does.
            if(callBackListener != null && error != null)
                callBackListener.onRequestFailed(error.getMessage());
            else if(callBackListener != null)
                callBackListener.onRequestSuccess(result, status);
        }catch(IllegalArgumentException argException){
            // This catch covers exceptions thrown from the listener's own callbacks, so
            // onRequestFailed can follow an onRequestSuccess that threw.
            if(callBackListener != null)
                callBackListener.onRequestFailed(argException.getMessage());
            Log.i("Info","IllegalArgumentException");
            argException.printStackTrace();
        }
    }

    /**
     * Both methods are called on the UI thread from onPostExecute, or synchronously from init when
     * setup throws.
     */
    public interface WebServiceCallBackListener {
        void onRequestSuccess(String response, int responsecode);
        void onRequestFailed(String msg);
    }

    /**
     * MULTIPART is not an HTTP method; it selects the multipart upload path, while GET sends only
     * what is already in the URL.
     */
    public enum RequestType {
        POST,
        GET,
        MULTIPART,
        PUT
    }

    /**
     * The body is read only on a 200 status; any other code returns "" with status set, which
     * onPostExecute reports as success with that code. Exceptions after opening are stored in
     * error and also return "".
     */
    private String getHttpConnection(String urlString) throws IOException{
        URL url = new URL(urlString);
        URLConnection urlConnection = url.openConnection();
        StringBuilder json = new StringBuilder();
        try{
            HttpURLConnection httpCon = (HttpURLConnection)urlConnection;
            httpCon.setRequestMethod("GET");
            httpCon.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpCon.setRequestProperty("charset", "utf-8");
            auth = Autherization.getAuth(context);
            setAuthorization(httpCon,auth);
            httpCon.connect();
            // Reading the code sends the request, so status is known before the body is read.
            status = httpCon.getResponseCode();
            if(status == HttpURLConnection.HTTP_OK){
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine())!= null){
                    json.append(line);
                }
                reader.close();
                httpCon.disconnect();
            }
        }catch (Exception e){
            error = e;
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Joins the pairs as key=value with "&", encoding both sides; {"name":"a b","x":"&"} gives
     * "name=a+b&x=%26", and an empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String>entry : params.entrySet()){
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Writes the body, reads the status and then the response text. Any failure is stored in error
     * and returns null, and the finally block disconnects in every case.
     */
    private String executePost(String targetURL, String requestMethod, String urlParameters, String contentType) {
        HttpURLConnection connection = null;
        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(requestMethod);
            connection.setRequestProperty("Content-Type", contentType);
            auth = Autherization.getAuth(context);
            setAuthorization(connection,auth);

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            //Send request
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // Every body is written as UTF-8, which leaves URL-encoded pairs (ASCII) as they are.
            wr.write(urlParameters.getBytes("UTF-8"));
            wr.flush();
            wr.close();
            // The status is stored before the body is read, so it survives the exception that
            // HttpURLConnection throws from getInputStream for error codes.
            status = connection.getResponseCode();
            Log.i("status", "status data :: " + status);
            //Get Response
            InputStream is =connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null){
                response.append(line);
                // Each line is followed by '\r', so a one-line response "ok" comes back as "ok\r".
                response.append('\r');
            }
            rd.close();
            return response.toString();
        }catch (Exception e){
            error = e;
            e.printStackTrace();
            return null;
        }finally {
            if(connection != null)
                connection.disconnect();
        }
    }

    /**
     * Sets the header value exactly as given, with no prefix added, and is used on both the GET
     * and the POST/PUT paths.
     */
    public static void setAuthorization(HttpURLConnection connection, String auth) {
        connection.setRequestProperty("Authorization",auth);
    }
}
