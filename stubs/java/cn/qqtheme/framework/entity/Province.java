// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.entity.Province), which no registry
// serves: a province of city.json with its cities.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
