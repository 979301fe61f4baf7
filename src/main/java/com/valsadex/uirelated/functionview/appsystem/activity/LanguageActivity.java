/*
 * Lists three language choices as a single-choice list. A row's position maps to the code at the
 * same index in LANGUAGES, so the names array in initData must keep the same order. A click stores
 * the code with Strings.setLanguage and then rebuilds the title and labels through initData, so
 * they appear in the new language.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.LanguageInfo;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.util.Arrays;

/**
 * 语言设置: follow the phone, English or Chinese. The choice is kept by Strings.setLanguage, which
 * tells the open screens to relabel; this page relabels itself.
 */
public class LanguageActivity extends SettingBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The order must match the names built in initData: position 0 follows the system, 1 is
     * English, 2 is Chinese.
     */
    private static final String[] LANGUAGES = {Strings.AUTO, Strings.ENGLISH, Strings.CHINESE};
    private ListView mLanguageListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mLanguageListview = (ListView) findViewById(R.id.language_listview);
        mLanguageListview.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        initTopBar(R.string.Settings_Label_Language);
        String[] names = {Strings.getString(R.string.Settings_Language_Auto, this),
                Strings.getString(R.string.Settings_Language_English, this),
                Strings.getString(R.string.Settings_Language_Chinese, this)};
        mLanguageListview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // 未选择过 ("") 视为跟随系统
        int checked = Arrays.asList(LANGUAGES).indexOf(LanguageInfo.getInstance().getSetLanguage(this));
        mLanguageListview.setItemChecked(Math.max(checked, 0), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Strings.setLanguage(this, LANGUAGES[position]);
        // Rebuilding after setLanguage relabels this page's title and rows and re-checks the row
        // from the newly stored value.
        initData();
    }
}
