// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.entity.Area), which no registry serves:
// one place of the address data (city.json field areaName).
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
