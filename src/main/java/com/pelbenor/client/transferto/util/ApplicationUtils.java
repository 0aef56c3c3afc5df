package com.pelbenor.client.transferto.util;

import com.pelbenor.client.transferto.model.Country;
import com.pelbenor.client.transferto.model.response.GetCountriesListResponse;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtils {

  public static String getKeyedDigest(String login, String token, String key) {

    return DigestUtils.md5Hex(login + token + key);
  }

  public static List<Country> extractCountryListFromResponse(GetCountriesListResponse response) {

    String[] names = response.getCountry().split(",");
    String[] ids = response.getCountryId().split(",");
    List<Country> countries = new ArrayList<Country>();
    for (int i = 0; i < names.length; i++) {
      countries.add(new Country(names[i], ids[i]));
    }
    return countries;
  }
}
