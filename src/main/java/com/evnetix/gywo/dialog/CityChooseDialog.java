/*
 * Bottom-anchored dialog offering three cascading pickers for province, city and district, read
 * from a Citys.db SQLite file. On construction the file is copied once from the app assets, and
 * the province picker is loaded from rows with level 1. Each lower picker holds rows whose upid
 * equals the id of the row chosen above it. Picking a province reloads cities and districts;
 * picking a city reloads districts. Confirm passes the full names of the current rows to
 * ProviceChooseCallback, with an empty string for a city or district level that has no rows.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.personal.BeanCity;
import com.nortalin.sdk.ui.numberpicker.NumberPicker;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.InfoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CityChooseDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    NumberPicker proviceNumberPicker;
    NumberPicker cityNumberPicker;
    NumberPicker squreNumberPicker;

    /**
     * Labels shown by each picker, index-matched to the list of the same level, which keeps full
     * names and ids; each load rebuilds both.
     */
    private String[] arraycity = null;
    private String[] arrayprovice = null;
    private String[] arraysquer = null;

    TextView ensure;

    private Context mContext;
    private ArrayList<BeanCity> listProvice;
    private ArrayList<BeanCity> listCity;
    private ArrayList<BeanCity> listSquer;
    private ProviceChooseCallback proviceChooseCallback;

    public ProviceChooseCallback getProviceChooseCallback() {
        return proviceChooseCallback;
    }

    public void setProviceChooseCallback(ProviceChooseCallback proviceChooseCallback) {
        this.proviceChooseCallback = proviceChooseCallback;
    }

    public CityChooseDialog(Context context) {
        this(context, 0);
    }

    /**
     * ButterKnife.bind must run before initViewMethod because the pickers stay null until bound.
     * The root view takes the screen width as its minimum and the window is anchored at the
     * bottom.
     */
    public CityChooseDialog(Context context, int theme) {
        super(context, R.style.numberchoosedialog);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_city_choose, null);
        ButterKnife.bind(this, rootView);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        rootView.setMinimumWidth(InfoUtil.getScreenWidth());
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);
        setContentView(rootView);
        initViewMethod();
    }

    private void initViewMethod() {

        proviceNumberPicker.setFocusable(false);
        proviceNumberPicker.setFocusableInTouchMode(true);
        proviceNumberPicker.getChildAt(0).setFocusable(false);
        proviceNumberPicker.setOnValueChangedListener(this);

        cityNumberPicker.setFocusable(false);
        cityNumberPicker.setFocusableInTouchMode(true);
        cityNumberPicker.getChildAt(0).setFocusable(false);
        cityNumberPicker.setOnValueChangedListener(this);

        squreNumberPicker.setFocusable(false);
        squreNumberPicker.setFocusableInTouchMode(true);
        squreNumberPicker.getChildAt(0).setFocusable(false);
        squreNumberPicker.setOnValueChangedListener(this);
        // Order matters: the database file must exist before any query, provinces must load before
        // the first province id is read, and cities before the first city id. Both lists need at
        // least one row here for get(0).
        readCityDataMethod();
        getProviceMethod();
        getCitysMethod(listProvice.get(0).getId());
        getSquerMethod(listCity.get(0).getId());
        squreNumberPicker.setValue(1);
        squreNumberPicker.setValue(0);
    }

    private void getProviceMethod() {
        File files;
        files = new File(FileUtil.creatRootLogFile("Db"), "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files.toString(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        listProvice = new ArrayList<>();
        if (db != null) {
            // Provinces are the rows with level 1; lower levels are found by upid instead.
            Cursor cursor = db.query("city", new String[]{"name", "id"}, "level = ? ",
                    new String[]{"1"}, null, null, null);
            arrayprovice = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Labels longer than seven characters are cut to six plus "...": an
                // eight-character name shows its first six characters and the ellipsis, while a
                // seven-character name shows whole. The list keeps the full name for the callback.
                arrayprovice[index] = name.length() > 7 ? name.substring(0, 6) + "..." : name;
                BeanCity beanqu = new BeanCity();
                beanqu.setId(cursor.getString(1));
                beanqu.setName(name);
                listProvice.add(beanqu);
                index++;
            }
            cursor.close();
        }
        db.close();
        proviceNumberPicker.setDisplayedValues(arrayprovice);
        proviceNumberPicker.setMinValue(0);
        proviceNumberPicker.setMaxValue(arrayprovice.length - 1);
        proviceNumberPicker.setValue(0);

    }

    private void getCitysMethod(String id) {
        File files;
        files = new File(FileUtil.creatRootLogFile("Db"), "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files.toString(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        listCity = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.query("city", new String[]{"name", "id"}, "upid = ? ",
                    new String[]{id}, null, null, null);
            arraycity = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                arraycity[index] = name.length() > 7 ? name.substring(0, 6) + "..." : name;
                BeanCity beanqu = new BeanCity();
                beanqu.setId(cursor.getString(1));
                beanqu.setName(name);
                listCity.add(beanqu);
                index++;
            }
            cursor.close();
        }
        db.close();
        // When the current max is at or above the new count, the range is shrunk before the labels
        // change, so it never spans more values than labels. For example, max 15 with 4 new cities
        // becomes 0..3 first.
        if (cityNumberPicker.getMaxValue() >= arraycity.length) {
            cityNumberPicker.setMinValue(0);
            if (arraycity.length > 0) {
                cityNumberPicker.setMaxValue(arraycity.length - 1);
            } else {
                cityNumberPicker.setMaxValue(0);
            }
        }
        if (arraycity.length > 0) {
            cityNumberPicker.setDisplayedValues(arraycity);
        } else {
            // With no child rows, a single blank label and range 0..0 keep the picker usable while
            // listCity stays empty; callers check for that.
            cityNumberPicker.setDisplayedValues(new String[]{" "});
        }
        cityNumberPicker.setMinValue(0);
        if (arraycity.length > 0) {
            cityNumberPicker.setMaxValue(arraycity.length - 1);
        } else {
            cityNumberPicker.setMaxValue(0);
        }
        // Selection returns to the first row after every reload.
        cityNumberPicker.setValue(0);
    }


    /**
     * Same steps as getCitysMethod for the district picker; an empty listSquer means the chosen
     * parent has no districts.
     */
    private void getSquerMethod(String id) {
        File files;
        files = new File(FileUtil.creatRootLogFile("Db"), "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files.toString(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        listSquer = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.query("city", new String[]{"name", "id"}, "upid = ? ",
                    new String[]{id}, null, null, null);
            arraysquer = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                arraysquer[index] = name.length() > 7 ? name.substring(0, 6) + "..." : name;
                BeanCity beanqu = new BeanCity();
                beanqu.setId(cursor.getString(1));
                beanqu.setName(name);
                listSquer.add(beanqu);
                index++;
            }
            cursor.close();
        }
        db.close();
        if (squreNumberPicker.getMaxValue() >= arraysquer.length) {
            squreNumberPicker.setMinValue(0);
            if (arraysquer.length > 0) {
                squreNumberPicker.setMaxValue(arraysquer.length - 1);
            } else {
                squreNumberPicker.setMaxValue(0);
            }
        }
        if (arraysquer.length > 0) {
            squreNumberPicker.setDisplayedValues(arraysquer);
        } else {
            squreNumberPicker.setDisplayedValues(new String[]{" "});
        }
        squreNumberPicker.setMinValue(0);
        if (arraysquer.length > 0) {
            squreNumberPicker.setMaxValue(arraysquer.length - 1);
        } else {
            squreNumberPicker.setMaxValue(0);
        }
        squreNumberPicker.setValue(0);
    }

    private void readCityDataMethod() {
        File file;
        file = new File(FileUtil.creatRootLogFile("Db"), "Citys.db");
        // Copied only when absent; later dialogs reuse the file already on disk.
        if (!file.exists()) {
            InputStream open = null;
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                open = mContext.getAssets().open("Citys.db");
                fileOutputStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len = 0;
                while (true) {
                    // read returns -1 at the end of the stream, which ends the copy.
                    if (((len = open.read(buff))) > 0) {
                        fileOutputStream.write(buff, 0, len);
                    } else {
                        break;
                    }
                }
                open.close();
                fileOutputStream.close();
            } catch (IOException e) {
                // On failure both streams are closed and the partial file deleted, so the next
                // dialog retries the copy instead of opening a truncated database.
                e.printStackTrace();
                closeQuietly(open);
                closeQuietly(fileOutputStream);
                file.delete();
            }
        }
    }

    /**
     * Close errors are ignored because this runs only after a copy failure whose IOException has
     * already been printed.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Both buttons close the dialog first; confirm then reads the current picker values.
     */
    public void onClickMethod(View v) {
        switch (v.getId()) {
            case R.id.dialog_city_choose_cancle:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.dialog_city_choose_ensure:
                if (isShowing()) {
                    dismiss();
                }
                if (proviceChooseCallback != null) {
                    // Names come from the full-name lists at each picker's index; city is empty
                    // when the province has no cities, and district is empty when none were
                    // loaded.
                    String provice = listProvice.get(proviceNumberPicker.getValue()).getName();
                    String city = listCity.isEmpty() ? "" : listCity.get(cityNumberPicker.getValue()).getName();
                    String squer = "";
                    if (listSquer != null && listSquer.size() > 0) {
                        squer = listSquer.get(squreNumberPicker.getValue()).getName();
                    }
                    proviceChooseCallback.onProviceChooseCallback(provice, city, squer);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A new province reloads its cities, then the districts of the first city. If the province
        // has no cities, districts are queried with the province id itself.
        switch (picker.getId()) {
            case R.id.dialog_city_choose_provice:
                getCitysMethod(listProvice.get(newVal).getId());
                getSquerMethod(listCity.isEmpty() ? listProvice.get(newVal).getId() : listCity.get(0).getId());
                break;
            case R.id.dialog_city_choose_city:
                // A city change reloads only districts; changes on the district picker trigger
                // nothing.
                getSquerMethod(listCity.get(newVal).getId());
                break;

            default:
                break;
        }
    }

}
