// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.entity.County), which no registry serves:
// a county (district) of city.json.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
