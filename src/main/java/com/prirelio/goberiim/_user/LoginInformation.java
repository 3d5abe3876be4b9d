/*
 * Keeps the signed-in user's profile in public fields on one shared instance and mirrors them to a
 * private SharedPreferences file. createInstance builds that instance with a Context and fills it
 * through loadSetting. Callers then change fields and call updateSetting to save them, or call
 * clear to wipe the stored file. getInstance hands back the shared instance only while it has a
 * Context, so createInstance has to run before any getInstance call.
 */
package com.prirelio.goberiim._user;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInformation {

    //USER DETAILS
    public String USERID;
    public String USERNAME;
    public String FIRSTNAME;
    public String MIDLENAME;
    public String DISPLAY_NAME;
    public String PROFILEIMAGE;
    public String PASSWORD;
    public String CONTACTNUMBER;
    public String EMAIL;
    public String REGISTRATION_TYPE;
    public String REGISTERATIONID;
    public String SCHOOLID;
    public String SCHOOLNAME;
    public Boolean LOGIN_STATUS;
    public String GCM_KEY;
    /**
     * Needed by loadSetting, updateSetting and clear to reach the preferences file; only
     * createInstance sets it.
     */
    public Context context;
    /**
     * Shared instance; it stays null until createInstance or getInstance first runs.
     */
    public static LoginInformation self;

    //VIDEO  PROFILE
    public String VIDEO_PROFILE_THUMB_IMAGE ;
    public String VIDEO_PROFILE_URL ;
    /**
     * Name of the preferences file that every read, write and clear uses.
     */
    private String SETTING_DB = "pfunzo";


    /**
     * Returns the loaded instance only after createInstance has run; called earlier, it gives a
     * new instance with no Context and null fields on each call.
     */
    public static LoginInformation getInstance()
    {
        if(self == null || self.context == null)
        {
            self = new LoginInformation();

            if(self.context != null)
            {
                self.loadSetting();
            }

            }
        return self;
    }



    /**
     * Builds and loads the instance only when none exists. If getInstance already made a
     * context-less one, this call leaves that one in place, so call this first.
     */
    public static void createInstance(Context context)
    {
        synchronized(LoginInformation.class)
        {
                if(self==null){
                self = new LoginInformation();

                self.context = context;
                self.loadSetting();			
			
            }
        }
    }


    /**
     * Reads each key with a null default, or false for LOGIN_STATUS, so a first run or a cleared
     * file gives null fields and a logged-out status. Without a Context nothing changes; an
     * exception is printed and keeps whatever fields were read before it.
     */
    public void loadSetting() {
        if(context != null)
        {
            SharedPreferences pref;
            try
            {
                pref = context.getSharedPreferences(SETTING_DB, Context.MODE_PRIVATE);
                USERID = pref.getString("USERID", null);
                USERNAME = pref.getString("USERNAME", null);
                REGISTERATIONID = pref.getString("REGISTERATIONID", null);
                FIRSTNAME = pref.getString("FIRSTNAME", null);
                DISPLAY_NAME = pref.getString("DISPLAY_NAME", null);
                PROFILEIMAGE = pref.getString("PROFILEIMAGE", null);
                PASSWORD = pref.getString("PASSWORD", null);
                CONTACTNUMBER = pref.getString("CONTACTNUMBER", null);

                EMAIL = pref.getString("EMAIL", null);
                REGISTRATION_TYPE = pref.getString("REGISTRATION_TYPE", null);
                SCHOOLID = pref.getString("SCHOOLID", null);
                SCHOOLNAME = pref.getString("SCHOOLNAME", null);
                MIDLENAME = pref.getString("MIDLENAME", null);
                LOGIN_STATUS = pref.getBoolean("LOGIN_STATUS",false);
                PASSWORD = pref.getString("PASSWORD",null);
                GCM_KEY = pref.getString("GCM_KEY",null);

                VIDEO_PROFILE_THUMB_IMAGE = pref.getString("VIDEO_PROFILE_THUMB_IMAGE",null);
                VIDEO_PROFILE_URL = pref.getString("VIDEO_PROFILE_URL",null);


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    }

    /**
     * Removes every key from the file but leaves the in-memory fields as they are, so a later
     * updateSetting writes them back; context must already be set.
     */
    public void clear() {
        SharedPreferences pref = context.getSharedPreferences(SETTING_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.clear();
        prefEditor.commit();
    }

    /**
     * Writes every field back and returns the result of commit, which saves synchronously; false
     * means no Context, a failed commit or an exception. A null LOGIN_STATUS fails the Boolean
     * unboxing in putBoolean, so nothing is saved and false is returned.
     */
    public boolean updateSetting() {
        boolean success = false;
        if(context != null)
        {
            SharedPreferences pref;
            try
            {
                pref = context.getSharedPreferences(SETTING_DB, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = pref.edit();
                prefEditor.putString("USERID", USERID);
                prefEditor.putString("USERNAME", USERNAME);
                prefEditor.putString("FIRSTNAME", FIRSTNAME);
                prefEditor.putString("DISPLAY_NAME", DISPLAY_NAME);
                prefEditor.putString("PROFILEIMAGE", PROFILEIMAGE);
                prefEditor.putString("PASSWORD", PASSWORD);
                prefEditor.putString("CONTACTNUMBER",CONTACTNUMBER);

                prefEditor.putString("REGISTERATIONID", REGISTERATIONID);
                prefEditor.putString("EMAIL", EMAIL);
                prefEditor.putString("REGISTRATION_TYPE", REGISTRATION_TYPE);
                prefEditor.putString("SCHOOLID", SCHOOLID);
                prefEditor.putString("SCHOOLNAME", SCHOOLNAME);
                prefEditor.putString("MIDLENAME", MIDLENAME);
                prefEditor.putBoolean("LOGIN_STATUS", LOGIN_STATUS);
                prefEditor.putString("PASSWORD", PASSWORD);
                prefEditor.putString("GCM_KEY", GCM_KEY);

                prefEditor.putString("VIDEO_PROFILE_THUMB_IMAGE", VIDEO_PROFILE_THUMB_IMAGE);
                prefEditor.putString("VIDEO_PROFILE_URL", VIDEO_PROFILE_URL);


                success = prefEditor.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }




}
