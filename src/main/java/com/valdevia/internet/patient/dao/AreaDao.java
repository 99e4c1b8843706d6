/*
 * Loads bundled asset files and turns them into area data. The country dialing-code list is read
 * and parsed from JSON synchronously. The province list is read as text and parsed inside an
 * AsyncTaskWrapper tied to an ApiCallBack, with readTxtFile as its text reader.
 */
package com.valdevia.internet.patient.dao;

import android.content.Context;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.bean.Country;
import com.valdevia.internet.patient.bean.ProvinceModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaDao {
    /**
     * 获取所有国家的区号列表
     *
     * @param context
     */
    public static List<Country> getAllCountriesList(Context context) {

        // Starts as an empty list, so a missing asset or a read failure returns this empty list
        // instead of throwing.
        List<Country> countries = new ArrayList<>();
        // Both readers are closed by try-with-resources, even when reading throws.
        try (InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open("country_dail_code.json"));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            StringBuilder Result = new StringBuilder("");
            // Lines are joined with no separator, which is harmless for JSON because line breaks
            // there are only whitespace.
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }

            countries = GsonUtil.fromJson(Result.toString(),
                    new TypeToken<List<Country>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countries;
    }

    /**
     * Every line, including the last, gets a trailing newline, so a file with lines a and b gives
     * a, newline, b, newline. An IOException such as a missing file is swallowed and the empty
     * string is returned.
     */
    public static String readTxtFile(Context context, String fileName) {
        String result = "";
        try (InputStream is = context.getAssets().open(fileName)) {
            if (is != null) {
                InputStreamReader read = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(read);
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line + "\n";
                }
                return result;
            }
        } catch (final IOException e) {
        }
        return result;
    }

    /**
     * The callback is handed to the wrapper. onGetData supplies the raw asset text, and
     * onParseJson converts it into a province list set as the entity of a new ApiResult.
     */
    public static void getProvinces(final Context context, ApiCallBack<List<ProvinceModel>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                return AreaDao.readTxtFile(context, "provincesjson.txt");
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                List<ProvinceModel> provinceModels = GsonUtil.fromJson(result, new TypeToken<List<ProvinceModel>>() {
                });
                ApiResult<List<ProvinceModel>> apiResult = new ApiResult<>();
                apiResult.setEntity(provinceModels);
                return apiResult;
            }

        }.execute();
    }
}
