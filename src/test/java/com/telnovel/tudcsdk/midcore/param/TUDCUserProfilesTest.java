/*
 * Checks how TUDCUserProfiles writes a profile to JSON and reads it back, its static JSON helpers
 * with their defaults for missing keys, and the conversion between a date string such as
 * 2000-01-01 and epoch seconds.
 */
package com.telnovel.tudcsdk.midcore.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TUDCUserProfilesTest {

    @Test
    public void profileGoesToJsonAndBack() throws Exception {
        TUDCUserProfiles profile = new TUDCUserProfiles();
        profile.name = "Ada";
        profile.city = "Lagos";
        JSONObject json = new JSONObject(profile.toJsonStr());
        // Only the fields that were set appear, and name is written under the key nickname.
        assertEquals("{\"nickname\":\"Ada\",\"city\":\"Lagos\"}", json.toString());

        // phone is added by hand, so the read-back shows a field that the profile above never set.
        json.put("phone", "8012345678");
        TUDCUserProfiles read = new TUDCUserProfiles();
        read.parseFromJson(json.toString());
        assertEquals("Ada Lagos 8012345678", read.name + " " + read.city + " " + read.phone);
        // A key missing from the JSON leaves its field null.
        assertNull(read.sex);
        read.parseFromJson("not json");
        // Text that is not JSON changes nothing, and the values read before stay.
        assertEquals("Ada", read.name);
    }

    @Test
    public void jsonHelpersFallBackOnMissingKeys() throws Exception {
        JSONObject json = new JSONObject();
        TUDCUserProfiles.putInt(json, "age", 36);
        // 1L << 40 is beyond int range, so this checks that the long is kept whole.
        TUDCUserProfiles.putLong(json, "uid", 1L << 40);
        assertEquals(36, TUDCUserProfiles.parseInt(json, "age"));
        assertEquals(1L << 40, TUDCUserProfiles.parseLong(json, "uid"));
        assertNull(TUDCUserProfiles.parseString(json, "none"));
        // Missing keys give null for strings and 0 for numbers rather than throwing.
        assertEquals(0, TUDCUserProfiles.parseInt(json, "none"));
        assertEquals(0, TUDCUserProfiles.parseLong(json, "none"));
    }

    @Test
    public void birthdayIsMidnightInEpochSeconds() {
        TimeZone saved = TimeZone.getDefault();
        // The conversion follows the default time zone, so the zone is pinned to UTC: 2000-01-01
        // is 10957 days after the epoch, and 10957 × 86400 = 946684800 seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            TUDCUserProfiles profile = new TUDCUserProfiles();
            assertEquals(946684800L, profile.birthday2long("2000-01-01"));
            assertEquals("2000-01-01", profile.long2birthday(946684800L));
            // A null birthday gives 0.
            assertEquals(0L, profile.birthday2long(null));
        } finally {
            // Restored so that later tests see the machine's own zone.
            TimeZone.setDefault(saved);
        }
    }
}
