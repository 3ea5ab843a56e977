/*
 * Wraps a response body as the decoded text plus a single parsed value. The constructor decodes
 * the bytes once through the TextResponse charset and stores the result of parseResponse. That
 * result is a JSONObject or JSONArray when the trimmed text parses as JSON or XML. Otherwise it is
 * the trimmed text, or whatever a supplied translator returns. getResponseObjectType then
 * classifies the stored value so callers can choose a cast.
 */
package com.loopj.android.http;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

public class JSONResponse extends TextResponse
{
    private static final String LOG_TAG = "JSONResponse";
    
    /**
     * Holds null, a String, a JSONObject, a JSONArray or any object a translator returned.
     */
    private final Object responseObject;

    public JSONResponse(byte[] htmlData)
    {
        // Uses the default charset and no translator.
        this(htmlData, getDefaultCharset());
    }

    public JSONResponse(byte[] htmlData, String charset)
    {
        this(htmlData, charset, null);
    }
    
    public JSONResponse(byte[] htmlData, String charset, ResponseTranslator translator) 
    {
        super(htmlData, charset);
        // The bytes are parsed once, here, and the result is cached in responseObject for every later
        // getter call.
        this.responseObject = parseResponse(responseBytes, getCharset(), translator);
    }

    /**
     * Converts the response bytes to a JSON value, or to the trimmed string if that fails.
     */
    protected static Object parseResponse(byte[] responseBytes, String charset, ResponseTranslator translator)
    {
        // Null bytes give a null result.
        Object responseData = null;
        if (responseBytes != null) {
        	Object jsonObj = null;
            final String responseString = getString(responseBytes, charset);
            if(translator != null){
            	// The translator gets the untrimmed string, and its result is kept as is, with no
            	// JSON or XML detection.
            	responseData = translator.translate(responseString);
            }else{
                if (responseString != null) {
                    final String jsonString = responseString.trim(); 
                    // The trimmed text is the fallback when no prefix matches or parsing fails,
                    // e.g. "  ok \n" gives "ok".
                    responseData = jsonString;
                    // processing json data
                    if ((jsonString.startsWith("{")) || (jsonString.startsWith("["))) {
                    	// Predict as Json String as default.
						try {
							// nextValue reads one value: "[1,2]" becomes a JSONArray and {"a":1} a
							// JSONObject. On failure jsonObj stays null and the string is kept.
							jsonObj = new JSONTokener(jsonString).nextValue();
						} catch (JSONException e) {
							Log.e(LOG_TAG, "This response may not be a well-formed JSON. Fail to convert to a JSONObject/JSONArray.");
						}
                    } else if (jsonString.startsWith("<")) {
                    	try {
							// The org.json.XML class may be absent at runtime. That case is caught
							// as NoClassDefFoundError and falls back to the string, just like
							// malformed XML.
							jsonObj = XML.toJSONObject(jsonString);
                    	} catch(NoClassDefFoundError e){
                        	Log.e(LOG_TAG, "The response is expected as xml but lack of necessary Class<org.json.XML> to parse and convert to a JSONObject.");
						} catch (JSONException e) {
							Log.e(LOG_TAG, "This response may not be a well-formed XML. Fail to trying to convert to a JSONObject.");
						}
                	}
                    if(jsonObj!=null){
                    	// trying set as json data if response is proved to be well-formated json string either by json or xml(org.json.XML).
                    	responseData = jsonObj;
                    }
                }
            }
        }
        return responseData;
    }

    /**
     * The same parse with no translator.
     */
    public static Object parseResponse(byte[] htmlData, String charset)
    {
        return parseResponse(htmlData, charset, null);
    }

    
    public Object getResponseObject()
    {
        return responseObject;
    }
    
    public JSONResponseObjectTypes getResponseObjectType()
    {
        // Without content the type is NULL whatever responseObject holds.
        if (hasContent()) {
            // JSONObject.NULL is not a JSONObject instance, so it passes these checks and is
            // caught by its own one below.
            if (responseObject instanceof JSONObject) {
                return JSONResponseObjectTypes.JSONObject;
            } else if (responseObject instanceof JSONArray) {
                return JSONResponseObjectTypes.JSONArray;
            } else if (responseObject instanceof String) {
                return JSONResponseObjectTypes.String;
            } else if (responseObject == JSONObject.NULL){
            	return JSONResponseObjectTypes.NULL;
            } else if (responseObject == null){
            	return JSONResponseObjectTypes.NULL;
            } else { 
            	// Reached only for translator results of other types, e.g. an Integer.
            	return JSONResponseObjectTypes.Other;
            }
        } else {
        	return JSONResponseObjectTypes.NULL;
        }
    }

    public enum JSONResponseObjectTypes
    {
        JSONObject,
        JSONArray,
        String,
        Other,
        NULL;
        
    }
    
}
