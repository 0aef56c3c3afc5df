/*
 * Holds a fixed table of country names and international dialing codes and offers lookups over it.
 * One lookup filters countries by a case-insensitive name prefix; the other two find which known
 * code a phone number starts with. Both parsers call getCountryCodes on every call to flatten the
 * code column into a list, then try prefixes from longest to shortest, so the longest known code
 * wins. The parsers differ only in what they report: the matched code text, or its length in
 * characters. Nothing changes after construction, and since the table is an instance field, each
 * instance builds its own table.
 */
package com.pelbenor.controlmysms.util;

import java.util.ArrayList;
import java.util.List;

public class CountryListData {
    
    /**
     * Maximum code number index from a list
     */
    private final static int MAXIMAL_COUNTRY_CODE_INDEX = 4;
    
    /**
     * Each row is {name, dialing code, third column}; the third column is the empty string in
     * every row and nothing here reads it. Codes are digits only, with no leading plus. Several
     * codes are shared: 1 by many North American and Caribbean entries, 7 by Kazakhstan and
     * Russia, and also 262, 357, 882 and 90. So a code alone cannot identify one country. Rows are
     * mostly alphabetical, and getCountryList keeps this order.
     */
    String countryList[][] =
        {
            {"Afghanistan", "93", "" },
            {"Albania", "355", "" },
            {"Algeria", "213", "" },
            {"Andorra", "376", "" },
            {"Angola", "244", "" },
            {"Anguilla", "1", "" },
            {"Antigua & Barbuda", "1", "" },
            {"Argentina", "54", "" },
            {"Armenia", "374", "" },
            {"Aruba", "297", "" },
            {"Ascension Island", "247", "" },
            {"Australia", "61", "" },
            {"Australian External Territories", "67", "" },
            {"Austria", "43", "" },
            {"Azerbaijan", "994", "" },
            {"Bahamas", "1", "" },
            {"Bahrain", "973", "" },
            {"Bangladesh", "880", "" },
            {"Barbados", "1", "" },
            {"Belarus", "375", "" },
            {"Belgium", "32", "" },
            {"Belize", "501", "" },
            {"Benin", "229", "" },
            {"Bermuda", "1", "" },
            {"Bhutan", "975", "" },
            {"Bolivia", "591", "" },
            {"Bosnia Herzegovina", "387", "" },
            {"Botswana", "267", "" },
            {"Brazil", "55", "" },
            {"Brunei", "673", "" },
            {"Bulgaria", "359", ""},
            {"Burkina Faso", "226", "" },
            {"Burundi", "257", "" },
            {"Cambodia", "855", "" },
            {"Cameroon", "237", "" },
            {"Canada", "1", "" },
            {"Cape Verde Islands", "238", "" },
            {"Cayman Islands", "1", "" },
            {"Central African Republic", "236", "" },
            {"Chad", "235", "" },
            {"Chile", "56", "" },
            {"China", "86", "" },
            {"Colombia", "57", "" },
            {"Comoros", "262", "" },
            {"Cook Islands", "682", "" },
            {"Costa Rica", "506", ""},
            {"Croatia", "385", "" },
            {"Cuba", "53", "" },
            {"Cyprus", "357", "" },
            {"Cyprus North", "90", "" },
            {"Cyprus South", "357", "" },
            {"Czech", "420", "" },
            {"Democratic Republic Of Congo", "243", "" },
            {"Denmark", "45", "" },
            {"Diego Garcia", "246", "" },
            {"Djibouti", "253", "" },
            {"Dominica", "1", "" },
            {"Dominican Republic", "1", "" },
            {"East Timor", "670", ""},
            {"Ecuador", "593", "" },
            {"Egypt", "20", "" },
            {"El Salvador", "503", "" },
            {"Equatorial Guinea", "240", "" },
            {"Eritrea", "291", "" },
            {"Estonia", "372", "" },
            {"Ethiopia", "251", "" },
            {"Faeroe Islands", "298", "" },
            {"Falkland Islands", "500", "" },
            {"Fiji Islands", "679", ""},
            {"Finland", "358", ""},
            {"France", "33", ""},
            {"French Antilles & Martinique", "596", "" },
            {"French Guiana", "594", ""},
            {"French Polynesia", "689", "" },
            {"Gabon", "241", "" },
            {"Gambia", "220", ""},
            {"Georgia", "995", "" },
            {"Germany", "49", ""},
            {"Ghana", "233", "" },
            {"Gibraltar", "350", ""},
            {"Greece", "30", ""},
            {"Greenland", "299", "" },
            {"Grenada", "1", "" },
            {"Guadeloupe", "590", "" },
            {"Guam", "1", "" },
            {"Guatemala", "502", ""},
            {"Guinea", "224", "" },
            {"Guyana", "592", "" },
            {"Haiti", "509", ""},
            {"Honduras", "504", ""},
            {"Hong Kong", "852", "" },
            {"Hungary", "36", ""},
            {"Iceland", "354", ""},
            {"India", "91", ""},
            {"Indonesia", "62", ""},
            {"Inmarsat", "87", ""},
            {"International Networks Satelite", "882", ""},
            {"Iran", "98", ""},
            {"Iraq", "964", ""},
            {"Ireland", "353", ""},
            {"Iridium", "881", ""},
            {"Israel", "972", ""},
            {"Italy", "39", ""},
            {"Ivory Coast", "225", "" },
            {"Jamaica", "1", ""},
            {"Japan", "81", ""},
            {"Jordan", "962", ""},
            {"Kazakhstan", "7", ""},
            {"Kenya", "254", ""},
            {"Kiribati", "686", ""},
            {"Korea", "82", ""},
            {"Kuwait", "965", ""},
            {"Kyrgystan", "996", ""},
            {"Laos", "856", ""},
            {"Latvia", "371", ""},
            {"Lebanon", "961", ""},
            {"Lesotho", "266", ""},
            {"Liberia", "231", ""},
            {"Libya", "218", ""},
            {"Liechtenstein", "423", ""},
            {"Lithuania", "370", ""},
            {"Luxembourg", "352", ""},
            {"Macao", "853", "" },
            {"Macedonia", "389", ""},
            {"Madagascar", "261", ""},
            {"Malawi", "265", ""},
            {"Malaysia", "60", ""},
            {"Maldives", "960", ""},
            {"Mali", "223", "" },
            {"Malta", "356", ""},
            {"Marshall Islands", "692", ""},
            {"Mauritania", "222", "" },
            {"Mauritius", "230", ""},
            {"Mexico", "52", ""},
            {"Micronesia", "691", ""},
            {"Moldova", "373", ""},
            {"Monaco", "377", ""},
            {"Mongolia", "976", ""},
            {"Montserrat", "1", "" },
            {"Morocco", "212", ""},
            {"Mozambique", "258", ""},
            {"Myanmar", "95", ""},
            {"Namibia", "264", ""},
            {"Nauru", "674", ""},
            {"Nepal", "977", ""},
            {"Netherlands", "31", ""},
            {"New Caledonia", "687", "" },
            {"New Zealand", "64", ""},
            {"Nicaragua", "505", ""},
            {"Niger", "227", "" },
            {"Nigeria", "234", ""},
            {"Niue", "683", ""},
            {"Norfolk Island", "672", ""},
            {"Northern Marianas Saipan", "1", "" },
            {"Norway", "47", ""},
            {"Oman", "968", ""},
            {"Pakistan", "92", ""},
            {"Palau", "680", ""},
            {"Palestine", "970", ""},
            {"Panama", "507", ""},
            {"Papua New Guinea", "675", "" },
            {"Paraguay", "595", ""},
            {"Peru", "51", ""},
            {"Philippines", "63", ""},
            {"Poland", "48", ""},
            {"Portugal", "351", ""},
            {"Puerto Rico", "1", ""},
            {"Qatar", "974", ""},
            {"Reunion Island", "262", ""},
            {"Romania", "40", ""},
            {"Russia", "7", ""},
            {"Rwanda", "250", "" },
            {"Samoa", "1", "" },
            {"San Marino", "378", ""},
            {"Sao Tome & Principe", "239", ""},
            {"Saudi Arabia", "966", "" },
            {"Senegal", "221", ""},
            {"Serbia", "381", ""},
            {"Seychelles Islands", "248", "" },
            {"Sierra Leone", "232", "" },
            {"Singapore", "65", ""},
            {"Slovakia", "421", ""},
            {"Slovenia", "386", ""},
            {"Solomon Islands", "677", ""},
            {"Somalia", "252", ""},
            {"South Africa", "27", ""},
            {"Spain", "34", ""},
            {"Sri Lanka", "94", ""},
            {"St Helena", "290", "" },
            {"St Kitts & Nevis", "1", ""},
            {"St Lucia", "1", ""},
            {"St Pierre & Miquelon", "508", ""},
            {"St Vincent & Grenadines", "1", ""},
            {"Sudan", "249",""},
            {"Suriname", "597", ""},
            {"Swaziland", "268", ""},
            {"Sweden", "46", ""},
            {"Switzerland", "41", ""},
            {"Syria", "963", ""},
            {"Taiwan", "886", ""},
            {"Tajikistan", "992", ""},
            {"Tanzania", "255", ""},
            {"Thailand", "66", ""},
            {"Thuraya", "882", ""},
            {"Togo", "228", ""},
            {"Tokelau", "690", ""},
            {"Tonga Island", "676", ""},
            {"Trinidad & Tobago", "1", ""},
            {"Tunisia", "216", ""},
            {"Turkey", "90", ""},
            {"Turkmenistan", "993", ""},
            {"Turks & Caicos Islands", "1", ""},
            {"Tuvalu", "688", ""},
            {"Uganda", "256", ""},
            {"Ukraine", "380", ""},
            {"United Arab Emirates", "971", ""},
            {"United Kingdom", "44", ""},
            {"Uruguay", "598",""},
            {"United States", "1", ""},
            {"Uzbekistan", "998", ""},
            {"Vanuatu", "678", ""},
            {"Vatican City", "379", "" },
            {"Venezuela", "58", ""},
            {"Vietnam", "84", ""},
            {"Virgin Islands British", "1", "" },
            {"Virgin Islands Usa", "1", ""},
            {"Wallis & Futuna Islands", "681", ""},
            {"Yemen", "967", ""},
            {"Zambia", "260", ""},
            {"Zimbabwe", "263", ""},
        };
    
    
    /**
     * Returns the rows whose name starts with the search text, ignoring case, in table order. A
     * null phrase returns every row, and so does an empty one, since every string starts with the
     * empty string. For example "ca" yields Cambodia, Cameroon, Canada, Cape Verde Islands and
     * Cayman Islands. The returned list is new, but its elements are this instance's own row
     * arrays, so writing into a returned row changes the table.
     */
    public ArrayList<String[]> getCountryList(String searhingPharse) {
        ArrayList<String[]> filteredCountryList = new ArrayList<String[]>();
        for (int i = 0; i < countryList.length; i++) {
            // The null check comes first so a null phrase never reaches toLowerCase.
            if (searhingPharse != null
                    && !countryList[i][0].toLowerCase().startsWith(searhingPharse.toLowerCase()))
                continue;
            filteredCountryList.add(countryList[i]);
        }
        return filteredCountryList;
    }
    
