/*
 * Wraps one lazily built Gson, which also writes null fields, for turning JSON text into objects.
 * It adds two helpers: one maps a JSON array to a typed list, and the other unwraps a "response"
 * field before parsing.
 */
package org.sylavik.diancifawork.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static JsonUtils mUtils;

    public static JsonUtils getInstance() {

        if (mUtils == null)
            return new JsonUtils();
        else
            return mUtils;

    }

    private Gson mGson = null;

    public Gson getGson() {

        if (mGson == null) {
            mGson = new GsonBuilder().serializeNulls().create();
        }
        return mGson;
    }

    public <T> ArrayList<T> jsonToList(String json, Class<T> cls) {

        ArrayList<T> mList = new ArrayList<T>();
        try {
            Gson gson = getGson();
            // The array is first read as generic JsonObjects, because a TypeToken cannot carry the
            // runtime cls; each element is then converted to cls one at a time.
            Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
            ArrayList<JsonObject> jsonObjects =  gson.fromJson(json, type);
            for (JsonObject jsonObject : jsonObjects) {
                mList.add(gson.fromJson(jsonObject, cls));
            }
        } catch (Exception e) {
            // Any parse error, or a null result such as for the input "null", yields null rather
            // than a partial list; an empty array yields an empty list.
            return null;
        }
        return mList;

    }
    public <T> T fromJson(String json,Class<T> cls) throws JsonIOException, JsonSyntaxException{
        try{
            JSONObject jsonObject=new JSONObject(json);
            // getString coerces a non-string value, so a nested object comes back as its JSON text
            // and is parsed below. A missing key or non-object input throws JSONException, and the
            // whole string is parsed instead.
            String s=jsonObject.getString("response");
            Log.i("fromJson: ",s);

            return getGson().fromJson(s, cls);
        }catch (JSONException e){
            e.printStackTrace();
            return  getGson().fromJson(json, cls);
        }
    }

    public <T> T fromJson(String json,Type type){
        return getGson().fromJson(json, type);
    }

    public <T> T fromJson(JsonReader jsonr,Type type) throws JsonIOException, JsonSyntaxException{
        return getGson().fromJson(jsonr, type);
    }

}
