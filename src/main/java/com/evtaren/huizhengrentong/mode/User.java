/*
 * Keeps one process-wide User that mirrors a set of string entries in PreferenceHelper storage.
 * getInstance builds it lazily from storage on first use, saveUser replaces it and writes every
 * field back, and logout drops it and blanks the stored token so the next getInstance call
 * reloads. On load the stored token decides everything: when it is empty, every field comes back
 * empty even if other entries were saved earlier.
 */
package com.evtaren.huizhengrentong.mode;

import android.content.Context;

import com.evtaren.huizhengrentong.util.PreferenceHelper;
import com.evtaren.huizhengrentong.common.HuiRenApplication;

/**
 * User class
 *
 */

public class User {

    //User ID card number
    public String cardId;
    //User Mobile phone number
    public String phoneNumber;
    //User Region
    public String insurancePlace;
    //User Residence
    public String address;
    //User Valid until time
    public String lastTime;
    //User ID
    public String userId;
    //Qualified status
    public String auditStatus;
    //Estimated time for completion
    public String estimatedTime;
    //User Authentication Information
    public String token;

    /**
     * Preference keys shared by getInstance and saveUser; changing a string leaves values saved
     * under the old key unread.
     */
    private static final String NAME = "name";
    private static final String CARDID = "cardId";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String INSURANCEPLACE = "insurancePlace";
    private static final String ADDRESS = "address";
    private static final String LASTTIME = "lastTime";
    private static final String TOKEN = "token";
    private static final String USERID = "userId";
    private static final String AUDITSTATUS = "auditStatus";
    private static final String ESTIMATEDTIME = "estimatedTime";


    /**
     * Cached session object; null until getInstance or saveUser sets it, and set back to null by
     * logout.
     */
    private static User instance = null;

    private User() {
    }

    /**
     * Read user
     */
    public static User getInstance() {
        // Checked outside and again inside the lock, so only the first caller on a cold start
        // reads storage and later calls return the cached object without locking.
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    Context context = HuiRenApplication.getContext();
                    // The token is read first because it gates the rest: an empty or absent stored
                    // token means no signed-in user and the other entries are not read.
                    String token = (String) PreferenceHelper.get(context, TOKEN, "");
                    if (token == null || token.equals("")) {
                        // In this branch every field is set to an empty string rather than left
                        // null.
                        instance = new User();
                        instance.token = "";
                        instance.cardId = "";
                        instance.phoneNumber = "";
                        instance.insurancePlace = "";
                        instance.address = "";
                        instance.lastTime = "";
                        instance.userId = "";
                        instance.auditStatus = "";
                        instance.estimatedTime = "";
                    } else {
                        instance = new User();
                        instance.token = token;
                        instance.cardId = (String) PreferenceHelper.get(context, CARDID, "");
                        instance.phoneNumber = (String) PreferenceHelper.get(context, PHONENUMBER, "");
                        instance.insurancePlace = (String) PreferenceHelper.get(context, INSURANCEPLACE, "");
                        instance.address = (String) PreferenceHelper.get(context, ADDRESS, "");
                        instance.lastTime = (String) PreferenceHelper.get(context, LASTTIME, "");
                        instance.userId = (String) PreferenceHelper.get(context, USERID, "");
                        instance.auditStatus = (String) PreferenceHelper.get(context, AUDITSTATUS, "");
                        instance.estimatedTime = (String) PreferenceHelper.get(context, ESTIMATEDTIME, "");
                    }
                }
            }
        }
        return instance;
    }

    /**
     *Empty and save user as null
     */
    public static void logout() {
        Context context = HuiRenApplication.getContext();
        if (instance != null) {
            instance = null;
        }
        PreferenceHelper.put(context, TOKEN, "");
        // Besides the token, the counter stored under frequency is reset to 0; the other saved
        // fields stay in storage but are skipped on the next load because the token is now empty.
        PreferenceHelper.put(context, "frequency", 0);
    }


    /**
     *saveUser
     */
    public static void saveUser(User user, Context context) {
        // A null user is ignored; otherwise the given object itself becomes the cached instance,
        // so later edits to it are seen by getInstance callers without another save.
        if (user != null) {
            instance = user;
            PreferenceHelper.put(context, TOKEN, instance.token);
            PreferenceHelper.put(context, CARDID, instance.cardId);
            PreferenceHelper.put(context, PHONENUMBER, instance.phoneNumber);
            PreferenceHelper.put(context, INSURANCEPLACE, instance.insurancePlace);
            PreferenceHelper.put(context, ADDRESS, instance.address);
            PreferenceHelper.put(context, LASTTIME, instance.lastTime);
            PreferenceHelper.put(context, USERID, instance.userId);
            PreferenceHelper.put(context, AUDITSTATUS, instance.auditStatus);
            PreferenceHelper.put(context, ESTIMATEDTIME, instance.estimatedTime);
        }
    }
}
