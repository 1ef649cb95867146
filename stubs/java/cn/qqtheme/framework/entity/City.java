// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.entity.City), which no registry serves:
// a city of city.json with its counties.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
