package com.talvevex.yzz.ui.friends;

/**
 * A page whose list is filtered by the city picked in CitySelectActivity.
 */
public interface CityFilterable {

    /**
     * Keeps the city for the next load.
     */
    void updateCity(String city);

    /**
     * Keeps the city and reloads from the first page.
     */
    void updateCityAndRefresh(String city);
}
