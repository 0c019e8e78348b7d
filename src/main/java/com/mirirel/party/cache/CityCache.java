package com.mirirel.party.cache;

import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities by administrative code, read once from the asset city.json.
 */
public class CityCache {

    private static CityCache instance;

    private CityModel[] cities;

    private CityCache() {
        cities = GsonUtils.getObj(CommonUtils.getJson(RoseBarApplication.getContext(), "city.json"), CityModel[].class);
        if (cities == null) {
            cities = new CityModel[0];
        }
    }

    public static synchronized CityCache getInstance() {
        if (instance == null) {
            instance = new CityCache();
        }
        return instance;
    }

    /**
     * The name of a province or city; "" for an unknown code.
     */
    public String getCityName(String code) {
        for (CityModel city : cities) {
            if (city.getCode().equals(code)) {
                return city.getName();
            }
        }
        return "";
    }

    public List<CityModel> getProvince() {
        return getCities("");
    }

    /**
     * The cities of a province, in file order.
     */
    public List<CityModel> getCities(String provinceCode) {
        List<CityModel> list = new ArrayList<>();
        for (CityModel city : cities) {
            if (city.getProvinceCode().equals(provinceCode)) {
                list.add(city);
            }
        }
        return list;
    }
}
