// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.AddressPicker), which no registry
// serves: province / city / county wheels over the provinces given; a column's items follow the
// choice before it. setSelectedItem preselects by name (an exact name, else the first that
// contains it). "确定" calls OnAddressPickListener.onAddressPicked; with the county column hidden
// the county is null.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends LinkagePicker {

    private final ArrayList<Province> provinces;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private int selectedProvince = 0;
    private int selectedCity = 0;
    private int selectedCounty = 0;
    private OnAddressPickListener onAddressPickListener;
    private WheelView provinceView;
    private WheelView cityView;
    private WheelView countyView;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = find(provinces, province);
        selectedCity = find(cities(), city);
        selectedCounty = find(counties(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    private static int find(List<? extends Area> areas, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && areaName.contains(name)) {
                return i;
            }
        }
        return 0;
    }

    private List<City> cities() {
        return selectedProvince < provinces.size()
                ? provinces.get(selectedProvince).getCities() : new ArrayList<City>();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return selectedCity < cities.size()
                ? cities.get(selectedCity).getCounties() : new ArrayList<County>();
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = createColumnsLayout();
        provinceView = createWheelView();
        cityView = createWheelView();
        countyView = createWheelView();
        provinceView.setItems(names(provinces), selectedProvince);
        cityView.setItems(names(cities()), selectedCity);
        countyView.setItems(names(counties()), selectedCounty);
        provinceView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedProvince = index;
                selectedCity = 0;
                selectedCounty = 0;
                cityView.setItems(names(cities()), 0);
                countyView.setItems(names(counties()), 0);
            }
        });
        cityView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedCity = index;
                selectedCounty = 0;
                countyView.setItems(names(counties()), 0);
            }
        });
        countyView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedCounty = index;
            }
        });
        if (!hideProvince) {
            layout.addView(provinceView, column(firstColumnWeight));
        }
        layout.addView(cityView, column(hideProvince ? firstColumnWeight : secondColumnWeight));
        if (!hideCounty) {
            layout.addView(countyView, column(hideProvince ? secondColumnWeight : thirdColumnWeight));
        }
        return layout;
    }

    private static LinearLayout.LayoutParams column(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight > 0 ? weight : 1);
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(selectedProvince);
        List<City> cities = cities();
        City city = cities.isEmpty() ? null : cities.get(selectedCity);
        List<County> counties = counties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(selectedCounty);
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    public interface OnAddressPickListener {

        void onAddressPicked(Province province, City city, County county);
    }
}
