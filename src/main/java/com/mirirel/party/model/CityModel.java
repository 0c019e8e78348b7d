package com.mirirel.party.model;

/**
 * A province or a city of CityCache. A province has an empty provinceCode; a city carries the
 * code of its province.
 */
public class CityModel {

    private String code;

    private String name;

    private String provinceCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
