/*
 * Answers country and calling-code lookups from a JSON list bundled as the asset
 * sdk_country_cc_mcc.json, whose contents.list entries hold mcc, cc, country and abbreviation
 * strings. The list is parsed once into a static JSONArray, which every lookup loads on demand
 * through readAssertCountryList, so a Context is needed only until the first successful load.
 * Lookups scan the array in order. They fall back to empty strings when the asset cannot be
 * loaded, no entry matches, or an entry lacks a key, since any JSONException ends the scan.
 */
package com.telnovel.tudcsdk.login.region.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家，地区 数据管理
 */

public class RegionData {

	private static RegionData instance;
	private static JSONArray allCountryCCMccJson;

	/**
	 * Created on first call; because the cached list is static, every instance shares it.
	 */
	public static RegionData getInstance() {
		if (instance == null) {
			instance = new RegionData();
		}
		return instance;
	}

	// 获取国家区号
	public String[] getCountry_cc_FromMcc(String MCC, Context mContext) {
		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}

		// Index 0 holds cc and index 1 the country; both stay "" when nothing matches, so a miss
		// looks the same as a failed load.
		String[] cc_country = { "", "" };
		int ccIndex = 0;
		int countryIndex = 1;

		try {
			if (null == allCountryCCMccJson) {
				return cc_country;
			}
			for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
				JSONObject object = allCountryCCMccJson.getJSONObject(i);
				// The first entry whose mcc equals the argument wins; getString throws for an
				// entry without mcc, which ends the scan and returns {"", ""}.
				if (object.getString("mcc").equals(MCC)) {
					cc_country[ccIndex] = object.getString("cc");
					cc_country[countryIndex] = object
							.getString("country");
					return cc_country;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cc_country;
	}

	/**
	 * 根据国家区号获取国家
	 * 
	 * @param code
	 * @param mContext
	 * @return
	 */
	public String getCountryFromCode(String code, Context mContext) {
		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}
		try {
			if (null == allCountryCCMccJson) {
				return "";
			}
			for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
				JSONObject object = allCountryCCMccJson.getJSONObject(i);
				// An entry lacking cc throws here, ending the scan with "" even when a later entry
				// would match.
				if (object.getString("cc").equals(code)) {
					return object.getString("country");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取国家对应代号
	 * 
	 * @param MCC
	 * @return
	 */
	public String[] getCountryAndDefaultRegionFromMcc(String MCC,
			Context mContext) {
		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}

		// Only index 0 is ever filled, with the country; indexes 1 and 2 are always "".
		String[] result = { "", "","" };
		int countryIndex = 0;

		try {
			if (null == allCountryCCMccJson) {
				return result;
			}
			for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
				JSONObject object = allCountryCCMccJson.getJSONObject(i);
				if (object.getString("mcc").equals(MCC)) {
					result[countryIndex] = object.getString("country");
					return result;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取本地国家Json
	 * 
	 * @param mContext
	 * @return
	 */
	public JSONArray readAssertCountryList(Context mContext) {
		// If the asset cannot be opened, json stays "". The JSONObject constructor then throws,
		// so the cache stays null and null is returned.
		if (allCountryCCMccJson == null) {
			// mContext must be non-null here, on the first call and on any call after a failed
			// load.
			AssetManager assetManager = mContext.getAssets();
			String json = "";
			try {
				json = getStringFromInputStream(assetManager
						.open("sdk_country_cc_mcc.json"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				JSONObject jobj = new JSONObject(json);
				JSONObject contentJson = jobj.getJSONObject("contents");
				// The cache is set only when both contents and list are present, so a malformed
				// asset leaves it null and the asset is read again on the next lookup.
				allCountryCCMccJson = contentJson.getJSONArray("list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return allCountryCCMccJson;
	}

	/**
	 * 获取国家列表
	 * 
	 * @param mContext
	 * @return
	 */
	public ArrayList getCountryList_toArrayList(final Context mContext) {
		ArrayList<Country> allCountryList = new ArrayList<Country>();

		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}
		if (allCountryCCMccJson != null) {
			Country country = null;

			try {
				// Entries keep asset order; an entry missing any of the four keys stops the loop,
				// and the entries built before it are returned.
				for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
					JSONObject object = allCountryCCMccJson.getJSONObject(i);
					country = new Country();
					country.setCountryAbbreviation(object
							.getString("abbreviation"));
					country.setCountry(object.getString("country"));
					country.setCode(object.getString("cc"));
					country.setMCC(object.getString("mcc"));
					allCountryList.add(country);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return allCountryList;
	}

	/**
	 * 创建国家区号 HashMap
	 * 
	 * @param mContext
	 * @return
	 */
	public HashMap getCountryCodeHash(final Context mContext) {
		HashMap<String, Country> countryByMcc = new HashMap<String, Country>();

		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}
		if (allCountryCCMccJson != null) {
			Country country = null;

			try {
				for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
					JSONObject object = allCountryCCMccJson.getJSONObject(i);
					country = new Country();
					country.setCountryAbbreviation(object
							.getString("abbreviation"));
					country.setCountry(object.getString("country"));
					country.setCode(object.getString("cc"));
					country.setMCC(object.getString("mcc"));
					// Keyed by mcc, so a later entry with the same mcc replaces the earlier one.
					countryByMcc.put(object.getString("mcc"), country);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return countryByMcc;
	}

	/**
	 * 根据国家获取所对应的国家区码
	 * 
	 * @param country
	 * @param mContext
	 * @return
	 */
	public String getCcFromCountry(String country, Context mContext) {
		if (allCountryCCMccJson == null) {
			readAssertCountryList(mContext);
		}
		String cc = "";
		try {
			if (allCountryCCMccJson != null) {
				// The loop does not stop at a match, so the last entry with that country wins;
				// e.g. entries with cc "1" and then "2" for the same country yield "2".
				for (int i = 0, length = allCountryCCMccJson.length(); i < length; i++) {
					JSONObject object = allCountryCCMccJson.getJSONObject(i);
					if (object.getString("country").equals(country)) {
						cc = object.getString("cc");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cc;
	}

	private String getStringFromInputStream(InputStream is) {
		StringBuilder sb = new StringBuilder();

		BufferedReader reader = null;
		try {
			// Decodes with the platform default charset; readLine drops line terminators, and the
			// lines are joined with no separator.
			reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			// An IOException while reading is swallowed, and the text read so far is returned.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}
}
