/*
 * Checks the lookups of RegionData against the country list the app ships, read through the
 * Robolectric application context. Each lookup takes an MCC, a dialling code or a country name and
 * answers from the same list, so the list size, its first entry and the MCC map must agree.
 */
package com.telnovel.tudcsdk.login.region.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RegionData data = RegionData.getInstance();

    @Test
    public void looksUpTheShippedCountryList() {
        // An MCC gives a two-element array: the dialling code first, then the country name.
        assertArrayEquals(new String[]{"91", "India"}, data.getCountry_cc_FromMcc("404", context));
        assertEquals("United Kingdom", data.getCountryFromCode("44", context));
        // The three-element form puts the country first; for Germany both remaining fields are
        // empty.
        assertArrayEquals(new String[]{"Germany", "", ""}, data.getCountryAndDefaultRegionFromMcc("262", context));
        assertEquals("254", data.getCcFromCountry("Kenya", context));

        ArrayList<Country> list = data.getCountryList_toArrayList(context);
        Country first = list.get(0);
        // The list holds 12 countries and starts with Bangladesh, whose abbreviation, code and MCC
        // are joined by spaces into one comparison.
        assertEquals(12, list.size());
        assertEquals("Bangladesh BD 880 470", first.getCountry() + " " + first.getCountryAbbreviation() + " "
                + first.getCode() + " " + first.getMCC());
        HashMap<String, Country> byMcc = data.getCountryCodeHash(context);
        assertEquals("Nigeria", byMcc.get("621").getCountry());
        // Equal to the list size, so no two shipped countries share an MCC key.
        assertEquals(list.size(), byMcc.size());
    }

    @Test
    public void anUnknownMccOrNameGivesEmptyResults() {
        // Unknown input gives empty strings in an array of the usual length, not null; only the
        // map lookup gives null.
        assertArrayEquals(new String[]{"", ""}, data.getCountry_cc_FromMcc("999", context));
        assertArrayEquals(new String[]{"", "", ""}, data.getCountryAndDefaultRegionFromMcc("999", context));
        assertEquals("", data.getCountryFromCode("999", context));
        assertEquals("", data.getCcFromCountry("Atlantis", context));
        assertNull(data.getCountryCodeHash(context).get("999"));
    }
}