    /**
     * From a full phone number return a country code extracted from this
     * number.
     */
    public String getCountryCodeFromPhoneNumber(String fullPhoneNumber) {
        // The code list is rebuilt from the table on every call; its duplicates do not matter
        // because it is only used with contains.
        List<String> phoneNumbers = getCountryCodes();
        String parsedCountryCode = null;
        // Tries prefixes of length 4, 3, 2 and 1 in that order and stops at the first one found
        // among the codes, so longer codes take precedence. For "447700900123", "4477" and "447"
        // are not codes but "44" is, so "44" is returned.
        for (int i = MAXIMAL_COUNTRY_CODE_INDEX; i > 0; i--) {
            // The length check keeps substring from throwing on numbers shorter than the prefix
            // being tried; an empty number skips every try. The number must not be null and must
            // start with the digits themselves, since a leading plus or space never matches a
            // code.
            if (i <= fullPhoneNumber.length()
                    && phoneNumbers.contains(fullPhoneNumber.substring(0, i))) {
                parsedCountryCode = fullPhoneNumber.substring(0, i);
                break;
            }
        }
        // Null when no prefix of up to four characters is a known code.
        return parsedCountryCode;
    }
    
    /**
     * From a full phone number return an index of the country code present in
     * the number.
     */
    public int getCountryCodeIndexFromPhoneNumber(String fullPhoneNumber) {
        List<String> phoneNumbers = getCountryCodes();
        // Zero doubles as the not-found result; it cannot be confused with a match, because every
        // match has a length of at least 1.
        int parsedCountryCodeIndex = 0;
        // Uses the same longest-first search as getCountryCodeFromPhoneNumber but records the
        // prefix length instead of its text. For "447700900123" this gives 2, so substring(2) of
        // the number yields the part after the code.
        for (int i = MAXIMAL_COUNTRY_CODE_INDEX; i > 0; i--) {
            if (i <= fullPhoneNumber.length()
                    && phoneNumbers.contains(fullPhoneNumber.substring(0, i))) {
                parsedCountryCodeIndex = i;
                break;
            }
        }
        return parsedCountryCodeIndex;
    }
    
    /**
     * Copies the code column into a new list in table order, one entry per row with duplicates
     * kept, so its size always equals the number of rows.
     */
    public List<String> getCountryCodes(){
        List<String> countryCodes = new ArrayList<String>();
        for (int i = 0; i < countryList.length; i++) {
            countryCodes.add(countryList[i][1]);
        }
        return countryCodes;
    }
    
    
}
