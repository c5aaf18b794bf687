package com.sec.seccustomer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sec.seccustomer.DTO.UserDTO;

/**
 * The app's one SharedPreferences file. The signed-in user is kept as Gson JSON under a key.
 */
public class SharedPrefrence {
    private static final String PREF_NAME = "seccustomer_pref";
    private static SharedPrefrence myObj;
    private Context appContext;
    private SharedPreferences sharedPreferences;

    private SharedPrefrence(Context appContext) {
        this.appContext = appContext;
        this.sharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefrence getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (myObj == null || myObj.appContext != appContext) {
            myObj = new SharedPrefrence(appContext);
        }
        return myObj;
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getValue(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setParentUser(UserDTO userDTO, String key) {
        sharedPreferences.edit().putString(key, new Gson().toJson(userDTO)).apply();
    }

    /**
     * Null when no user is stored under the key.
     */
    public UserDTO getParentUser(String key) {
        String json = sharedPreferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, UserDTO.class);
    }
}
