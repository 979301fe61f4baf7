/*
 * Base activity that gives screens the app_style status bar and a shared top bar, plus helpers
 * that query the fingerprint module through the FingerprintIdentify singleton. validation checks a
 * proposed fingerprint name in a fixed order and stops at the first failure with a toast.
 * validationStr supplies the character rule, and FunctionSwitch.fList supplies the names already
 * in use.
 */
package com.valsadex.uirelated;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.jni.finger.fingerFp;

public class BaseActivity extends AppCompatActivity {
    private int maxLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this, R.color.app_style);
    }
    /** The shared top bar (app_top_bar): the back image's click and the title. */
    protected void initTopBar(String title, View.OnClickListener backListener){
        findViewById(R.id.top_bar_left_img).setOnClickListener(backListener);
        ((TextView) findViewById(R.id.top_bar_title)).setText(title);
    }
    /**
     * The verification code is only written to the log; callers get no result back.
     */
    public void unlock(String pwd){
        int code = FingerprintIdentify.getInstance().verifyPassword(pwd);
        LogWD.writeMsg(this,8,"验证管理员密码 code: "+code);
    }
    /**
     * A non-empty name in user entry 0 counts as having a fingerprint; an empty name returns
     * false.
     */
    public boolean hasFingerprint(){
        fingerFp fp = new fingerFp();
        FingerprintIdentify.getInstance().getUserList(0,fp);
        if (!TextUtils.isEmpty(fp.getname())){
            LogWD.writeMsg(this,8,"当前设备有指纹");
            return true;
        }
        return false;
    }
    public boolean isLogin(){
        return FingerprintIdentify.getInstance().isLogin();
    }
    /**
     * True only when checkHasPd returns exactly 1.
     */
    public boolean isHavaPd(){
        return FingerprintIdentify.getInstance().checkHasPd()==1;
    }
    /**
     * Accepts one or more ASCII letters, digits or CJK ideographs in U+4E00 to U+9FA5: "Tom1"
     * passes, while "Tom 1" fails on the space.
     */
    public boolean validationStr(String str){
        String pattern = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(pattern);
    }

    /**
     * Null or empty input is caught first, so validationStr never gets null. "abcdefghijk" (11
     * characters) fails on length before its characters are checked.
     */
    public boolean validation(String str){
        if (TextUtils.isEmpty(str)){
            Toast.makeText(this, Strings.getString (R.string.Fingerprint_Manage_Add_Hint,this), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (str.length()>10){
            Toast.makeText(this, Strings.getString (R.string.Fingerprint_Manage_Str_Length,this), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!validationStr (str)){
            Toast.makeText(this, Strings.getString (R.string.Fingerprint_Manage_Str,this), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Skipped when fList is null or empty; matching is exact and case-sensitive.
        if (FunctionSwitch.fList !=null && FunctionSwitch.fList.size () >0){
            for (fingerFp finger : FunctionSwitch.fList){
                if (finger.getname ().equals (str)){
                    Toast.makeText(this, Strings.getString (R.string.Fingerprint_Manage_Str_Repeat,this), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }
}
