/*
 * Loads province, city and county data from the city.json asset on a background thread, then shows
 * an AddressPicker over the activity on the main thread. The setters fix the column options and
 * the listener before execute. The execute arguments give up to three names to preselect. The
 * activity is held weakly and checked before each use: if it is gone during the load, the list
 * stays empty and onEmpty is called; if it is gone afterwards, no picker is shown.
 */
package net.prilafen.prilafen.utils;

import android.app.Activity;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.Province;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressPickerTask extends AsyncTask<String, Void, ArrayList<Province>> {

    /**
     * Adds onEmpty, which is called instead of showing the picker when no provinces were loaded.
     */
    public interface AddressCallback extends cn.qqtheme.framework.picker.AddressPicker.OnAddressPickListener {

        void onEmpty();
    }

    private WeakReference<Activity> activityRef;
    private String province = "";
    private String city = "";
    private String county = "";
    /**
     * True is passed to setHideProvince.
     */
    private boolean showTitle = false;
    /**
     * True hides the county column and switches to the two-column weights.
     */
    private boolean twoColumns = false;
    private AddressCallback listener;

    public AddressPickerTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTwoColumns(boolean twoColumns) {
        this.twoColumns = twoColumns;
    }

    public void setListener(AddressCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            // One to three names fill province, city and county in order. Any other count keeps
            // the empty defaults.
            switch (params.length) {
                case 1:
                    province = params[0];
                    break;
                case 2:
                    province = params[0];
                    city = params[1];
                    break;
                case 3:
                    province = params[0];
                    city = params[1];
                    county = params[2];
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        String json;
        try {
            Activity activity = activityRef.get();
            if (activity != null) {
                // An IOException from open or read leaves data empty, because addAll runs only
                // after a full parse.
                InputStream input = activity.getAssets().open("city.json");
                json = cn.qqtheme.framework.util.ConvertUtils.toString(input);
                data.addAll((List<Province>) new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<Province>>() {
                }.getType()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        showPicker(result);
    }

    protected void showPicker(ArrayList<Province> result) {
        // listener is dereferenced for an empty result, so setListener must be called before
        // execute.
        if (result.size() > 0) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            cn.qqtheme.framework.picker.AddressPicker picker = new cn.qqtheme.framework.picker.AddressPicker(activity, result);
            picker.setHideProvince(showTitle);
            picker.setHideCounty(twoColumns);
            if (twoColumns) {
                // The two columns split the width 1:2.
                picker.setColumnWeight(0.33333334f, 0.6666667f);
            } else {
                picker.setColumnWeight(0.25f, .375f, .375f);//将屏幕分成三份，省级、地级和县级的比例为1:1.5:1.5
            }
            picker.setSelectedItem(province, city, county);
            picker.setOnAddressPickListener(listener);
            picker.show();
        } else {
            listener.onEmpty();
        }
    }
}
