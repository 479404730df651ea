/*
 * Holds a user profile and converts it to and from JSON text, and between yyyy-MM-dd birthdates
 * and epoch seconds. The static parse helpers catch JSONException and fall back to null or 0, and
 * the put helpers skip null inputs. As a result, a missing or mistyped key yields a default rather
 * than an exception.
 */
package com.telnovel.tudcsdk.midcore.param;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TUDCUserProfiles implements Serializable {
    public int _id;
    public String name;

    public String nickname;
    public String sex;
    public String avatar;
    public String birthdate;  //yyyy-MM-dd
    public String country;
    public String state;
    public String city;

    public String phone;
    public String cc;

    /**
     * Returns null when json or key is null, or when the lookup throws, for example because the
     * key is absent.
     */
    public static String parseString(JSONObject json, String key) {
        String value = null;
        if (json != null && key != null) {
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static void putString(JSONObject json, String key, String value) {
        if (json != null && key != null && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing keys and null arguments both yield 0, so a stored 0 cannot be told apart from an
     * absent value.
     */
    public static int parseInt(JSONObject json, String key) {
        int value = 0;
        if (json != null && key != null) {
            try {
                value = json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static void putInt(JSONObject json, String key, int value) {
        if (json != null && key != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static long parseLong(JSONObject json, String key) {
        long value = 0;
        if (json != null && key != null) {
            try {
                value = json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static void putLong(JSONObject json, String key, long value) {
        if (json != null && key != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends midnight, parses in the default time zone and returns seconds since the epoch. A
     * null or malformed birthdate gives 0. In UTC, 2000-01-01 gives 946684800.
     */
    public long birthday2long(String birthdate){
        long longBirthday = 0;
        String dateString = birthdate + " 00:00:00";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate = sdf.parse(dateString);
            longBirthday = parsedDate.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longBirthday;
    }

    /**
     * Takes seconds, so it multiplies by 1000 before formatting in the default time zone. Within
     * the same zone it reverses birthday2long.
     */
    public String long2birthday(long birthday){
        String dateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateString = sdf.format(new Date(birthday*1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * The name field, not nickname, is written under the "nickname" key. Phone, cc and _id are
     * left out, and a null field produces no key.
     */
    public String toJsonStr() {
        JSONObject json = new JSONObject();
        putString(json, "nickname", name);
        putString(json, "avatar", avatar);
        putString(json, "birthdate", birthdate);
        putString(json, "country", country);
        putString(json, "state", state);
        putString(json, "city", city);
        putString(json, "sex", sex);

        return json.toString();
    }

    /**
     * A null string changes nothing, and text that is not valid JSON leaves every field as it was.
     * Otherwise each listed field is overwritten, an absent key becomes null, and "nickname" goes
     * into name.
     */
    public void parseFromJson(String jsonStr) {
        try {
            if (jsonStr != null) {
                JSONObject json = new JSONObject(jsonStr);
                name = parseString(json, "nickname");
                sex = parseString(json, "sex");
                avatar = parseString(json, "avatar");
                birthdate = parseString(json, "birthdate");
                country = parseString(json, "country");
                state = parseString(json, "state");
                city = parseString(json, "city");
                phone = parseString(json, "phone");
                cc = parseString(json, "cc");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
